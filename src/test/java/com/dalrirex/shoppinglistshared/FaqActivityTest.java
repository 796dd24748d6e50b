/*
 * Checks that FaqActivity fills listContainer from a local BackendServer's FAQ list, with one row
 * per entry and the answer's HTML shown as plain text. Both the system property and
 * ShoppingService.faqListUrl point at the server before the activity is built. The server is
 * stopped in finally, so a failing assertion still shuts it down.
 */
package com.dalrirex.shoppinglistshared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void showsTheEntriesTheServerHolds() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        app.shopping.api.ShoppingService.faqListUrl = server.baseUrl() + "api/v1/faq/list";
        server.addFaq("How do I share a list?", "Open the list and tap <b>Invite</b>.", "share-a-list");
        try {
            FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
            LinearLayout list = activity.findViewById(R.id.listContainer);
            // Rows arrive after the list loads, so each round sleeps and idles the main Looper,
            // for up to about ten seconds.
            for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View row = list.getChildAt(0);
            assertEquals(1, list.getChildCount());
            assertEquals("How do I share a list?", ((TextView) row.findViewById(R.id.txtTitleFaq)).getText().toString());
            assertEquals("Open the list and tap Invite.", ((TextView) row.findViewById(R.id.txtAnswerFaq)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
