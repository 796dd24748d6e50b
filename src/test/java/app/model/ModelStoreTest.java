package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The models in the Realm stand-in, queried by the field names the screens use.
 */
public class ModelStoreTest {

    private final RealmConfiguration config = new RealmConfiguration.Builder().name("model-store-test.realm").build();
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getInstance(config);
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    private static ShoppingListItem list(String idRoom, String name, String timestamp, boolean sent) {
        ShoppingListItem list = new ShoppingListItem();
        list.setListId(idRoom);
        list.setName(name);
        list.setUnit(timestamp);
        list.setChecked(sent);
        return list;
    }

    /**
     * MainActivity's list sync: lists replaced by idRoom, read sorted by timestamp, and the products
     * of a temporary list moved to the server's list through the parentList.idRoom link.
     */
    @Test
    public void listsSyncByIdRoomAndProductsMoveThroughTheirLink() {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(list("2", "old", "2020-02-01", true));
        ShoppingItem product = new ShoppingItem();
        product.setCategory(list("-7", "offline", "2020-01-01", false));
        realm.copyToRealmOrUpdate(product);
        realm.copyToRealmOrUpdate(list("2", "renamed", "2020-02-01", true));
        realm.commitTransaction();

        Realm other = Realm.getInstance(config);
        List<ShoppingListItem> lists = other.where(ShoppingListItem.class).sort("timestamp", Sort.ASCENDING).findAll();
        assertEquals(2, lists.size());
        assertEquals("-7", lists.get(0).getListId());
        assertEquals("renamed", lists.get(1).getName());
        assertEquals("-7", other.where(ShoppingListItem.class).equalTo("sendedToServer", false).findFirst().getListId());

        other.beginTransaction();
        ShoppingListItem target = other.where(ShoppingListItem.class).equalTo("idRoom", "2").findFirst();
        for (ShoppingItem moved : other.where(ShoppingItem.class).equalTo("parentList.idRoom", "-7").findAll()) {
            moved.setCategory(target);
        }
        other.where(ShoppingListItem.class).equalTo("idRoom", "-7").findFirst().deleteFromRealm();
        other.commitTransaction();

        assertNull(realm.where(ShoppingListItem.class).equalTo("idRoom", "-7").findFirst());
        ShoppingItem copy = realm.copyFromRealm(realm.where(ShoppingItem.class).equalTo("parentList.idRoom", "2").findFirst());
        copy.getCategory().setName("changed on the copy");
        assertEquals("renamed", realm.where(ShoppingListItem.class).equalTo("idRoom", "2").findFirst().getName());

        realm.beginTransaction();
        realm.where(ShoppingItem.class).equalTo("parentList.idRoom", "2").findAll().deleteAllFromRealm();
        realm.commitTransaction();
        assertTrue(realm.where(ShoppingItem.class).findAll().isEmpty());
    }

    /**
     * Loyalty cards and the logged user are stored again on every sync or log-in: they replace the
     * stored one with the same key. Pending list deletions and categories are found by their ids.
     */
    @Test
    public void keyedModelsAreReplacedAndFoundByTheirIds() {
        realm.beginTransaction();
        for (String title : new String[]{"b", "a", "b"}) {
            QrCodeSettings card = new QrCodeSettings();
            card.setTitle(title);
            realm.copyToRealmOrUpdate(card);
        }
        User user = new User();
        user.setId("42");
        realm.insertOrUpdate(user);
        user.setEmail("me@example.org");
        realm.insertOrUpdate(user);
        realm.copyToRealmOrUpdate(new NamedValue("list-9", "42"));
        realm.copyToRealmOrUpdate(new KeyValue("c1", "Fruit"));
        realm.copyToRealmOrUpdate(new KeyValue("c1", "Fruit")); // each list sync stores its categories again
        for (int i = 0; i < 2; i++) {
            ShoppingItem product = new ShoppingItem();
            product.setName("p1");
            realm.copyToRealmOrUpdate(product);
        }
        realm.commitTransaction();

        List<QrCodeSettings> cards = realm.where(QrCodeSettings.class).sort("id", Sort.ASCENDING).findAll();
        assertEquals(2, cards.size());
        assertEquals("a", cards.get(0).getTitle());
        assertEquals(1, realm.where(User.class).findAll().size());
        assertEquals("me@example.org", realm.where(User.class).findFirst().getEmail());
        assertEquals("42", realm.where(NamedValue.class).equalTo("idList", "list-9").findFirst().g());
        assertEquals("Fruit", realm.where(KeyValue.class).equalTo("id", "c1").findFirst().getValue());
        assertEquals(1, realm.where(KeyValue.class).findAll().size());
        assertEquals(1, realm.where(ShoppingItem.class).findAll().size());
    }
}
