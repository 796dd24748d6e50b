/*
 * Runs the contact form end to end. Contact.setUpContact on a host activity starts
 * ContactActivity, and the recorded intent is used to build that screen before each test. The form
 * posts to a local BackendServer, whose contacts() list holds what it received. Tests fill the
 * three EditText rows of fields_container by position, press send, and poll the server and the
 * main Looper for the outcome.
 */
package com.dalrirex.libs.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private BackendServer server;
    private ContactActivity activity;
    private Intent start;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As SettingsActivity builds it: ShoppingService.baseUrl + "contact/send" + "?access_token=" + token.
        String url = server.baseUrl() + "api/v1/contact/send?access_token=YOUR_ACCESS_TOKEN";
        // setUpContact is expected to start ContactActivity from the host. The intent it records
        // is kept in start and reused by the theme test.
        new Contact(host, host, "Support", "Describe your problem", "", "", url).setUpContact();
        start = shadowOf(host).getNextStartedActivity();
        // The URL passed in decides where this screen posts, so its messages reach this server.
        activity = Robolectric.buildActivity(ContactActivity.class, start).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fields are found by child index: 0 is the name, 1 the email and 2 the message, the same
     * order as the array the server is expected to record.
     */
    private EditText field(int index) {
        return (EditText) ((LinearLayout) activity.findViewById(R.id.fields_container)).getChildAt(index);
    }

    @Test
    public void messageReachesTheServer() throws Exception {
        field(0).setText("Ann");
        field(1).setText("ann@mail.test");
        field(2).setText("The list does not sync");
        activity.findViewById(R.id.send_button).performClick();

        // The send finishes asynchronously, so the test sleeps until the server holds a record,
        // for up to about ten seconds.
        for (int i = 0; i < 200 && server.contacts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new String[]{"Ann", "ann@mail.test", "The list does not sync"}, server.contacts().get(0));
        // After a successful send the form is expected to clear. Each round sleeps and then idles
        // the main Looper until the name field is empty.
        for (int i = 0; i < 200 && field(0).length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", field(0).getText().toString());
    }

    /** Under a theme without an action bar the form still opens. */
    @Test
    public void formOpensUnderAThemeWithoutAnActionBar() {
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class, start);
        // The theme is set on the activity before setup, so it is in place when onCreate builds
        // the form.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        ContactActivity screen = controller.setup().get();
        // Three children show that the form built all its fields under this theme.
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.fields_container)).getChildCount());
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        field(1).setText("ann@mail.test");
        field(2).setText("Hello");
        activity.findViewById(R.id.send_button).performClick();

        assertEquals(activity.getString(R.string.required_field), field(0).getError().toString());
        // A fixed 300 ms wait gives any request time to arrive before the test checks that the
        // server got nothing.
        Thread.sleep(300);
        assertTrue(server.contacts().isEmpty());
    }
}
