/*
 * Drives ShoppingService end to end against a BackendServer started for each test: users are added
 * on the server, and lists, products, sharing, categories and friends are created through the
 * async API and read back. Calls run on background threads and results are posted to the main
 * looper, so each test stores the callback's answer in an AtomicReference and calls await.
 */
package app.shopping.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.model.KeyValue;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;
import backend.BackendServer;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ShoppingService through its async API against the backend stand-in; callbacks arrive on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingServiceTest {

    private BackendServer server;
    private ShoppingService service;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server, which tearDown stops, and its base url feeds both the
        // system property and the service's static base.
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        // The sandbox keeps the class loaded from one test class to the next, so the base is set again.
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        // Real background threads make the calls, while the callbacks wait on the main looper
        // until await idles it.
        service = new ShoppingService(RuntimeEnvironment.getApplication(), new BackgroundExecutor(), new MainThreadExecutor());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the callback has stored its answer. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds, then returns null. A callback
        // that stores null looks the same as one that never ran, and it also waits the full time.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    private String createList(String owner, String name) throws InterruptedException {
        ShoppingListItem list = new ShoppingListItem();
        list.setName(name);
        AtomicReference<ShoppingListItem> created = new AtomicReference<>();
        service.createShoppingListAsync(owner, list, (item, status) -> created.set(item));
        // Dereferences the answer, so a create that gives back no list ends the test with a
        // NullPointerException.
        return await(created).getListId();
    }

    private ArrayList<ShoppingItem> products(String listId) throws InterruptedException {
        AtomicReference<ArrayList> products = new AtomicReference<>();
        service.getProductsAsync(listId, (list, status) -> products.set(list));
        return await(products);
    }

    @Test
    public void listSharedWithAnotherUserShowsThemItsProduct() throws Exception {
        String ann = server.addUser("ann@mail.test", "secret-a", "Ann");
        String bob = server.addUser("bob@mail.test", "secret-b", "Bob");
        // Ann owns the list, and Bob gets it only when he is added below, so his first list must
        // be this one.
        String listId = createList(ann, "Groceries");

        AtomicReference<Integer> added = new AtomicReference<>();
        service.addProductAsync(ann, listId, "Milk", (product, status) -> added.set(status));
        // In these tests the service reports status 1 for each call that succeeds.
        assertEquals(Integer.valueOf(1), await(added));
        AtomicReference<Integer> shared = new AtomicReference<>();
        // Sharing takes the user ids that addUser returned, and shared::set fits the status
        // callback, which has one argument.
        service.addUsersToListAsync(listId, new ArrayList<>(List.of(bob)), shared::set);
        assertEquals(Integer.valueOf(1), await(shared));

        AtomicReference<ArrayList> bobsLists = new AtomicReference<>();
        service.getShoppingListsAsync(bob, (status, lists, categories) -> bobsLists.set(lists));
        ShoppingListItem list = (ShoppingListItem) await(bobsLists).get(0);
        assertEquals(listId, list.getListId());
        assertEquals("Groceries", list.getName());
        ShoppingItem milk = products(list.getListId()).get(0);
        assertEquals("Milk", milk.getDescription());
    }

    @Test
    public void productCategoryTravelsInNoteAndNoCategoryGetsItsLabel() throws Exception {
        String ann = server.addUser("ann@mail.test", "secret-a", "Ann");
        String listId = createList(ann, "Groceries");
        AtomicReference<Integer> added = new AtomicReference<>();
        service.addProductAsync(ann, listId, "Milk", (product, status) -> added.set(status));
        await(added);

        ShoppingItem milk = products(listId).get(0);
        // A product added without a category comes back with the note "-99" and the label "No
        // category" as its store name.
        assertEquals("-99", milk.getNote());
        assertEquals("No category", milk.getStoreName());

        AtomicReference<Object> category = new AtomicReference<>();
        // The category is sent without a key, and the key in the server's answer goes into the
        // product's note before the update.
        service.addCategoryAsync(ann, listId, new KeyValue(null, "Dairy"), (data, status) -> category.set(data));
        milk.setNote(((KeyValue) await(category)).getKey());
        AtomicReference<Integer> updated = new AtomicReference<>();
        service.updateProductWithImageAsync(listId, milk, ann, null, (data, status) -> updated.set(status));
        assertEquals(Integer.valueOf(1), await(updated));

        ShoppingItem reread = products(listId).get(0);
        assertEquals(milk.getNote(), reread.getNote());
        // Reading the product again shows the category name that matches the key in the note.
        assertEquals("Dairy", reread.getStoreName());
    }

    /** A list whose description was never set is created and edited; its callbacks arrive. */
    @Test
    public void listWithoutDescriptionIsCreatedAndEdited() throws Exception {
        String ann = server.addUser("ann@mail.test", "secret-a", "Ann");
        ShoppingListItem list = new ShoppingListItem();
        list.setName("Groceries");
        list.setBrand(null);
        AtomicReference<ShoppingListItem> created = new AtomicReference<>();
        service.createShoppingListAsync(ann, list, (item, status) -> created.set(item));
        String listId = await(created).getListId();

        list.setName("Weekend");
        AtomicReference<Integer> edited = new AtomicReference<>();
        // The edit sends the same object, now renamed, with the id the server assigned.
        service.editShoppingListAsync(listId, list, (item, status) -> edited.set(status));
        assertEquals(Integer.valueOf(1), await(edited));
        AtomicReference<ArrayList> lists = new AtomicReference<>();
        service.getShoppingListsAsync(ann, (status, items, categories) -> lists.set(items));
        assertEquals("Weekend", ((ShoppingListItem) await(lists).get(0)).getName());
    }

    @Test
    public void addFriendHandsBackTheServersRefusalCodes() throws Exception {
        String ann = server.addUser("ann@mail.test", "secret-a", "Ann");
        String bob = server.addUser("bob@mail.test", "secret-b", "Bob");
        String[] emails = {"nobody@mail.test", "ann@mail.test", "bob@mail.test"};
        Object[][] answers = new Object[3][];
        for (int i = 0; i < 3; i++) {
            User friend = new User();
            friend.setEmail(emails[i]);
            // A new reference each round, so an earlier answer cannot satisfy await.
            AtomicReference<Object[]> answer = new AtomicReference<>();
            service.addFriendAsync(ann, friend, (user, status) -> answer.set(new Object[]{user, status}));
            answers[i] = await(answer);
        }
        // An unknown email gives status -2 and no user, Ann's own email gives -1, and Bob's email
        // gives 1 with a user whose id is the one addUser returned for Bob.
        assertEquals(-2, answers[0][1]);
        assertNull(answers[0][0]);
        assertEquals(-1, answers[1][1]);
        assertEquals(1, answers[2][1]);
        assertEquals(bob, ((User) answers[2][0]).getId());
    }
}
