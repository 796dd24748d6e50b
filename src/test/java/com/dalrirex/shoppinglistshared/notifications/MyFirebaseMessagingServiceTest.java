/*
 * Feeds push messages into MyFirebaseMessagingService and checks where they go, plus what a new
 * FCM token leads to. One BackendServer serves the class; before each test a user is added on it,
 * and Realm is reset to hold that user's id and a list "12" named "Home". A receiver collects
 * every "pushNotification" local broadcast. deliver() builds the message bundle, hands it to a
 * newly set-up service and idles the main looper. The tests cover a product pushed with a screen
 * open and with the app in the background, a batch without product ids and an empty batch, the
 * user's own push, and a new token ending up on the server.
 */
package com.dalrirex.shoppinglistshared.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;
import app.shopping.api.ShoppingService;

import backend.BackendServer;

import com.dalrirex.shoppinglistshared.ParentActivity;
import com.dalrirex.shoppinglistshared.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Push messages reach the open screens or the notification area; a new FCM token reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static BackendServer server;
    private final List<Intent> broadcasts = new ArrayList<>();
    private Context context;
    private String userId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The id the server gives the user is stored in Realm as the local user, so a push whose
        // sender equals it counts as the user's own.
        userId = server.addUser("ann@mail.test", "secret", "Ann");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        User user = new User();
        user.setIduser(userId);
        realm.insertOrUpdate(user);
        ShoppingListItem list = new ShoppingListItem();
        list.setListId("12");
        list.setName("Home");
        realm.insertOrUpdate(list);
        realm.commitTransaction();

        // Broadcasts are collected in order; an empty list means the service sent none.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("pushNotification"));
    }

    /** A product added to list 12 by another member (flag 1). */
    private void deliverProductFrom(String senderId) {
        // Flag "1" with list 12, which matches the stored list, and message_id "31", which the
        // tests later find as the product's name and as the notification id.
        deliver("1", "{\"chat_room_id\":\"12\",\"user_id\":\"" + senderId + "\",\"message\":{\"name_room\":\"Home\","
                + "\"message\":\"Bread\",\"message_id\":\"31\",\"created_at\":\"2024-05-01 10:00:00\"}}");
    }

    private void deliver(String flag, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/topic_12");
        bundle.putString("flag", flag);
        bundle.putString("title", "Shopping list");
        bundle.putString("data", data);
        // setupService creates the service and runs onCreate; each delivery uses a new instance.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        // Runs work the service posted to the main looper before the test looks at broadcasts or
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(int id) {
        // Gives null when no notification with that id was posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void productPushedWhileAScreenIsOpenReachesItAndIsNotified() {
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class);
        // The theme is set before setup() because it must be in place before the activity inflates
        // its views.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();

        deliverProductFrom("8");

        assertEquals(1, broadcasts.size());
        Intent push = broadcasts.get(0);
        // The broadcast's type is the push's flag, 1, and its list id is the push's chat_room_id.
        assertEquals(1, push.getIntExtra("type", -1));
        assertEquals("12", push.getStringExtra("id_shopping_list"));
        ShoppingItem product = (ShoppingItem) push.getSerializableExtra("message");
        // The product's name holds the message id "31" and its description the message text
        // "Bread".
        assertEquals("31", product.getName());
        assertEquals("Bread", product.getDescription());
        // With a screen open, the notification text is new_products_to_list filled with the list
        // name.
        assertEquals(context.getString(R.string.new_products_to_list, "Home"), shadowOf(notification(31)).getContentText());
    }

    private void putAppInTheBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        // The only process reported is this one, marked cached, so the app reads as not being in
        // the foreground.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void productPushedInTheBackgroundIsNotifiedWithItsList() {
        putAppInTheBackground();

        deliverProductFrom("8");

        assertTrue(broadcasts.isEmpty());
        // In the background no broadcast goes out, and the text is the list name and product
        // joined as "Home: Bread".
        assertEquals("Home: Bread", shadowOf(notification(31)).getContentText());
    }

    /** Products added without ids are notified under their list; an empty batch stops nothing. */
    @Test
    public void addedProductsWithoutIdsAndEmptyBatchesAreHandled() {
        putAppInTheBackground();

        // Flag 7 carries an array of products with no ids, so the notification is found under 12,
        // the list id.
        deliver("7", "{\"chat_room_id\":\"12\",\"user_id\":\"8\",\"array_products\":[{\"Message\":\"Tea\"}]}");
        assertTrue(notification(12) != null);
        // An empty array must be handled without an exception; nothing further is asserted.
        deliver("7", "{\"chat_room_id\":\"12\",\"user_id\":\"8\",\"array_products\":[]}");
    }

    @Test
    public void ownPushIsIgnored() {
        // The sender is the stored user, so neither a broadcast nor a notification follows.
        deliverProductFrom(userId);

        assertTrue(broadcasts.isEmpty());
        assertNull(notification(31));
    }

    @Test
    public void newTokenIsRegisteredForTheUser() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // JobIntentService keeps one enqueuer per class for the process; an earlier test's holds an old scheduler.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        // Robolectric's job scheduler keeps the job but not its work item: the work is handed on as the service builds it.
        JobInfo job = context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(RegistrationIntentService.class.getName(), job.getService().getClassName());
        Robolectric.setupService(RegistrationIntentService.class)
                .onHandleWork(new Intent().putExtra("IDUser", userId).putExtra("key", "default"));

        // Polls the server for up to 200 × 50 ms; deviceUser stays null until the token is
        // registered.
        for (int i = 0; i < 200 && server.deviceUser(token) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(userId, server.deviceUser(token));
    }
}
