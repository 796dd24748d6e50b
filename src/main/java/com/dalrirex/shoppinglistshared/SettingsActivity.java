/*
 * Shows the settings screen as a list of SettingsEntry rows and routes taps on them. buildItems
 * picks the rows from the signed-in account, remote config values, feature flags and the cached
 * subscription, and setupAdapter puts them in the RecyclerView. onStart and both result launchers
 * rebuild the list, so it reflects changes made in other screens. A tapped row opens an activity,
 * a dialog or a web page chosen by its numeric id, and the night mode switch flips the theme.
 */
package com.dalrirex.shoppinglistshared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.SettingsAdapter;
import app.shopping.api.ShoppingService;
import com.dalrirex.libs.contact.Contact;
import app.model.SettingsEntry;
import app.model.SubscriptionInfo;
import app.model.User;

import com.dalrirex.shoppinglistshared.enums.TypeObjectSettings;
import com.dalrirex.shoppinglistshared.enums.TypeStatusSubcription;
import com.dalrirex.shoppinglistshared.notificationsmanager.MyNotificationsActivity;
import com.dalrirex.shoppinglistshared.subscriptions.AddFriendToSubscriptionActivity;
import com.dalrirex.shoppinglistshared.subscriptions.ShowPlansSubscriptionsActivity;

import com.dalrirex.webview.MyWebView;
import Z5.AppUtils;
import Z5.DividerItemDecoration;
import listeners.PlansRefreshListener;
import subscription.api.SubscriptionService;

import java.util.ArrayList;

public class SettingsActivity extends BottomNavActivity implements SettingsAdapter.OnSettingActionListener{

    private RecyclerView recyclerView;
    private SettingsAdapter adapter;
    private User account;
    /**
     * List of SettingsEntry objects; onItemClick and onSwitchChanged index it with the adapter
     * position, so it must be the same list given to the adapter.
     */
    private ArrayList items;
    private View emptyView;
    /**
     * Used for the two screens whose result triggers a rebuild of the list; both launchers are
     * created in registerResultLaunchers.
     */
    private ActivityResultLauncher<Intent> notificationsLauncher;
    private ActivityResultLauncher<Intent> friendsLauncher;

    /**
     * Returns true only when items has at least one entry, and in either case removes a previously
     * added emptyView from contentLayout. For example, an empty list returns false and
     * setupAdapter then clears the adapter.
     */
    private boolean updateEmptyState(ArrayList items) {
        if (items == null || items.size() == 0) {
            if (emptyView != null) {
                contentLayout.removeView(emptyView);
            }
            return false;
        } else {
            if (emptyView != null) {
                contentLayout.removeView(emptyView);
            }
            return true;
        }
    }

