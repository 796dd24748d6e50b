package api;

import android.content.Context;

import app.model.User;
import app.shopping.api.ShoppingService;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import io.realm.Realm;

import listeners.PlansRefreshListener;

/**
 * Registers the device of the user who has just logged in, and hands back the status of the
 * registration with the access token the server issued at log-in.
 */
public class UserApi {

    private final Context context;

    public interface UserApiCallback {
        void onResult(int code, String accessToken);
    }

    public UserApi(Context context) {
        this.context = context;
    }

    /**
     * The callback gets the service's status and the token the user already holds; this call
     * issues no token.
     */
    public void registerDevice(Realm realm, final User user, String idDevice, String model, String version, final UserApiCallback callback) {
        // A new service, with its own executors, on each call.
        ShoppingService shoppingService = new ShoppingService(context, new BackgroundExecutor(), new MainThreadExecutor());
        shoppingService.registerDeviceAsync(idDevice, user.getId(), new PlansRefreshListener() {
            @Override
            public void onResult(Object result, int status) {
                callback.onResult(status, user.getAccessToken());
            }
        });
    }
}
