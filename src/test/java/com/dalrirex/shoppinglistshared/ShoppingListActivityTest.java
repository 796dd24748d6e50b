/*
 * Robolectric tests of a list's products, its settings screen and sharing it, driven through the
 * views. One BackendServer serves the class. Before each test, setUp registers a new Ann account
 * and empties Realm. It stores her as the logged-in user, creates the list "Home" on the server
 * and copies it into Realm, and that list's id is listId. Tests click views, wait with waitFor,
 * then check local state and also server state read back with serverProducts and serverList. Those
 * two helpers call ShoppingService anew each time. activity.products also holds pinned entries,
 * and names() and clickRow skip them.
 */
package com.dalrirex.shoppinglistshared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PendingDeletion;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;
import app.shopping.api.ShoppingService;

import backend.BackendServer;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import io.realm.Realm;

import models.PendingProductUpdate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import javax.imageio.ImageIO;

import Z5.ConfigStore;

/**
 * The products of a list, its settings and sharing it, through the screens against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListActivityTest {

    /**
     * Shared by all tests and stopped once in stopServer, so server data from earlier tests
     * remains.
     */
    private static BackendServer server;
    private static int accounts;
    private Realm realm;
    private String annId;
    private String listId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Set again before each test because changesMadeOfflineAreSentLater points it elsewhere
        // for a while.
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        // No banners on the list settings screen: they are not what these tests are about.
        new ConfigStore(RuntimeEnvironment.getApplication()).putBoolean("hide_ads", true);
        // The id the server gives the new account becomes the stored user's id.
        annId = server.addUser("ann" + (++accounts) + "@mail.test", "secret", "Ann");
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        logIn(annId, "Ann");

        ShoppingListItem list = new ShoppingListItem();
        list.setName("Home");
        list.setBrand("");
        // Array holder so the callback can hand the created list back.
        final ShoppingListItem[] created = new ShoppingListItem[1];
        service().createShoppingListAsync(annId, list, (item, status) -> created[0] = item);
        waitFor(() -> created[0] != null);
        listId = created[0].getListId();
        realm.beginTransaction();
        // Stored locally as well, so the screens find the list without first loading it.
        realm.copyToRealmOrUpdate(created[0]);
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void threeProductsEditedAndDeletedKeepTheTotals() {
        ShoppingListActivity activity = openList();
        addProduct(activity, "Milk");
        addProduct(activity, "Bread");
        addProduct(activity, "Eggs");

        // Bread is edited to quantity 2 at 1.50, so the list total becomes 2 × 1.50 = 3.00€.
        Dialog dialog = openProduct(activity, "Bread");
        ((EditText) dialog.findViewById(R.id.productNameText)).setText("Rye bread");
        ((EditText) dialog.findViewById(R.id.productQuantityText)).setText("2");
        ((EditText) dialog.findViewById(R.id.productPriceText)).setText("1.50");
        dialog.findViewById(R.id.saveProductButton).performClick();
        // The first amount is for checked products, none yet, so 0.00€; the second is the whole
        // list, 3.00€, as Milk and Eggs have no price.
        assertEquals(activity.getString(R.string.list_totals, "0.00€", "3.00€"), totals(activity));
        clickRow(activity, "Rye bread", R.id.checkbox);
        // Checking Rye bread moves its 3.00€ into the first amount.
        assertEquals(activity.getString(R.string.list_totals, "3.00€", "3.00€"), totals(activity));
        // Milk has no price, so deleting it changes neither total.
        openProduct(activity, "Milk").findViewById(R.id.deleteProductButton).performClick();
        waitFor(() -> !names(activity).contains("Milk"));

        assertEquals(activity.getString(R.string.list_totals, "3.00€", "3.00€"), totals(activity));
        // Checking a product reaches the server as archived; the wait ends once that update is
        // there.
        waitFor(() -> serverProducts().get(0).isArchived());
        List<ShoppingItem> onServer = serverProducts();
        // Milk is gone; Rye bread and Eggs remain in the order they were added.
        assertEquals(2, onServer.size());
        assertEquals("Rye bread", onServer.get(0).getDescription());
        assertEquals(2, onServer.get(0).getQuantity());
        assertEquals(1.5, onServer.get(0).getPrice(), 0);
        assertTrue(onServer.get(0).isArchived());
        assertEquals("Eggs", onServer.get(1).getDescription());
    }

    @Test
    public void productWithAnEmptyNameIsRefused() {
        ShoppingListActivity activity = openList();
        EditText productText = (EditText) activity.findViewById(R.id.productText);
        // A name of a single space is refused like an empty one.
        productText.setText(" ");
        activity.findViewById(R.id.addProductButton).performClick();
        assertEquals(activity.getString(R.string.strEnterProduct), productText.getError().toString());

        addProduct(activity, "Milk");
        Dialog dialog = openProduct(activity, "Milk");
        EditText nameText = (EditText) dialog.findViewById(R.id.productNameText);
        nameText.setText("");
        dialog.findViewById(R.id.saveProductButton).performClick();
        assertEquals(activity.getString(R.string.strEnterProduct), nameText.getError().toString());
        // The refused edit is not sent: the server keeps one product with its old name.
        assertEquals("Milk", serverProducts().get(0).getDescription());
        assertEquals(1, serverProducts().size());
    }

    @Test
    public void friendAddedToTheListSeesItsProducts() {
        String bobId = server.addUser("bob" + (++accounts) + "@mail.test", "secret", "Bob");
        User bob = new User();
        bob.setEmail("bob" + accounts + "@mail.test");
        final Integer[] befriended = new Integer[1];
        // Ann and Bob become friends first, so Bob is listed on the add-friends screen.
        service().addFriendAsync(annId, bob, (user, status) -> befriended[0] = status);
        waitFor(() -> befriended[0] != null);
        ShoppingListActivity list = openList();
        addProduct(list, "Apples");

        shadowOf(list).clickMenuItem(R.id.menuItemConfigList);
        ConfigShoppingListActivity config = open(ConfigShoppingListActivity.class, shadowOf(list).getNextStartedActivity());
        config.findViewById(R.id.config_shoppingListDetail_addFriendButtom).performClick();
        // The settings screen starts the friend picker for a result, so the intent comes from the
        // for-result queue.
        AddFriendsActivity addFriends = open(AddFriendsActivity.class, shadowOf(config).getNextStartedActivityForResult().intent);
        // Without measure and layout the RecyclerView has no holders, and
        // findViewHolderForAdapterPosition returns null.
        RecyclerView friends = layOut(addFriends, R.id.messageRecyclerView);
        // Row 0 is Bob, Ann's only friend.
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        addFriends.findViewById(R.id.menuItemSelect).performClick();
        waitFor(() -> addFriends.findViewById(R.id.contentLoading).getVisibility() == View.GONE);
        // Runs a second of delayed main-thread work before the picker's result code is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(addFriends).getResultCode());

        // Bob opens the list on his own phone: nothing of it is stored there yet.
        realm.beginTransaction();
        // Removes products and users but keeps the stored list, so opening it has to fetch the
        // products from the server.
        realm.where(ShoppingItem.class).findAll().deleteAllFromRealm();
        realm.where(User.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        logIn(bobId, "Bob");
        // Bob sees the product Ann added before sharing.
        assertEquals(List.of("Apples"), names(openList()));
    }

    @Test
    public void changesMadeOfflineAreSentLater() throws Exception {
        ShoppingListActivity online = openList();
        addProduct(online, "Milk");
        addProduct(online, "Bread");

        // The app is told it is offline, and the service is pointed away from the test server, so
        // changes made now cannot reach it.
        new ConfigStore(RuntimeEnvironment.getApplication()).putBoolean("without_connection", true);
        ShoppingService.baseUrl = "http://127.0.0.1:1/api/v1/";
        ShoppingListActivity offline = openList();
        clickRow(offline, "Milk", R.id.checkbox);
        // A photo is chosen for Milk while offline.
        byte[] photo = pickImage(offline, openProduct(offline, "Milk"));
        openProduct(offline, "Bread").findViewById(R.id.deleteProductButton).performClick();
        waitFor(() -> !names(offline).contains("Bread"));
        addProduct(offline, "Tea");
        assertEquals(List.of("Milk", "Tea"), names(offline));

        // Restores the test server's URL; opening the list again sends the changes made offline.
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        ShoppingListActivity later = openList();
        List<ShoppingItem> onServer = serverProducts();
        // Bread's deletion was sent, so two products remain: Milk archived with the photo, and
        // Tea.
        assertEquals(2, onServer.size());
        assertTrue(onServer.get(0).isArchived());
        assertArrayEquals(photo, imageOnServer(0));
        assertEquals("Tea", onServer.get(1).getDescription());
        assertEquals(List.of("Milk", "Tea"), names(later));
        // Queued updates and deletions are emptied once sent, and no stored product is left with
        // done set.
        assertNull(realm.where(PendingProductUpdate.class).findFirst());
        assertNull(realm.where(PendingDeletion.class).findFirst());
        assertNull(realm.where(ShoppingItem.class).equalTo("done", true).findFirst());
    }

    @Test
    public void categoryIsAddedGivenToAProductAndDeleted() {
        ShoppingListActivity activity = openList();
        addProduct(activity, "Cheese");
        openProduct(activity, "Cheese").findViewById(R.id.categoriesButton).performClick();
        // The categories dialog is the newest one shown.
        Dialog categories = ShadowDialog.getLatestDialog();
        ((EditText) categories.findViewById(R.id.categoryNameText)).setText("Dairy");
        categories.findViewById(R.id.addCategoryButton).performClick();
        // Two categories: the one present before, plus Dairy.
        waitFor(() -> activity.getCategories().size() == 2);
        categories.dismiss();

        Spinner spinner = (Spinner) openProduct(activity, "Cheese").findViewById(R.id.categorySpinner);
        // Calls the spinner's listener directly with position 1, the new category.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        waitFor(() -> "Dairy".equals(serverProducts().get(0).getStoreName()));
        assertEquals("Dairy", activity.products.get(0).getStoreName());

        openProduct(activity, "Cheese").findViewById(R.id.categoriesButton).performClick();
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.categoriesRecyclerView);
        // The action on row 0 deletes the Dairy category.
        layOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_text).performClick();
        // The wait covers both the category count and the product's note, which becomes "-99", the
        // value the server also holds afterwards.
        waitFor(() -> activity.getCategories().size() == 1 && "-99".equals(activity.products.get(1).getNote()));
        assertEquals(activity.getString(R.string.sin_categoria), activity.products.get(0).getStoreName());
        assertEquals("-99", serverProducts().get(0).getNote());
    }

    @Test
    public void imageChosenForAProductIsShownAndDeleted() throws Exception {
        ShoppingListActivity activity = openList();
        addProduct(activity, "Cake");
        Dialog dialog = openProduct(activity, "Cake");
        byte[] photo = pickImage(activity, dialog);
        ImageView image = (ImageView) dialog.findViewById(R.id.productImage);
        // The image loads asynchronously, so the test waits for a drawable.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() != null);
        // The server holds exactly the bytes that were picked.
        assertArrayEquals(photo, imageOnServer(0));

        // Opened again, so the product comes with its image URL and the delete button shows.
        ShoppingListActivity reopened = openList();
        View deleteImage = openProduct(reopened, "Cake").findViewById(R.id.deleteImageButton);
        assertEquals(View.VISIBLE, deleteImage.getVisibility());
        deleteImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog is the activity's first fragment; its secondary button confirms.
        DialogFragment confirm = (DialogFragment) reopened.getSupportFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.secondaryButton).performClick();
        // Locally the URL becomes empty, while the server then has none at all.
        waitFor(() -> "".equals(reopened.products.get(1).getImageUrl()));
        assertNull(serverProducts().get(0).getImageUrl());
    }

    @Test
    public void titleFollowsARenameOfTheList() {
        // The controller is kept so the same list screen can be stopped and later restarted.
        ActivityController<ShoppingListActivity> controller = Robolectric.buildActivity(ShoppingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class).putExtra("id_shopping_list", listId)).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.menuItemConfigList);
        // Paused and stopped as if the settings screen covered it.
        controller.pause().stop();
        ConfigShoppingListActivity config = open(ConfigShoppingListActivity.class, shadowOf(controller.get()).getNextStartedActivity());
        config.findViewById(R.id.config_shoppingListDetail_editIcon).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_createSession_editText_name)).setText("Weekend");
        edit.findViewById(R.id.dialog_createSession_createButton).performClick();
        waitFor(() -> "Weekend".equals(serverList(annId).getName()));

        // Bringing the list screen back must show the new name in its title.
        controller.restart().resume().visible();
        assertEquals("Weekend", controller.get().getSupportActionBar().getTitle());
    }

    @Test
    public void listIsRenamedSharedMembersRemovedAndLeft() {
        String bobId = server.addUser("bob" + (++accounts) + "@mail.test", "secret", "Bob");
        final Integer[] shared = new Integer[1];
        ArrayList<String> friends = new ArrayList<>(List.of(bobId));
        // Sharing with Bob makes two members, so the count uses the plural string with "2".
        service().addUsersToListAsync(listId, friends, status -> shared[0] = status);
        waitFor(() -> shared[0] != null);
        ConfigShoppingListActivity config = open(ConfigShoppingListActivity.class,
                new Intent().putExtra("id_shopping_list", listId));
        TextView count = (TextView) config.findViewById(R.id.config_shoppingListDetail_numFriendsText);
        assertEquals(config.getString(R.string.friends_room_plu, "2"), count.getText().toString());

        config.findViewById(R.id.config_shoppingListDetail_editIcon).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_createSession_editText_name)).setText("Weekend");
        edit.findViewById(R.id.dialog_createSession_createButton).performClick();
        TextView name = (TextView) config.findViewById(R.id.config_shoppingListDetail_roomNameText);
        waitFor(() -> "Weekend".equals(name.getText().toString()));
        assertEquals("Weekend", serverList(annId).getName());

        LinearLayout members = (LinearLayout) config.findViewById(R.id.config_shoppingListDetail_friendsListLayout);
        // Child 1 is taken as Bob's entry, after Ann's; clicking it and choosing remove asks for
        // confirmation.
        members.getChildAt(1).performClick();
        config.onContextItemSelected(new RoboMenuItem(R.id.friendsConfiguration_menu_remove));
        confirm(config);
        // One member left, so the singular string with "1".
        waitFor(() -> config.getString(R.string.friends_room_sgl, "1").equals(count.getText().toString()));
        // The list no longer appears among Bob's lists on the server.
        assertNull(serverList(bobId));

        // After confirmation, this button makes Ann leave the list: the screen finishes,
        // MainActivity opens and the server drops the list for her.
        config.findViewById(R.id.config_shoppingListDetail_sendEmailButtom).performClick();
        confirm(config);
        waitFor(() -> config.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        assertNull(serverList(annId));
    }

    /** On the list's settings screen, a push about this list has the list reloaded; one about a list not stored here only shows. */
    @Test
    public void pushesOnTheSettingsScreenHaveOnlyThisListReloaded() {
        ConfigShoppingListActivity config = open(ConfigShoppingListActivity.class, new Intent().putExtra("id_shopping_list", listId));
        ConfigStore store = new ConfigStore(config);
        ShoppingItem product = new ShoppingItem();
        product.setName("5");
        ArrayList<ShoppingItem> added = new ArrayList<>(List.of(product));
        // Types 6, 1 and 7 about list "999", which is not stored here; none of them may set
        // reload_data.
        Intent[] elsewhere = {
                new Intent("pushNotification").putExtra("type", 6).putExtra("id_shopping_list", "999").putExtra("array_deleted_products", new String[]{"5"}),
                new Intent("pushNotification").putExtra("type", 1).putExtra("id_shopping_list", "999").putExtra("message", product),
                new Intent("pushNotification").putExtra("type", 7).putExtra("id_shopping_list", "999").putExtra("array_products_added", added)};
        for (Intent push : elsewhere) {
            LocalBroadcastManager.getInstance(config).sendBroadcast(push);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(store.getBoolean("reload_data"));

        // A type 6 push about this list sets the flag.
        LocalBroadcastManager.getInstance(config).sendBroadcast(new Intent("pushNotification").putExtra("type", 6)
                .putExtra("id_shopping_list", listId).putExtra("array_deleted_products", new String[]{"5"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.getBoolean("reload_data"));
    }

    // ---- helpers ----

    private static void waitFor(BooleanSupplier done) {
        // 200 rounds of 50 ms, about 10 seconds; the interrupt is rethrown unchecked so the
        // callers need no throws clause.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void logIn(String id, String name) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setEmail(name.toLowerCase() + "@mail.test");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
    }

    private static ShoppingService service() {
        return new ShoppingService(RuntimeEnvironment.getApplication(), new BackgroundExecutor(), new MainThreadExecutor());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the caller's intent in place, so callers can pass a bare intent that
        // holds only extras.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Every activity opened this way needs a contentLoading view; the wait ends when it is
        // hidden.
        waitFor(() -> activity.findViewById(R.id.contentLoading).getVisibility() == View.GONE);
        return activity;
    }

    private ShoppingListActivity openList() {
        return open(ShoppingListActivity.class, new Intent().putExtra("id_shopping_list", listId));
    }

    private void addProduct(ShoppingListActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.productText)).setText(name);
        activity.findViewById(R.id.addProductButton).performClick();
        // Waits until the server has answered and the product is in the list.
        waitFor(() -> names(activity).contains(name));
    }

    private static List<String> names(ShoppingListActivity activity) {
        List<String> names = new ArrayList<>();
        for (ShoppingItem item : activity.products) {
            // Pinned entries are not products and are left out.
            if (!item.isPinned())
                names.add(item.getDescription());
        }
        return names;
    }

    private static String totals(ShoppingListActivity activity) {
        return ((TextView) activity.findViewById(R.id.totalText)).getText().toString();
    }

    private static RecyclerView layOut(Activity activity, int id) {
        return layOut((RecyclerView) activity.findViewById(id));
    }

    private static RecyclerView layOut(RecyclerView view) {
        // Both sizes are EXACTLY, so the list lays out 480 × 1600 pixels whatever its content is.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    private static void clickRow(ShoppingListActivity activity, String name, int viewId) {
        int position = 0;
        // Finds the first non-pinned product with that name; if there is none, get() throws once
        // the index runs past the end.
        while (activity.products.get(position).isPinned() || !name.equals(activity.products.get(position).getDescription()))
            position++;
        RecyclerView rows = layOut(activity, R.id.productsRecyclerView);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static Dialog openProduct(ShoppingListActivity activity, String name) {
        clickRow(activity, name, R.id.text);
        // Clicking a product's text opens its dialog, the newest one shown.
        return ShadowDialog.getLatestDialog();
    }

    // Chooses a picture through the dialog's button and the system picker.
    private static byte[] pickImage(Activity activity, Dialog dialog) throws Exception {
        dialog.findViewById(R.id.chooseImageButton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // ImageIO encodes a 4 × 4 RGB image as JPEG, so the bytes are known and can be compared
        // with the server's.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // nanoTime makes each picked URI different, so two picks in one test do not share an
        // address.
        Uri picked = Uri.parse("content://media.test/images/" + System.nanoTime());
        // The content resolver serves the photo bytes at that URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));
        // Answers the picker with the URI, as the system picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return photo.toByteArray();
    }

    private byte[] imageOnServer(int position) throws Exception {
        // Downloads the image from the URL that the server stores for the product at that
        // position.
        try (InputStream image = new URL(serverProducts().get(position).getImageUrl()).openStream()) {
            return image.readAllBytes();
        }
    }

    private static void confirm(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The cast means this helper works only on the list settings screen; the last fragment is
        // the newest dialog.
        List<Fragment> fragments = ((ConfigShoppingListActivity) activity).getSupportFragmentManager().getFragments();
        ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().findViewById(R.id.secondaryButton).performClick();
    }

    private List<ShoppingItem> serverProducts() {
        // Generic array holder for the callback's result.
        final List<ShoppingItem>[] got = new List[1];
        service().getProductsAsync(listId, (list, status) -> got[0] = list);
        waitFor(() -> got[0] != null);
        return got[0];
    }

    private ShoppingListItem serverList(String userId) {
        final List<ShoppingListItem>[] got = new List[1];
        service().getShoppingListsAsync(userId, (status, lists, categories) -> got[0] = lists);
        waitFor(() -> got[0] != null);
        for (ShoppingListItem list : got[0]) {
            if (list.getListId().equals(listId))
                return list;
        }
        // Null when the user has no list with listId on the server, as after a removal or after
        // leaving.
        return null;
    }
}
