/*
 * Exercises MainActivity under Robolectric against one BackendServer shared by the class, reached
 * through ShoppingService.baseUrl. Each test clears Realm first. logIn then registers a new server
 * user under a numbered email and stores the same user locally. Server state is seeded and read
 * back through a ShoppingService built in setUp, not through the screen. Lost connection is
 * simulated by swapping the default ProxySelector for one that sends every request to a closed
 * local port and records each path, paired with a direct call to the activity's network handler.
 * tearDown restores the selector and tears down the last activity, and waitFor here only polls, so
 * timeouts surface in the assertions that follow it.
 */
package com.dalrirex.shoppinglistshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NamedValue;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;
import app.shopping.api.ShoppingService;
import backend.BackendServer;
import com.dalrirex.adswappsstudio.AdViewWapps;
import com.dalrirex.shoppinglistshared.login.LoginActivity;
import com.google.android.gms.ads.AdView;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import io.realm.Realm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's jobs against the backend stand-in: the user's lists, creating and deleting them,
 * the work left pending without connection, pushed updates and the lead to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Captured when the class loads, before any test swaps it, so goOnline and tearDown can put
     * the normal selector back.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private static BackendServer server;
    /**
     * Static, so the count keeps rising across the tests of the class and each logIn uses an email
     * not yet added to the shared server.
     */
    private static int users;
    /**
     * The proxy selector appends from whatever thread makes a request while the test thread reads,
     * hence the thread-safe list. It belongs to the test instance, so it starts empty for each
     * test.
     */
    private final List<String> offlineCalls = new CopyOnWriteArrayList<>();
    private Realm realm;
    private ShoppingService service;
    private ActivityController<MainActivity> controller;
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
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // A service separate from the screen's, used by addServerList and serverLists to seed and
        // check the server directly.
        service = new ShoppingService(RuntimeEnvironment.getApplication(), new BackgroundExecutor(), new MainThreadExecutor());
    }

    @After
    public void tearDown() {
        // The selector is global to the JVM, so a test that ended offline would otherwise cut off
        // the tests after it.
        ProxySelector.setDefault(DIRECT);
        // Paused, so its receivers leave the shared LocalBroadcastManager.
        if (controller != null)
            controller.pause().stop().destroy();
        realm.close();
    }

    /** A logged-in user sees the two lists the server holds, creates a third and deletes one. */
    @Test
    public void listsAreShownCreatedAndDeletedInAgreementWithTheServer() throws Exception {
        logIn();
        addServerList("Home");
        addServerList("Work");
        MainActivity activity = start();
        waitFor(() -> shown(activity).size() == 2);
        assertEquals(List.of("Home", "Work"), sorted(shown(activity)));

        createList(activity, "Party");
        waitFor(() -> shown(activity).size() == 3);

        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // The row is picked by position, which works because shown returns names in child order.
        recycler.getChildAt(shown(activity).indexOf("Home")).performLongClick();
        // The long click is expected to bring up a view labelled delete_lists somewhere in the
        // window, which click finds by its text.
        click(activity.getWindow().getDecorView(), activity.getString(R.string.delete_lists));
        waitFor(() -> shown(activity).size() == 2);

        assertEquals(List.of("Party", "Work"), sorted(shown(activity)));
        assertEquals(List.of("Party", "Work"), serverLists());
        // Realm also holds two lists, so the deleted one is gone locally as well as on the server.
        assertEquals(2, realm.where(ShoppingListItem.class).findAll().size());
    }

    @Test
    public void withoutListsTheEmptyViewShowsAndAnEmptyNameIsRefused() throws Exception {
        logIn();
        MainActivity activity = start();
        waitFor(() -> loaded(activity));
        TextView message = activity.findViewById(R.id.textNoData);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.large_empty_shopping_lists)));

        // An empty name leaves the dialog open with the empty_list_name_exception error on its
        // field, and the server gets no list.
        Dialog dialog = createList(activity, "");

        assertEquals(activity.getString(R.string.empty_list_name_exception),
                ((EditText) dialog.findViewById(R.id.list_name)).getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), serverLists());
    }

    @Test
    public void listCreatedWithoutConnectionIsSentWhenTheConnectionReturns() throws Exception {
        logIn();
        MainActivity activity = start();
        waitFor(() -> loaded(activity));

        // Going offline means both the proxy redirect and a network status of 0 handed to the
        // activity.
        goOffline(activity);
        createList(activity, "Offline");
        assertEquals(List.of("Offline"), shown(activity));
        ShoppingListItem local = realm.where(ShoppingListItem.class).findFirst();
        // A list made offline gets a local id starting with "-" and is not checked.
        assertTrue(local.getListId().startsWith("-"));
        assertFalse(local.isChecked());
        // Waits until the app has tried to post the new list through the closed port, then sleeps
        // and idles so that failed attempt settles before the product screen opens.
        waitFor(() -> offlineCalls.contains("/api/v1/listsshared/add"));
        Thread.sleep(200);
        idle();
        // A product added to it meanwhile goes with it to the list that the server creates.
        ShoppingListActivity products = Robolectric.buildActivity(ShoppingListActivity.class,
                new Intent().putExtra("id_shopping_list", local.getListId())).setup().get();
        ((EditText) products.findViewById(R.id.productText)).setText("Milk");
        // The product is added on a ShoppingListActivity opened on the local id, and the query
        // waits for it to be stored under that id.
        products.findViewById(R.id.addProductButton).performClick();
        waitFor(() -> realm.where(ShoppingItem.class).equalTo("parentList.idRoom", local.getListId()).findFirst() != null);

        goOnline(activity);
        // Once online, the pending list is sent and marked sendedToServer. The checks below show
        // it was replaced rather than duplicated: one list locally, an id without "-", and the
        // product moved under that id.
        waitFor(() -> realm.where(ShoppingListItem.class).equalTo("sendedToServer", true).findFirst() != null);

        assertEquals(List.of("Offline"), serverLists());
        assertEquals(List.of("Offline"), shown(activity));
        assertEquals(1, realm.where(ShoppingListItem.class).findAll().size());
        String sent = realm.where(ShoppingListItem.class).findFirst().getListId();
        assertFalse(sent.startsWith("-"));
        assertEquals("Milk", realm.where(ShoppingItem.class).equalTo("parentList.idRoom", sent).findFirst().getDescription());
    }

    @Test
    public void pendingDeletionIsSentWhenTheConnectionReturns() throws Exception {
        logIn();
        // Storing home's id with the user id in a NamedValue before the screen starts sets up the
        // pending deletion. Going offline before start keeps it unsent through the first load.
        String home = addServerList("Home");
        addServerList("Work");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new NamedValue(home, userId));
        realm.commitTransaction();
        offline();
        MainActivity activity = start();
        waitFor(() -> loaded(activity));
        // The NamedValue survives the offline load, so the failed request did not lose the
        // deletion.
        assertEquals(1, realm.where(NamedValue.class).findAll().size());

        goOnline(activity);
        // Going online sends the deletion; the record disappears and the server keeps only Work.
        waitFor(() -> realm.where(NamedValue.class).findAll().isEmpty());

        assertEquals(List.of("Work"), serverLists());
    }

    @Test
    public void pushedProductIsCountedOnItsList() throws Exception {
        logIn();
        String home = addServerList("Home");
        MainActivity activity = start();
        waitFor(() -> shown(activity).size() == 1);

        ShoppingItem product = new ShoppingItem();
        product.setName("31");
        product.setDescription("Milk");
        // Type 1 carries the product and the list's server id. LocalBroadcastManager delivers on
        // the main looper, which idle then runs.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pushNotification")
                .putExtra("type", 1).putExtra("message", product).putExtra("id_shopping_list", home));
        idle();

        // Called only for its measure and layout pass, so the row is rebound with the new count
        // before it is read.
        shown(activity);
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        assertEquals("1", ((TextView) recycler.getChildAt(0).findViewById(R.id.count_text)).getText().toString());
        assertEquals(1, realm.where(ShoppingListItem.class).findFirst().getQuantity());
    }

    @Test
    public void userNotLoggedInIsLedToLogIn() {
        // There is no logIn here, so Realm holds no User after setUp and the screen offers the
        // log-in button instead of lists.
        MainActivity activity = start();

        TextView message = activity.findViewById(R.id.textNoData);
        assertEquals(activity.getString(R.string.login_to_continue), message.getText().toString());
        activity.findViewById(R.id.buttonNoData).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The screen to return to after log-in is kept in LoginActivity's static targetActivity.
        assertEquals(MainActivity.class, LoginActivity.targetActivity);
    }

    /** A premium user's banner is hidden and requests no ad; a user who has not paid gets an ad requested. */
    @Test
    public void premiumUserIsShownNoAds() {
        // Two runs with one user: hideAds true hides the banner with an empty ad container, and
        // hideAds false puts an AdView first in that container.
        logIn();
        setPremium(true);
        AdViewWapps banner = start().findViewById(R.id.banner_view);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, ((ViewGroup) banner.findViewById(R.id.ad_container)).getChildCount());

        // start overwrites controller and tearDown ends only the last one, so the first activity
        // is torn down here.
        controller.pause().stop().destroy();
        setPremium(false);
        banner = start().findViewById(R.id.banner_view);
        assertTrue(((ViewGroup) banner.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
    }

    /**
     * Registers a new server user and stores a local User with the same id and email, which the
     * screens then read as logged in.
     */
    private void logIn() {
        users++;
        userId = server.addUser("user" + users + "@mail.test", "secret", "Ann");
        User user = new User();
        user.setIduser(userId);
        user.setEmail("user" + users + "@mail.test");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
    }

    private void setPremium(boolean premium) {
        // copyFromRealm gives an unmanaged copy that can be changed outside a transaction, and
        // copyToRealmOrUpdate writes it back over the stored user. A User must already be stored,
        // so logIn has to run first.
        User user = realm.copyFromRealm(realm.where(User.class).findFirst());
        user.setHideAds(premium);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * Creates the list through the API and waits for the callback's id. The AtomicReference
     * carries it from the callback to the test thread, and null comes back if no answer arrives in
     * time.
     */
    private String addServerList(String name) throws InterruptedException {
        ShoppingListItem list = new ShoppingListItem();
        list.setName(name);
        AtomicReference<String> id = new AtomicReference<>();
        service.createShoppingListAsync(userId, list, (added, status) -> id.set(added.getListId()));
        waitFor(() -> id.get() != null);
        return id.get();
    }

    /**
     * Returns the server's list names sorted, so comparisons ignore order, or null if the server
     * does not answer in time.
     */
    private List<String> serverLists() throws InterruptedException {
        AtomicReference<List<String>> names = new AtomicReference<>();
        service.getShoppingListsAsync(userId, (status, lists, categories) -> {
            List<String> all = new ArrayList<>();
            for (Object list : lists)
                all.add(((ShoppingListItem) list).getName());
            names.set(sorted(all));
        });
        waitFor(() -> names.get() != null);
        return names.get();
    }

    private MainActivity start() {
        // setup runs the lifecycle up to resumed, and idle drains work posted during it.
        // controller is kept so the activity can be torn down later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * The dialog is returned so callers can check how a name was refused.
     */
    private static Dialog createList(MainActivity activity, String name) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.list_name)).setText(name);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        idle();
        return dialog;
    }

    /** Every request goes to a closed port, as with no connection. */
    private void offline() {
        // Each URI the default selector is asked about is recorded and routed through loopback
        // port 1, a port expected to have no listener, so the connection fails as with no network.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                offlineCalls.add(uri.getPath());
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private void goOffline(MainActivity activity) {
        offline();
        network(activity, 0);
    }

    private static void goOnline(MainActivity activity) {
        // Direct connections come back before status 1 is sent, so work the activity starts on
        // that status can reach the server.
        ProxySelector.setDefault(DIRECT);
        network(activity, 1);
    }

    /** What ParentActivity's receiver hands on from a "service_network" broadcast. */
    private static void network(MainActivity activity, int status) {
        // Calls the handler directly, skipping the broadcast receiver.
        activity.handleServiceNetwork(new Intent("service_network")
                .putExtra("type", "network_changed").putExtra("network_status", status));
        idle();
    }

    private static boolean loaded(MainActivity activity) {
        // A hidden loading indicator counts as the first load finished, whether or not any lists
        // came back.
        return activity.findViewById(R.id.contentLoading).getVisibility() == View.GONE;
    }

    /** The names the screen shows, from the top. */
    private static List<String> shown(MainActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out at 480 by 1600 pixels makes the RecyclerView create and bind
        // its rows. Without a layout pass it may have no children to read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        return names;
    }

    /**
     * Depth-first search for the first TextView whose text equals text. If performClick returns
     * false, as with no click listener, the search moves on to later views.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (click(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Sorts a copy, so the caller's list is left unchanged.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the waitFor in LoyaltyCardsActivityTest, this one asserts nothing. After 200 polls of
     * 50 ms it simply returns, and the caller's next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
