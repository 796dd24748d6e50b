/*
 * Calls UserAccountService's async methods against a BackendServer started fresh for each test,
 * with a background executor for the work and a main-thread executor for the replies. Every
 * AccountListener callback stores its arguments in the shared `heard` slot, and answer() idles the
 * main looper until a callback has filled it and then empties it, so each service call must be
 * followed by exactly one answer() before the next. The tests check an email before and after
 * creating the account and log in, then log in with a wrong password and with a deactivated
 * account and check the status codes.
 */
package com.dalrirex.shoppinglistshared.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.model.User;
import app.shopping.api.ShoppingService;
import backend.BackendServer;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * UserAccountService through its async API against the backend stand-in; the AccountListener hears
 * back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountServiceTest {

    private BackendServer server;
    private UserAccountService service;
    /**
     * Holds the arguments of the last callback; null means no reply has arrived since the last
     * answer().
     */
    private final AtomicReference<Object[]> heard = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("shoppinglist.server", server.baseUrl());
        // The sandbox keeps the class loaded from one test class to the next, so the base is set again.
        ShoppingService.baseUrl = server.baseUrl() + "api/v1/";
        service = new UserAccountService(new BackgroundExecutor(), new MainThreadExecutor(), new UserAccountService.AccountListener() {
            public void onEmailChecked(Boolean exists, User u, int type) {
                heard.set(new Object[]{exists});
            }

            public void onAccountCreated(Boolean created, User u) {
                heard.set(new Object[]{created});
            }

            public void onForgotPasswordResult(Integer status) {
                heard.set(new Object[]{status});
            }

            public void onLoginResult(int status, Boolean activated, Boolean hasData, User u, String email) {
                // onLoginResult stores status, activated, hasData and user at indexes 0 to 3; the
                // email is not kept.
                heard.set(new Object[]{status, activated, hasData, u});
            }

            public void onSocialLoginResult(User u) {
                heard.set(new Object[]{u});
            }
        }, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the listener has been called, and clears the answer for the next call. */
    private Object[] answer() throws InterruptedException {
        // Polls for at most 500 × 10 ms, about five seconds; on timeout it returns null and the
        // caller's index fails with NullPointerException.
        for (int i = 0; i < 500 && heard.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getAndSet(null) empties the slot so the next answer() waits for a new reply rather than
        // reusing this one.
        return heard.getAndSet(null);
    }

    private User user(String email, String password) {
        User u = new User();
        u.setName("Ann");
        u.setEmail(email);
        u.setPassword(password);
        return u;
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        service.checkEmailAsync(user("ann@mail.test", "secret"), 0);
        // The email is not yet known to this test's server, so the check answers false until the
        // account is created.
        assertEquals(false, answer()[0]);
        service.createAccountAsync(user("ann@mail.test", "secret"));
        assertEquals(true, answer()[0]);
        service.checkEmailAsync(user("ann@mail.test", "secret"), 0);
        assertEquals(true, answer()[0]);

        service.loginAsync(user("ann@mail.test", "secret"));
        Object[] login = answer();
        // Status 1 is a successful log-in; the other test shows 0 for a wrong password and -1 for
        // an inactive account.
        assertEquals(1, login[0]);
        assertEquals(true, login[2]);
        // A logged-in user comes back with a non-empty id.
        assertFalse(((User) login[3]).getId().isEmpty());
    }

    @Test
    public void wrongPasswordAndInactiveAccountAreRefusedWithTheirCodes() throws Exception {
        server.addUser("ann@mail.test", "secret", "Ann");
        service.loginAsync(user("ann@mail.test", "wrong"));
        Object[] wrong = answer();
        assertEquals(0, wrong[0]);
        assertEquals(false, wrong[2]);
        // A refused log-in comes back with no user.
        assertNull(wrong[3]);

        // The same right password is then refused only because the account is switched off.
        server.setActivated("ann@mail.test", false);
        service.loginAsync(user("ann@mail.test", "secret"));
        Object[] inactive = answer();
        assertEquals(-1, inactive[0]);
        assertEquals(false, inactive[1]);
    }
}
