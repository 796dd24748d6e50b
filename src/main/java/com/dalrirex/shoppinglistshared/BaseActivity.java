package com.dalrirex.shoppinglistshared;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.User;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import app.shopping.api.ShoppingService;
import com.dalrirex.shoppinglistshared.apiOauth.ApiOauth;
import com.dalrirex.shoppinglistshared.login.LoginActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import listeners.AccessTokenCallback;
import listeners.SnackbarActionListener;

import Z5.ResourceUtils;

/**
 * Base of the app's screens, on top of ParentActivity: the API client, the executor pair, and the
 * members the screens call, each delegating to the ParentActivity member that does the same.
 */
public class BaseActivity extends ParentActivity {
    /**
     * Status that marks an access token the server no longer accepts. The API clients here pass on
     * the server's Success codes, none of which is this one, so no answer is taken for it.
     */
    public static final int ACCESS_TOKEN_EXPIRED = -401;

    protected BackgroundExecutor backgroundExecutor;
    protected MainThreadExecutor mainThreadExecutor;
    protected ShoppingService shoppingService;
    protected FirebaseRemoteConfig remoteConfig;
    // The group that holds the screen's own views and the loading card.
    protected ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the lines below, which read userLogged and contentAllPages.
        super.onCreate(savedInstanceState);
        // The token the server gave at log-in is kept with the user; the API clients read it from here.
        if (userLogged != null && isBlank(ResourceUtils.accessToken))
            ResourceUtils.accessToken = userLogged.getAccessToken();
        backgroundExecutor = new BackgroundExecutor();
        mainThreadExecutor = new MainThreadExecutor();
        // Each screen gets its own service on its own executors.
        shoppingService = new ShoppingService(this, backgroundExecutor, mainThreadExecutor);
        contentLayout = contentAllPages;
        // The values set on the console (ads network, settings rows) are fetched as each screen starts.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch is asynchronous, so values read right after this may still be the ones
        // activated earlier.
        remoteConfig.fetchAndActivate();
    }

    public User getCurrentUser() {
        return getUserLogged();
    }

    public boolean isBlank(String value) {
        return isStringNullOrEmpty(value);
    }

    public boolean isFlagEnabled(String key) {
        return configAppPreferences.getBoolean(key);
    }

    public void showProgress(boolean showCardLoading) {
        // Clicks are blocked on the whole content group while it loads.
        disableClicks(contentLayout, null, showCardLoading);
    }

    public void hideProgress(boolean hideCardLoading) {
        enabledClicks(contentLayout, hideCardLoading);
    }

    public void showError(ViewGroup layout, String message) {
        setTextError(layout, message);
    }

    public void showMessage(ViewGroup layout, String message) {
        setTextSuccess(layout, message);
    }

    /**
     * Adds the no-data view to the group: the message, with the description under it.
     */
    public View showEmptyView(ViewGroup layout, String message, String description) {
        View view = addViewNoData(layout, message, null);
        if (!isBlank(description))
            ((TextView) view.findViewById(R.id.textNoData)).append("\n\n" + description);
        return view;
    }

    public View showLoginRequired(ViewGroup layout, String message, final Class<?> target) {
        return addViewNoData(layout, message, null, getString(R.string.log_in), new SnackbarActionListener() {
            @Override
            public void onAction() {
                // A static field, set before the start so the next log-in screen sees it.
                LoginActivity.targetActivity = target;
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * Returns false when the status says the access token has expired; a new token is then asked
     * for and the callback, when given, is told whether one came back.
     */
    public boolean checkAccessToken(int status, boolean showError, View layout, final AccessTokenCallback callback) {
        // Every other status, errors included, counts as a valid token.
        if (status != ACCESS_TOKEN_EXPIRED)
            return true;
        // Only a ViewGroup can hold the error; other views show nothing.
        if (showError && layout instanceof ViewGroup)
            showError((ViewGroup) layout, getString(R.string.errorOnServerResponse));
        new ApiOauth().getAccessToken(userLogged, new ApiOauth.OnAccessToken() {
            @Override
            public void onAccessTokenDownloaded(String accessToken) {
                // A null answer keeps the old token.
                if (accessToken != null)
                    ResourceUtils.accessToken = accessToken;
                if (callback != null)
                    callback.onResult(accessToken != null);
            }
        });
        // Returns false even if the refresh later succeeds, so any retry has to come from the
        // callback.
        return false;
    }

    // The user's password is stored encoded
    public String encodePassword(String password) {
        // Delegates to getSHA1.
        return getSHA1(password);
    }

    // ShowPlansSubscriptionsActivity, ShowSubscriptionsActivity: the billing client of the
    // subscription screens; the callback, when given, is told whether the connection was made.
    protected boolean billingAvailable = true;

    public void setupBillingClient(final AccessTokenCallback callback) {
        // Purchase updates are delivered to this activity.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK counts; any other code, such as BILLING_UNAVAILABLE, gives false.
                billingAvailable = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (callback != null)
                    callback.onResult(billingAvailable);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