    /**
     * Registers one launcher for the notifications screen and one for the invite-friend screen.
     * AndroidX requires registerForActivityResult to be called before the activity is started,
     * which is why onCreate calls this method.
     */
    private void registerResultLaunchers() {
        notificationsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        handleResult(result);
                    }
                    public void handleResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            AppUtils.log("SettingsActivity", "Result OK");
                            if (bottomNav != null) {
                                bottomNav.setSelectedItemId(R.id.itemHome);
                            }
                            // Marks notifications as read, so the rebuilt notifications row gets
                            // state 0 instead of 1.
                            configAppPreferences.putBoolean("notification_unread", false);
                            items = buildItems();
                            setupAdapter(items);
                        }
                    }
                }
        );
        friendsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        handleResult(result);
                    }
                    public void handleResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            AppUtils.log("SettingsActivity", "Result OK");
                            // Dropping the cached subscription makes the next buildItems ask the
                            // server again, so a family plan change made in the invite screen is
                            // picked up.
                            currentSubscription = null;
                            items = buildItems();
                            setupAdapter(items);
                        }
                    }
                }
        );
    }

    /**
     * Builds the rows in display order. Rows 1005, 1006, 1004, 1009, 1007, 1003 and 1001 are
     * always present; the rest need a signed-in account. For example, with no account the list has
     * those 7 rows. A non-guest account with subscriptions disabled in remote config, no family
     * plan and the flag off gets 9 rows, with 1008 and 1000 added after the night mode row.
     */
    private ArrayList buildItems() {
        ArrayList settingsEntries = new ArrayList();

        if (account != null) {
            // The remote config string is parsed with Boolean.parseBoolean, so anything other than
            // "true", ignoring case, hides the subscription row.
            boolean enableSubscription = Boolean.parseBoolean(remoteConfig.getString("ENABLE_SUBSCRIPTIONS"));

            if (enableSubscription) {
                String  textPremium    = getString(R.string.strSubscriptionPremium);
                 // hasPremium only reads the cached subscription, so until the subscription check
                 // returns, the row shows the premium text.
                 String  subscriptionText = hasPremium() ? getString(R.string.strYourCurrentPlan2) : textPremium;
                SettingsEntry settingsEntrySubscription = new SettingsEntry(1002, subscriptionText, getString(R.string.strSubscriptionToRemoveAdds), getString(R.string.strOpenDetail), true, 0);
                settingsEntrySubscription.setOrder(R.drawable.ic_premium_feature);
                settingsEntries.add(settingsEntrySubscription);
            }

            AppUtils.log("SettingsActivity", "La suscripción es familiar: " + isFamilySubscription());

            // isFamilySubscription is true only when hasPremium is, so currentSubscription is
            // non-null when getCode is called; the invite row appears only when that code equals
            // the account id.
            if (isFamilySubscription() && currentSubscription.getCode().equalsIgnoreCase(account.getId())) {
                SettingsEntry settingsEntrySubscription = new SettingsEntry(1010, getString(R.string.strInviteFriend), getString(R.string.strInviteFriendDescription), getString(R.string.strInvite), true, 0);
                settingsEntries.add(settingsEntrySubscription);
            }

            boolean isEnabledAlexaItem = Boolean.parseBoolean(remoteConfig.getString("ENABLE_ALEXA_ITEM_IN_SETTINGS"));

            // Shown only when both the local flag and the remote config value are on.
            if (isFlagEnabled("alexa") && isEnabledAlexaItem) {
                SettingsEntry settingsEntryAlexa = new SettingsEntry(1011, "Alexa", "", getString(R.string.strOpenDetail3), true, 0);
                settingsEntries.add(settingsEntryAlexa);
            }
        }

        SettingsEntry settingsEntryBuyApp = new SettingsEntry(1005, getString(R.string.strBuyApp), getString(R.string.strBuyAppSubtitle), getString(R.string.strRateApp), true, 0);
        settingsEntries.add(settingsEntryBuyApp);

        SettingsEntry settingsEntryProfile = new SettingsEntry(1006, getString(R.string.strMyAccount), getString(R.string.strMyAccountDescription), getString(R.string.strEditAccount), true, 0);
        settingsEntries.add(settingsEntryProfile);

        SettingsEntry settingsEntryReminder = new SettingsEntry(1004, getString(R.string.strRemindersPreferences), getString(R.string.strReminderPreferencesDescription), getString(R.string.strConfigure), true, 0);
        settingsEntries.add(settingsEntryReminder);

        String textNight = getString(R.string.strChangeNight);
        // The night row's subtitle and switch state follow the current dark mode, so after a theme
        // change the rebuilt list shows the opposite text.
        boolean isNight = AppUtils.isDarkMode(this);

        if (isNight) {
            textNight = getString(R.string.strDisableNight);
        }

        SettingsEntry settingsEntryNight = new SettingsEntry(1009, getString(R.string.strNightMode2), textNight, "", true, TypeObjectSettings.SWITCH, isNight);
        settingsEntries.add(settingsEntryNight);

        if (account != null) {
            // 1 when the notification_unread preference is set, else 0; it goes in the same
            // argument where the other rows pass 0.
            int state = configAppPreferences.getBoolean("notification_unread") ? 1 : 0;

            SettingsEntry settingsEntryNotifications = new SettingsEntry(1008, getString(R.string.strMyNotifications), "", getString(R.string.strOpenDetail5), true, state);
            settingsEntries.add(settingsEntryNotifications);

            // Guests get the notifications row but not the notifications configuration row.
            if (! account.isGuest()) {
                SettingsEntry settingsEntryNotificationsConfig = new SettingsEntry(1000, getString(R.string.strMyNotificationsConfiguration), getString(R.string.strMyNotificationsConfigurationDescription), getString(R.string.strOpenDetail6), true, 0);
                settingsEntries.add(settingsEntryNotificationsConfig);
            }
        }

        SettingsEntry settingsEntrySuggest = new SettingsEntry(1007, getString(R.string.strSuggestYourIdea), "", getString(R.string.strOpenDetail2), true, 0);
        settingsEntries.add(settingsEntrySuggest);

        SettingsEntry settingsEntryTechnicalSupport = new SettingsEntry(1003, getString(R.string.strTitleTechnicalSupport), getString(R.string.strTechnicalSupportText), getString(R.string.strContactUs), true, 0);
        settingsEntries.add(settingsEntryTechnicalSupport);

        SettingsEntry settingsEntryTermsConditions = new SettingsEntry(1001, getString(R.string.strTermsAndConditions), "", getString(R.string.strOpenDetail4), true, 0);
        settingsEntries.add(settingsEntryTermsConditions);

        return settingsEntries;
    }

    /**
     * Creates a new adapter on every call instead of updating the old one; with no entries, the
     * RecyclerView's adapter is set to null.
     */
    private void setupAdapter(ArrayList items) {
        if (! updateEmptyState(items)) {
            recyclerView.setAdapter(null);
            return;
        }

        adapter = new SettingsAdapter(this, items, SettingsActivity.this, true);
        recyclerView.setAdapter(adapter);
    }

    // Switches the app to the opposite of the current UI mode and stores the choice
    private void applyNightMode() {
        // Masking leaves only the night bits, so the value is UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES
        // or the undefined value; the undefined value falls to the default case and changes
        // nothing.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                AppUtils.log("SettingsActivity", "Modo oscuro desactivado");
                // The current mode is not night, so the app is switched to night mode and true is
                // stored under night_mode; the UI_MODE_NIGHT_YES case does the reverse.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                configAppPreferences.putBoolean("night_mode", true);
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                AppUtils.log("SettingsActivity", "Modo oscuro activado");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                configAppPreferences.putBoolean("night_mode", false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen; it selects the shopping list tab of the bottom
        // navigation instead.
        bottomNav.setSelectedItemId(R.id.itemListShopping);
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemClick(int position) {
        Intent intent;
        // The cast relies on items holding only SettingsEntry objects, as buildItems builds it.
        SettingsEntry settingsEntry = (SettingsEntry) items.get(position);

        if (settingsEntry != null) {
            // Ids are the ones given to the entries in buildItems()
            switch (settingsEntry.getId()) {
                case 1006:
                    intent = new Intent(this, MyAccountActivity.class);
                    startActivity(intent);
                    break;
                case 1004:
                    intent = new Intent(this, ListPreferencesActivity.class);
                    startActivity(intent);
                    break;
                case 1008:
                    intent = new Intent(this, MyNotificationsActivity.class);
                    // Started through the launcher so that a RESULT_OK return clears the unread
                    // mark and rebuilds the list.
                    notificationsLauncher.launch(intent);
                    break;
                case 1000:
                    intent = new Intent(this, ConfigNotificationsActivity.class);
                    startActivity(intent);
                    break;
                case 1007:
                    intent = new Intent(this, FaqActivity.class);
                    startActivity(intent);
                    break;
                case 1003:
                    String urlBaseEndpoint = ShoppingService.baseUrl + "contact/send";

                    String accessToken = "YOUR_ACCESS_TOKEN";

                    // The contact dialog gets a URL made of the shopping service base URL, the
                    // contact/send path and an access_token query parameter.
                    String baseUrl = urlBaseEndpoint + "?access_token=" + accessToken;

                    Contact contactDialog = new Contact(this, this, getString(R.string.strTitleTechnicalSupport), getString(R.string.strDescribeYourProblem), getString(R.string.strMinCharactersInKindly), getString(R.string.strTitleTechnicalSupport), baseUrl);
                    contactDialog.setUpContact();
                    break;
               case 1010:
                    intent = new Intent(this, AddFriendToSubscriptionActivity.class);
                    // Started through friendsLauncher so that a RESULT_OK return refetches the
                    // subscription.
                    friendsLauncher.launch(intent);
                    break;
                case 1011:
                    // The URL comes from AppUtils for the current locale and is opened with
                    // ACTION_VIEW.
                    String UrlApp = AppUtils.getAlexaUrl(this.getResources().getConfiguration().locale);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlApp));
                    startActivity(intent);
                    break;
                case 1005:
                    String url = "https://apps.samsung.com/appquery/appDetail.as?appId=" + getPackageName();
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    break;
                case 1002:
                    Intent intentPlan = new Intent(this, ShowPlansSubscriptionsActivity.class);
                    startActivity(intentPlan);
                    break;
                case 1001:
                    // An exception from loading the terms page is caught and only its stack trace
                    // is printed, so it does not end the activity.
                    try {
                        MyWebView.loadURL(this, true, null, false, "https://company.example/legal/terminos-y-condiciones?from=app", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onSwitchChanged(int position, boolean isChecked) {
        // Only the night mode row, id 1009, acts on the switch; isChecked is ignored and the mode
        // is flipped from the current configuration.
        SettingsEntry settingsEntry = (SettingsEntry) items.get(position);

        // 1009 is the night mode switch
        if (settingsEntry.getId() == 1009) {
            // Runs 200 ms later on a new Handler, after this callback has returned;
            // setDefaultNightMode may recreate the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyNightMode();
                }
            }, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childLayout = inflater.inflate(R.layout.activity_settings, null, false);
        // The settings layout is inserted at index 0 of contentLayout, which the BottomNavActivity
        // base class provides.
        contentLayout.addView(childLayout, 0);
        registerResultLaunchers();
        getSupportActionBar().setTitle(getString(R.string.strSettings));
        // May be null; buildItems then shows only the rows that need no account.
        account = getCurrentUser();
        recyclerView = findViewById(R.id.recyclerViewSettings);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        fab.hide();
    }

    @Override
    protected void onStart() {
        super.onStart();
        selectBottomNavItem(3);
        // The list is rebuilt on every start, so changes made in activities opened from here
        // appear when the user returns.
        items = buildItems();
        setupAdapter(items);
    }

    // The user's subscription, asked of the server while it is unknown; an empty
    // SubscriptionInfo stands for none.
    private SubscriptionInfo currentSubscription;

    /**
     * False when the subscription is still unknown; otherwise true only for status ACTIVE.
     */
    private boolean hasPremium() {
        return currentSubscription != null && currentSubscription.getStatus() == TypeStatusSubcription.ACTIVE;
    }

    /**
     * While the subscription is unknown, this starts a server check and returns false at once,
     * because hasPremium is false for null. When the reply arrives it is cached and the list is
     * rebuilt; that rebuild finds it cached and sends no new request. A family plan is an active
     * one with a count above 1; for example, count 2 gives true and count 1 gives false.
     */
    private boolean isFamilySubscription() {
        if (currentSubscription == null) {
            new SubscriptionService(this, backgroundExecutor, mainThreadExecutor).checkSubscriptionAsync(new PlansRefreshListener() {
                @Override
                public void onResult(Object data, int status) {
                    currentSubscription = data != null ? (SubscriptionInfo) data : new SubscriptionInfo();
                    items = buildItems();
                    setupAdapter(items);
                }
            });
        }
        return hasPremium() && currentSubscription.getCount() > 1;
    }
}
