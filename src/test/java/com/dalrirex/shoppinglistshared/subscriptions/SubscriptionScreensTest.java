package com.dalrirex.shoppinglistshared.subscriptions;

import static com.dalrirex.shoppinglistshared.SettingsActivityTest.buy;
import static com.dalrirex.shoppinglistshared.SettingsActivityTest.logIn;
import static com.dalrirex.shoppinglistshared.SettingsActivityTest.waitFor;
import static com.dalrirex.shoppinglistshared.login.LoginActivityTest.forgetSnackbars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import Z5.HttpClientWrapper;
import Z5.ResourceUtils;
import app.shopping.api.ShoppingService;
import backend.BackendServer;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalrirex.shoppinglistshared.MainActivity;
import com.dalrirex.shoppinglistshared.R;
import subscription.api.SubscriptionService;

import okhttp3.MultipartBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The plans, the subscriptions of a plan and the family plan's users, against the backend and
 * billing stand-ins, in Spanish: the prices take its decimal separator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class SubscriptionScreensTest {

    private BackendServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        forgetSnackbars();
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        SubscriptionService.baseUrl = server.baseUrl() + "api/v1/";
        userId = logIn(server, "ann@mail.test", "secret-a");
    }

    @After
    public void tearDown() {
        ResourceUtils.accessToken = "";
        server.stop();
    }

    private static String text(View row, int id) {
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        }
        return false;
    }

    /** The plans screen, then the subscriptions of its first plan, as a user opens them. */
    private ShowSubscriptionsActivity openFirstPlan() throws Exception {
        ShowPlansSubscriptionsActivity plans = Robolectric.buildActivity(ShowPlansSubscriptionsActivity.class).setup().get();
        RecyclerView planList = plans.findViewById(R.id.recyclerView);
        waitFor(() -> !text(planList.getChildAt(0), R.id.plan_price).isEmpty());
        assertEquals("Premium", text(planList.getChildAt(0), R.id.plan_title));
        assertEquals("2,99 €", text(planList.getChildAt(0), R.id.plan_price));

        planList.getChildAt(0).findViewById(R.id.plan_button).performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        ShowSubscriptionsActivity subscriptions = Robolectric.buildActivity(ShowSubscriptionsActivity.class, next).setup().get();
        RecyclerView list = subscriptions.findViewById(R.id.recyclerview);
        waitFor(() -> !text(list.getChildAt(1), R.id.subscription_price).isEmpty());
        assertEquals("Premium monthly", text(list.getChildAt(0), R.id.subscription_title));
        assertEquals("2,99 € per month", text(list.getChildAt(0), R.id.subscription_price));
        return subscriptions;
    }

    @Test
    public void plansAndSubscriptionsShowStorePricesAndAPurchaseEndsUnpaid() throws Exception {
        ShowSubscriptionsActivity subscriptions = openFirstPlan();
        subscriptions.findViewById(R.id.buyBtn).performClick();
        String unpaid = subscriptions.getString(R.string.Error_BillingResponseCode_Subscription);
        waitFor(() -> shows(subscriptions.getWindow().getDecorView(), unpaid));
        assertTrue(shows(subscriptions.getWindow().getDecorView(), unpaid));
    }

    @Test
    public void aPaidSubscriptionIsRecordedByTheServerAndWelcomedOnTheListsScreen() throws Exception {
        server.addPurchase("store-token", "premium_monthly");
        ShowSubscriptionsActivity subscriptions = openFirstPlan();
        // The store completes the purchase that the user starts here.
        BillingClient.setOwnedPurchaseForTest(new Purchase("{\"purchaseToken\":\"store-token\",\"productIds\":[\"premium_monthly\"]}", ""));
        try {
            subscriptions.findViewById(R.id.buyBtn).performClick();
            waitFor(() -> shadowOf(subscriptions).peekNextStartedActivity() != null);
            Intent main = shadowOf(subscriptions).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("welcome_to_premium", false));
            // The lists screen that opens hides the banner at once.
            ActivityController<MainActivity> lists = Robolectric.buildActivity(MainActivity.class, main).setup();
            assertEquals(View.GONE, lists.get().findViewById(R.id.banner_view).getVisibility());
            // Paused, so its receivers leave the shared LocalBroadcastManager.
            lists.pause().stop().destroy();
        } finally {
            BillingClient.setOwnedPurchaseForTest(null);
        }
    }

    @Test
    public void familyPlanOwnerAddsAndRemovesAFriend() throws Exception {
        buy(server, userId, "family_monthly");
        server.addUser("bob@mail.test", "secret-b", "Bob");
        MultipartBody friend = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("IDUser", userId).addFormDataPart("EmailFriend", "bob@mail.test").build();
        new HttpClientWrapper().execute(server.baseUrl() + "api/v1/user/newfriend?access_token=YOUR_ACCESS_TOKEN", 2, friend);

        AddFriendToSubscriptionActivity activity = Robolectric.buildActivity(AddFriendToSubscriptionActivity.class).setup().get();
        LinearLayout users = activity.findViewById(R.id.family_users);
        String invite = activity.getString(R.string.strInvite);
        String remove = activity.getString(R.string.family_user_remove);
        waitFor(() -> invite.equals(text(users.getChildAt(0), R.id.family_user_button)));
        assertEquals("Bob", text(users.getChildAt(0), R.id.family_user_name));

        ((Button) users.getChildAt(0).findViewById(R.id.family_user_button)).performClick();
        waitFor(() -> remove.equals(text(users.getChildAt(0), R.id.family_user_button)));
        assertEquals(remove, text(users.getChildAt(0), R.id.family_user_button));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ((Button) users.getChildAt(0).findViewById(R.id.family_user_button)).performClick();
        waitFor(() -> invite.equals(text(users.getChildAt(0), R.id.family_user_button)));
        assertEquals(invite, text(users.getChildAt(0), R.id.family_user_button));
    }
}
