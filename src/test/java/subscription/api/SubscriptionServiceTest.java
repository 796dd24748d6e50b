package subscription.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import Z5.HttpClientWrapper;
import Z5.ResourceUtils;
import app.model.SubscriptionInfo;
import app.model.User;
import app.model2.AppCatalog;
import app.model2.AppDetails;
import backend.BackendServer;
import com.dalrirex.shoppinglistshared.enums.TypeStatusSubcription;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MultipartBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SubscriptionService through its async API against the backend stand-in. The calls about the
 * user's own subscription carry the user's access token, which the app keeps in ResourceUtils.accessToken.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionServiceTest {

    private BackendServer server;
    private final AtomicReference<Object[]> heard = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        // The sandbox keeps the class loaded from one test class to the next, so the base is set again.
        SubscriptionService.baseUrl = server.baseUrl() + "api/v1/";
    }

    @After
    public void tearDown() {
        ResourceUtils.accessToken = "";
        server.stop();
    }

    private SubscriptionService serviceFor(String email, String password) throws Exception {
        MultipartBody login = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", email).addFormDataPart("password", password).build();
        String json = new HttpClientWrapper().execute(server.baseUrl() + "api/v1/user/login?access_token=YOUR_ACCESS_TOKEN", 2, login);
        ResourceUtils.accessToken = new JSONObject(json).getJSONObject("Result").getString("AccessToken");
        return new SubscriptionService(RuntimeEnvironment.getApplication(), new BackgroundExecutor(), new MainThreadExecutor());
    }

    /** Idles the main looper until the listener has been called, and clears the answer for the next call. */
    private Object[] answer() throws InterruptedException {
        for (int i = 0; i < 500 && heard.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.getAndSet(null);
    }

    @Test
    public void plansAreListedWithTheirSubscriptions() throws Exception {
        SubscriptionService service = new SubscriptionService(RuntimeEnvironment.getApplication(), new BackgroundExecutor(), new MainThreadExecutor());
        service.getPlansAsync((data, status) -> heard.set(new Object[]{data, status}));
        ArrayList<AppCatalog> plans = (ArrayList<AppCatalog>) answer()[0];
        assertEquals(2, plans.size());
        AppCatalog family = plans.get(1);
        assertEquals(List.of("family_monthly", "family_yearly"), family.getTags());

        service.getSubscriptionItemsAsync(family, (data, status) -> heard.set(new Object[]{data, status}));
        ArrayList<AppDetails> items = (ArrayList<AppDetails>) answer()[0];
        assertEquals("family_monthly", items.get(0).getDescription());
    }

    @Test
    public void familySubscriptionOwnerAddsAndRemovesAFamilyUser() throws Exception {
        User owner = new User();
        owner.setId(server.addUser("ann@mail.test", "secret-a", "Ann"));
        String bob = server.addUser("bob@mail.test", "secret-b", "Bob");
        server.addPurchase("play-token", "family_monthly");
        SubscriptionService service = serviceFor("ann@mail.test", "secret-a");

        service.validateAndMakePurchase(owner, "family_monthly", "play-token", (result, isFamily, status) -> heard.set(new Object[]{result, isFamily, status}));
        assertEquals(List.of(true, true, 1), List.of(answer()));
        service.checkSubscriptionAsync((data, status) -> heard.set(new Object[]{data, status}));
        assertEquals(TypeStatusSubcription.ACTIVE, ((SubscriptionInfo) answer()[0]).getStatus());

        service.addFamilyUsersAsync(new ArrayList<>(List.of(bob)), (data, status) -> heard.set(new Object[]{data, status}));
        assertEquals(1, answer()[1]);
        service.getFamilyUsersAsync((data, status) -> heard.set(new Object[]{data, status}));
        assertEquals(bob, ((ArrayList<User>) answer()[0]).get(0).getId());
        service.deleteFamilyUserAsync(bob, (data, status) -> heard.set(new Object[]{data, status}));
        assertEquals(1, answer()[1]);
        service.getFamilyUsersAsync((data, status) -> heard.set(new Object[]{data, status}));
        assertTrue(((ArrayList<User>) answer()[0]).isEmpty());
    }

    @Test
    public void purchaseThePlayStoreDidNotRecordBuysNothing() throws Exception {
        User owner = new User();
        owner.setId(server.addUser("ann@mail.test", "secret-a", "Ann"));
        SubscriptionService service = serviceFor("ann@mail.test", "secret-a");

        service.validateAndMakePurchase(owner, "premium_monthly", "made-up-token", (result, isFamily, status) -> heard.set(new Object[]{result, isFamily, status}));
        assertEquals(List.of(false, false, 1), List.of(answer()));
        service.checkSubscriptionAsync((data, status) -> heard.set(new Object[]{data, status}));
        Object[] active = answer();
        assertEquals(0, active[1]);
        assertNull(active[0]);
    }
}
