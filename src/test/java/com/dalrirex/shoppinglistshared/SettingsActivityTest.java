/*
 * Robolectric tests of the settings tab and the screens it opens, run against a fresh
 * BackendServer per test. setUp points ShoppingService and SubscriptionService at that server and
 * logs a user in over HTTP. Rows are addressed by their adapter item ids, which rows() maps to
 * current positions: 1008 is the notifications row and 1010 the invite row shown with a family
 * plan. tearDown puts back the static night mode and token so they do not leak into later tests.
 * logIn, waitFor and buy are public and static, so other test classes can use them.
 */
package com.dalrirex.shoppinglistshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import Z5.ConfigStore;
import Z5.HttpClientWrapper;
import Z5.ResourceUtils;
import app.model.SettingsEntry;
import app.model.User;
import app.shopping.api.ShoppingService;
import app.ui.list.SettingsAdapter;
import backend.BackendServer;
import com.dalrirex.libs.contact.ContactActivity;
import com.dalrirex.shoppinglistshared.enums.TypeObjectSettings;
import com.dalrirex.shoppinglistshared.notifications.MyFirebaseMessagingService;
import com.dalrirex.shoppinglistshared.notificationsmanager.MyNotificationsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.dalrirex.shoppinglistshared.subscriptions.AddFriendToSubscriptionActivity;
import com.dalrirex.shoppinglistshared.subscriptions.ShowPlansSubscriptionsActivity;
import com.dalrirex.webview.WebViewActivity;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import io.realm.Realm;
import subscription.api.SubscriptionService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings tab against the backend stand-in, with a logged-in user stored in Realm.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * One server per test here, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // Runs first: otherwise the night-mode switch in a test would recreate activities that
        // earlier tests left behind.
        forgetEarlierActivities();
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        // Both services keep their base URL in static fields, so it must be set again for every
        // new server port.
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        SubscriptionService.baseUrl = server.baseUrl() + "api/v1/";
        userId = logIn(server, "ann@mail.test", "secret-a");
    }

    @After
    public void tearDown() {
        // eachRowOpensItsScreen sets MODE_NIGHT_YES, a process-wide default, so it is put back
        // here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ResourceUtils.accessToken = "";
        server.stop();
    }

    /**
     * Forgets the activities that earlier tests left alive: switching the night mode recreates every
     * activity that AppCompat knows, and recreating theirs, past their tests, fails at random.
     */
    private static void forgetEarlierActivities() throws Exception {
        // Reads AppCompat's private static field by reflection; the cast below relies on it
        // holding a Collection.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /** A user the server knows, logged in: stored in Realm, with the token in ResourceUtils.accessToken. Returns the id. */
    public static String logIn(BackendServer server, String email, String password) throws Exception {
        // The server registers the account first, so the login request below can succeed.
        String id = server.addUser(email, password, "Ann");
        // Credentials go as a multipart form with "username" and "password" parts.
        MultipartBody login = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", email).addFormDataPart("password", password).build();
        String json = new HttpClientWrapper().execute(server.baseUrl() + "api/v1/user/login?access_token=YOUR_ACCESS_TOKEN", 2, login);
        // The token sits under Result.AccessToken in the login reply; later requests read it from
        // ResourceUtils.accessToken.
        ResourceUtils.accessToken = new JSONObject(json).getJSONObject("Result").getString("AccessToken");
        User user = new User();
        user.setIduser(id);
        user.setEmail(email);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Empties the store, so this user is the only stored row.
        realm.deleteAll();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        realm.close();
        return id;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // At most 200 rounds of 50 ms, about 10 seconds; a timeout does not fail by itself.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The store records a purchase of the subscription, which the server then validates as the user's. */
    public static void buy(BackendServer server, String userId, String sku) throws Exception {
        // The server learns of the purchase under the same token, "play-token", that the
        // validation call below sends.
        server.addPurchase("play-token", sku);
        User owner = new User();
        owner.setIduser(userId);
        boolean[] bought = new boolean[1];
        // The callback stores the validation result; waitFor stops once it is true, or times out
        // silently.
        new SubscriptionService(RuntimeEnvironment.getApplication(), new BackgroundExecutor(), new MainThreadExecutor())
                .validateAndMakePurchase(owner, sku, "play-token", (result, isFamily, status) -> bought[0] = result);
        waitFor(() -> bought[0]);
    }

    /** Row id to position, as the screen shows the rows. */
    private static Map<Long, Integer> rows(SettingsActivity activity) {
        // Raw adapter type, because only the item count and the ids are read.
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.recyclerViewSettings)).getAdapter();
        Map<Long, Integer> rows = new HashMap<>();
        // If two rows share an id, the later position overwrites the earlier one in the map.
        for (int i = 0; i < adapter.getItemCount(); i++)
            rows.put(adapter.getItemId(i), i);
        return rows;
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // A family plan makes the invite row 1010 appear; the subscription state loads
        // asynchronously, hence the wait below.
        buy(server, userId, "family_monthly");

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitFor(() -> rows(activity).containsKey(1010L));

        // Each pair holds a row id and the activity its click must start.
        Object[][] screens = {{1010, AddFriendToSubscriptionActivity.class},
                {1006, MyAccountActivity.class}, {1004, ListPreferencesActivity.class}, {1008, MyNotificationsActivity.class},
                {1000, ConfigNotificationsActivity.class}, {1007, FaqActivity.class}, {1003, ContactActivity.class},
                {1001, WebViewActivity.class}};
        for (Object[] screen : screens) {
            // getNextStartedActivity takes the intent off Robolectric's queue, so each round sees
            // only the intent from its own click.
            activity.onItemClick(rows(activity).get(((Integer) screen[0]).longValue()));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
        }
        // Row 1005 opens a VIEW intent whose data ends with the app's package name instead of
        // starting an app screen.
        activity.onItemClick(rows(activity).get(1005L));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().endsWith(activity.getPackageName()));

        // Switch row 1009 sets night mode; the change is applied after posted main-thread work, so
        // 300 ms of looper time are run.
        activity.onSwitchChanged(rows(activity).get(1009L), true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(new ConfigStore(activity).getBoolean("night_mode"));
        // The screen opened next is dark, and its text light.
        activity.onItemClick(rows(activity).get(1006L));
        // Built from the intent that the click started, so it opens under the new night mode.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Luminance runs from 0 to 1: the background must be below 0.1 (dark) and the value text
        // above 0.6 (light).
        assertTrue(Color.luminance(((ColorDrawable) account.getWindow().getDecorView().getBackground()).getColor()) < 0.1f);
        assertTrue(Color.luminance(((TextView) account.findViewById(R.id.itemValue)).getCurrentTextColor()) > 0.6f);
    }

    @Test
    public void thePremiumRowShowsOnlyWhenTheRemoteConfigEnablesSubscriptions() {
        // Without the ENABLE_SUBSCRIPTIONS remote config, the premium row 1002 is absent.
        assertFalse(rows(Robolectric.buildActivity(SettingsActivity.class).setup().get()).containsKey(1002L));

        server.setRemoteConfig("ENABLE_SUBSCRIPTIONS", "true");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onItemClick(rows(activity).get(1002L));
        assertEquals(ShowPlansSubscriptionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleUserPlanIsShownAsCurrentWithoutTheInviteRow() throws Exception {
        server.setRemoteConfig("ENABLE_SUBSCRIPTIONS", "true");
        // A single-user plan, unlike family_monthly above.
        buy(server, userId, "premium_monthly");

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewSettings);
        String current = activity.getString(R.string.strYourCurrentPlan2);
        // Row 0 starts with other text and changes to the current-plan label once the subscription
        // is loaded; the holder can also be null before layout.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && current.equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString()));

        assertEquals(current, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString());
        // Only a family plan shows the invite row.
        assertFalse(rows(activity).containsKey(1010L));
    }

    /** A switch row shown again for another switch reports no change that the user did not make. */
    @Test
    public void switchRowBoundToAnotherSwitchReportsNoChange() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Boolean> changes = new ArrayList<>();
        // Two switch rows, the first on and the second off, so rebinding one holder from row 0 to
        // row 1 moves its switch from on to off.
        List<SettingsEntry> entries = new ArrayList<>(List.of(
                new SettingsEntry(1, "Night mode", "", "", true, TypeObjectSettings.SWITCH, true),
                new SettingsEntry(2, "Sounds", "", "", true, TypeObjectSettings.SWITCH, false)));
        SettingsAdapter adapter = new SettingsAdapter(activity, entries, new SettingsAdapter.OnSettingActionListener() {
            public void onItemClick(int position) { }
            public void onSwitchChanged(int position, boolean isChecked) { changes.add(isChecked); }
            public void onItemSelected(int position) { }
        }, false);
        // A FrameLayout stands in as the parent that the holder is inflated against.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // Rebinding changes the checked state only programmatically, and the listener must record
        // nothing for it.
        adapter.bindViewHolder(row, 1);
        assertTrue(changes.isEmpty());
    }

    @Test
    public void notificationSwitchedOffStaysOffAfterARestart() {
        // The new-message box starts checked.
        ActivityController<ConfigNotificationsActivity> first = Robolectric.buildActivity(ConfigNotificationsActivity.class).setup();
        CheckBox newMessage = first.get().findViewById(R.id.new_message_check_box);
        assertTrue(newMessage.isChecked());
        newMessage.performClick();
        // The full lifecycle runs, so the next instance has to read the stored choice.
        first.pause().stop().destroy();

        ConfigNotificationsActivity again = Robolectric.buildActivity(ConfigNotificationsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.new_message_check_box)).isChecked());
        // Unchecking one box leaves the others as they were.
        assertTrue(((CheckBox) again.findViewById(R.id.added_room_check_box)).isChecked());
    }

    /** The unread mark of the notifications row, scrolled into view. */
    private static int unreadMark(SettingsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewSettings);
        int row = rows(activity).get(1008L);
        // Only laid-out rows have holders; scrolling and idling make the row's holder exist before
        // it is read.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row).getVisibility();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedNotificationsAreListedNewestFirstAndMarkedUnreadUntilSeen() {
        for (String title : new String[] {"First", "Second"}) {
            Bundle push = new Bundle();
            // Each push is a data message with from, flag, title and message keys.
            push.putString("from", "/topics/all");
            push.putString("flag", "0");
            push.putString("title", title);
            push.putString("message", title + " news");
            // setupService creates the service, and the message is delivered by calling
            // onMessageReceived directly.
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        }

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // After a push, the notifications row shows the unread mark.
        assertEquals(View.VISIBLE, unreadMark(activity));

        activity.onItemClick(rows(activity).get(1008L));
        Intent open = shadowOf(activity).getNextStartedActivity();
        MyNotificationsActivity screen = Robolectric.buildActivity(MyNotificationsActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewSettings);
        // Both pushes are listed, the second one first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second", text(list, 0, R.id.text));
        assertEquals("Second news", text(list, 0, R.id.subtitle));
        assertEquals("First", text(list, 1, R.id.text));

        // Returns the notifications screen's result to the settings activity, as if the user came
        // back from it.
        shadowOf(activity).receiveResult(open, shadowOf(screen).getResultCode(), null);
        // Coming back clears the stored unread flag, and the mark is hidden.
        assertFalse(new ConfigStore(activity).getBoolean("notification_unread"));
        assertEquals(View.GONE, unreadMark(activity));
    }
}
