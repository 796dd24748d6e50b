/*
 * Provides a base activity that sets up the shared page layout, the Realm instance, the logged-in
 * user, in-app billing and, on every screen except SplashScreenActivity, the alert-message
 * download and the app-status check. A local broadcast receiver registered in onResume and
 * unregistered in onPause sends "pushNotification" intents to handlePushNotification and
 * "service_network" intents to handleServiceNetwork. Billing results flow from onPurchasesUpdated
 * into checkIfPurchaseIsOk, which consumes each purchase, fetches an access token and reports the
 * hide-ads purchase through downloadManager before saving the flag on the Realm user. The rest are
 * UI helpers (snackbars, a loading card, empty-state views) plus hashing, formatting and
 * topic-subscription helpers, and the Realm opened in onCreate is closed in onDestroy.
 */
package com.dalrirex.shoppinglistshared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalrirex.checkstatusapp.CheckStatusApp;
import com.dalrirex.checkstatusapp.OnStatusDownloadedListener;
import com.dalrirex.checkstatusapp.StatusApp;
import com.dalrirex.customfonts.RobotoTextView;
import com.dalrirex.lib.alertmessages.AlertMessage;
import Z5.ResourceUtils;
import Z5.ShoppingListStore;
import Z5.HttpClientWrapper;
import com.dalrirex.checkstatusapp.Util.Utils;
import com.dalrirex.shoppinglistshared.apiOauth.ApiOauth;
import Z5.ConfigStore;
import listeners.SnackbarActionListener;
import com.dalrirex.shoppinglistshared.interfaces.OnChangeConnectionServer;
import listeners.PlansRefreshListener;
import com.dalrirex.shoppinglistshared.network.NetworkCallback;
import com.dalrirex.shoppinglistshared.notifications.NotificationHelperAndroidO;
import com.dalrirex.shoppinglistshared.notifications.NotificationUtils;
import com.dalrirex.shoppinglistshared.notifications.RegistrationIntentService;
import app.model.ShoppingListItem;
import app.model.ShoppingItem;
import app.model.User;
import com.dalrirex.showdialog.OnDialogButtonOkListener;
import com.dalrirex.showdialog.ShowDialog;

import io.realm.Realm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Implements PurchasesUpdatedListener because setupBilligClient passes this activity to the
 * billing client builder, so purchase results come back through onPurchasesUpdated.
 */
public class ParentActivity extends AppCompatActivity implements PurchasesUpdatedListener{
    private final String TAG = "ParentActivity";
    private final int REQUEST_PERMISSIONS = 123;
    protected Menu mMenu;
    /**
     * Opened with getDefaultInstance in onCreate and closed in onDestroy. Every Realm query in
     * this class runs on this instance on the UI thread.
     */
    public Realm realm;
    /**
     * Replaced by a new instance in reloadDownloadManager, which closeSession calls after wiping
     * local data.
     */
    protected DownloadManager downloadManager;
    protected FrameLayout contentAllPages;
    protected ShoppingListStore preferenceManager;
    /**
     * Holds a detached copy from getUserLogged, or null when no valid user is stored. buyHideAds
     * checks it for null before it starts a purchase.
     */
    protected User userLogged;
    public NotificationUtils notificationUtils;
    public boolean isInMainActivity = false;
    /**
     * Only assigned on Android O and above, so it stays null on older versions.
     */
    private NotificationHelperAndroidO notifications;
    protected ConfigStore configAppPreferences;

    /**
     * The product id that is sent in the SKU query and then matched against the returned details
     * in buyHideAds.
     */
    private String skuPaymentHideAds = "com.dalrirex.shoppinglistshared_hide_advertising";
    protected BillingClient billingClient;
    /**
     * A new callback is built and enabled on each onResume and disabled in onPause, on Lollipop
     * and above only.
     */
    private NetworkCallback networkCallback;

    /**
     * One receiver serves both local actions. onResume registers it under two separate filters.
     */
    public BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById on content_all_pages, or contentAllPages
        // would be null.
        super.onCreate(savedInstanceState);

        // Inflamos el contenido de una pagina
        this.setContentView(R.layout.content_page);
        configAppPreferences = new ConfigStore(this);
        preferenceManager = new ShoppingListStore(this);

        this.contentAllPages = findViewById(R.id.content_all_pages);
        this.downloadManager = new DownloadManager(this);

        // Configuramos el reino del usuario para este activity
        realm = Realm.getDefaultInstance();

        // This has to run after the Realm instance exists, because getUserLogged queries it.
        userLogged = getUserLogged();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications = new NotificationHelperAndroidO(this);
        }

        // Only the two actions that onResume registers are handled. Any other action would be
        // ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Utils.logE(TAG, "Recibido");
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    Utils.logE(TAG, "Recibido en ParentActivity");
                    handlePushNotification(intent);

                } else if (intent.getAction().equals("service_network")) {

                    // Cuando haya cambiado la conectividad de la red
                    handleServiceNetwork(intent);

                }

            }
        };

        // Later replaced whenever showNotificationMessage or showNotificationMessageHeadsUp is
        // called with another context.
        notificationUtils = new NotificationUtils(getApplicationContext());
        // Configuramos el Cliente para la compra de items con Google Play
        setupBilligClient();

        //////////////////////
        /// Comprobamos si existen Alerta de BDS
        /////////////////////
        boolean isSplashScreen = (ParentActivity.this instanceof  SplashScreenActivity);
        // The splash screen skips the alert download and the status check below.
        // inAppBillingQueryPurchases also returns early on it.
        if(!isSplashScreen) {
            // AlertMessageManager adds "/api/v1/...", so the root goes without its last "/".
            final AlertMessage alertMessage = new AlertMessage(ParentActivity.this, System.getProperty("shoppinglist.server", "https://shoppinglist.example/").replaceFirst("/$", ""),
                    "YOUR_ALERT_MESSAGE_API_KEY",
                    ResourceUtils.getLanguageCode(), getApplicationContext().getPackageName());
            // The alert is shown only from the callback, after the messages have been downloaded
            // and saved. It is anchored on contentAllPages and uses the primary color for its
            // button.
            alertMessage.downloadAndSaveAlertMessages(new AlertMessage.OnDownloadedAndSaveAlertMessagesListener() {
                @Override
                public void onDownloadedAndSavedAlertMensagges() {
                    alertMessage.showAlertMessageIfExists(contentAllPages, ParentActivity.this, getString(R.string.ok), getSupportFragmentManager(),
                            R.color.colorPrimary);
                }
            });
        }

        //////////////////////
        /// Comprobamos el estado de la aplicación
        /////////////////////
        if(!isSplashScreen){
            // The listener is attached before getStatusApp starts the request, so the result
            // reaches it. The listener itself only writes a log line.
            CheckStatusApp checkStatusApp = new CheckStatusApp(ParentActivity.this, ParentActivity.this,
                    getSupportFragmentManager(), "9", 17);
            checkStatusApp.setOnStatusDownloadedListener(new OnStatusDownloadedListener() {
                @Override
                public void onStatusDownloaded(StatusApp statusApp) {
                    Utils.logE(TAG, "Status App: ");
                }
            });
            checkStatusApp.getStatusApp();
        }

    }

    // Cuando haya cambiado la conectividad de la red
    protected void handleServiceNetwork(Intent intent) {
        Utils.logE(TAG, "Recibido en Parent Activity");
        // Only the "network_changed" type is handled. A status of 0 stores without_connection as
        // true. A status of 1 stores false and pushes pending work. Any other value, such as the
        // -1 default when the extra is absent, stores false and does not sync.
        if (intent.getStringExtra("type").equals("network_changed")) {
            int status = intent.getIntExtra("network_status", -1);
            // Without a connection lists are kept locally; when it returns the pending ones are sent.
            configAppPreferences.putBoolean("without_connection", status == 0);
            // getInstance can be null when the main screen is not alive. In that case nothing is
            // sent now and the pending lists stay stored locally. Pending deletions go out before
            // the pending lists are synced.
            if (status == 1 && MainActivity.getInstance() != null) {
                MainActivity.getInstance().deletePendingLists(null);
                MainActivity.getInstance().syncPendingLists(null);
            }
        }
    }

    /**
     * Dispatches on the "type" extra. Types 1 and 7 raise a heads-up system notification. Type 4
     * shows one error snackbar per expelled list that is still stored locally. Types 5 and 6 show
     * success snackbars. Any other value, including the -1 default, does nothing.
     */
    private void handlePushNotification(Intent intent) {

        int type_notification = intent.getIntExtra("type", -1);
        if (type_notification == 1) {

            //mostramos el mensaje como notificacion normal
            ShoppingItem objectProduct = (ShoppingItem) intent.getSerializableExtra("message");
            String idShoppingList = intent.getStringExtra("id_shopping_list");

            // For type 1, the method returns when the list id is null, blank or the literal
            // "null", as isStringNullOrEmpty defines it.
            if (isStringNullOrEmpty(idShoppingList))
                return;

            // If the list is not in Realm, or its name is blank, the name stays "" and the
            // notification text is still formatted with it.
            ShoppingListItem objectChatRoom = realm.where(ShoppingListItem.class).equalTo("idRoom", idShoppingList).findFirst();
            String name = "";
            if (objectChatRoom != null) {
                if (!isStringNullOrEmpty(objectChatRoom.getName())) {
                    name = objectChatRoom.getName();
                }
            }
            ResourceUtils.initialized = false;
            Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
            // The notification id is the product's name parsed as an int. The title and image are
            // null, and the text names the list.
            showNotificationMessageHeadsUp(getApplicationContext(), Integer.parseInt(objectProduct.getName()),
                    null, ParentActivity.this.getString(R.string.new_products_to_list,name),
                    null, resultIntent);
        } else if (type_notification == 7) {

            //mostramos el mensaje como notificacion normal
            ArrayList<ShoppingItem> objectProducts = (ArrayList<ShoppingItem>) intent.getSerializableExtra("array_products_added");
            String idShoppingList = intent.getStringExtra("id_shopping_list");

            // Type 7 needs a non-empty product array and a non-null list id. Unlike type 1, an
            // empty id string passes this check and simply finds no list.
            if(objectProducts == null || objectProducts.size() == 0 || idShoppingList == null)
                return;

            ShoppingListItem objectChatRoom = realm.where(ShoppingListItem.class).equalTo("idRoom", idShoppingList).findFirst();
            String name = "";
            if (objectChatRoom != null) {
                if (!isStringNullOrEmpty(objectChatRoom.getName())) {
                    name = objectChatRoom.getName();
                }
            }
            ResourceUtils.initialized = false;
            Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
            // Only the first product in the array supplies the notification id, however many
            // products were added.
            showNotificationMessageHeadsUp(getApplicationContext(), Integer.parseInt(objectProducts.get(0).getName()),
                    null, ParentActivity.this.getString(R.string.new_products_to_list, name),
                    null, resultIntent);
        } else if (type_notification == 4) {

            //mostramos el mensaje como notificacion normal
            String[] arrayIdRoom = intent.getStringArrayExtra("array_expelled_rooms");

            // Each expelled id is looked up locally. Ids with no stored list produce no snackbar,
            // and a null or empty array produces nothing.
            if(arrayIdRoom != null && arrayIdRoom.length > 0){
                for(int i=0; i<arrayIdRoom.length; i++){
                    ShoppingListItem currentChatRoom = realm.where(ShoppingListItem.class).equalTo("idRoom", arrayIdRoom[i]).findFirst();
                    if (currentChatRoom != null) {
                        setTextError(contentAllPages, getString(R.string.has_been_expelled,currentChatRoom.getName()));
                    }
                }
            }

        } else if (type_notification == 5) {

            // Type 5 carries the whole list as a serialized extra, so no Realm lookup is needed to
            // read its name.
            ShoppingListItem chatRoom = (ShoppingListItem) intent.getSerializableExtra("chat_room_added");
            if (chatRoom != null) {
                setTextSuccess(contentAllPages, getString(R.string.has_been_added,chatRoom.getName()));
            }

        } else if (type_notification == 6){

            // For type 6 the deleted ids only gate the message. Their values are not read beyond
            // checking that the array is non-empty.
            String[] arrayIdProductDeleted = intent.getStringArrayExtra("array_deleted_products");
            if(arrayIdProductDeleted == null || arrayIdProductDeleted.length == 0){
                return;
            }

            String idShoppingList = intent.getStringExtra("id_shopping_list");

            ShoppingListItem chatRoom = realm.where(ShoppingListItem.class).equalTo("idRoom", idShoppingList).findFirst();
            String name = "";
            if (chatRoom != null) {
                if (!isStringNullOrEmpty(chatRoom.getName())) {
                    name = chatRoom.getName();
                }
            }
            setTextSuccess(contentAllPages, getString(R.string.products_has_been_deleted,name));
        }
    }

    /**
     * Subcribimos a las notificaciones de un canal en concreto de acuerdo al idioma del teléfono
     * @param codeISOLanguage
     */
    public void subscribeToLanguageTopic(String codeISOLanguage){

        // Sends two separate service requests for each language, one for the plain topic and one
        // for the Android-prefixed topic. For example "es" gives "lang_es" and "android_lang_es".
        Intent languageSubscribeIntent = new Intent(ParentActivity.this, RegistrationIntentService.class);
        languageSubscribeIntent.putExtra("key", "subscribe");
        languageSubscribeIntent.putExtra("topic", "lang_"+codeISOLanguage);
        RegistrationIntentService.startService(getApplicationContext(), languageSubscribeIntent);

        Intent languageSubscribeAndroidIntent = new Intent(ParentActivity.this, RegistrationIntentService.class);
        languageSubscribeAndroidIntent.putExtra("key", "subscribe");
        languageSubscribeAndroidIntent.putExtra("topic", "android_lang_"+codeISOLanguage);
        RegistrationIntentService.startService(getApplicationContext(), languageSubscribeAndroidIntent);
    }

    /**
     * Desubcribimos a las notificaciones de un canal en concreto de acuerdo al idioma del teléfono
     * @param codeISOLanguage
     */
    public void unSubscribeToLanguageTopic(String codeISOLanguage){

        // Mirrors subscribeToLanguageTopic with the "unsubscribe" key, for the same two topic
        // names.
        Intent languageUnSubscribeIntent = new Intent(ParentActivity.this, RegistrationIntentService.class);
        languageUnSubscribeIntent.putExtra("key", "unsubscribe");
        languageUnSubscribeIntent.putExtra("topic", "lang_"+codeISOLanguage);
        RegistrationIntentService.startService(getApplicationContext(), languageUnSubscribeIntent);

        Intent languageUnSubscribeAndroidIntent = new Intent(ParentActivity.this, RegistrationIntentService.class);
        languageUnSubscribeAndroidIntent.putExtra("key", "unsubscribe");
        languageUnSubscribeAndroidIntent.putExtra("topic", "android_lang_"+codeISOLanguage);
        RegistrationIntentService.startService(getApplicationContext(), languageUnSubscribeAndroidIntent);

    }

    /**
     * Desubcribirse a los idiomas a las notificaciones para que no le lleguen
     * @param codeISOLanguageArrayList
     */
    public void unSubscribeToAllLanguagesTopic(ArrayList<String> codeISOLanguageArrayList){

        // Sends two unsubscribe requests per code. An empty list sends nothing, and a null list
        // throws a NullPointerException when the loop starts.
        for (String codeISOLanguage: codeISOLanguageArrayList) {

            Intent languageUnSubscribeIntent = new Intent(ParentActivity.this, RegistrationIntentService.class);
            languageUnSubscribeIntent.putExtra("key", "unsubscribe");
            languageUnSubscribeIntent.putExtra("topic", "lang_"+codeISOLanguage);
            RegistrationIntentService.startService(getApplicationContext(), languageUnSubscribeIntent);

            Intent languageUnSubscribeAndroidIntent = new Intent(ParentActivity.this, RegistrationIntentService.class);
            languageUnSubscribeAndroidIntent.putExtra("key", "unsubscribe");
            languageUnSubscribeAndroidIntent.putExtra("topic", "android_lang_"+codeISOLanguage);
            RegistrationIntentService.startService(getApplicationContext(), languageUnSubscribeAndroidIntent);
        }
    }

    /**
     * Builds a fresh NotificationUtils for the given context and stores it in the field. It adds
     * NEW_TASK and CLEAR_TASK to the caller's intent itself, so opening the notification starts
     * that activity on a cleared task.
     */
    protected void showNotificationMessage(Context context, int id, String title, String message, String imageUrl, Intent intent) {

        notificationUtils = new NotificationUtils(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(id, title, message, imageUrl, intent, false);
    }

    /**
     * Same as showNotificationMessage except that the last argument passed on is true. The
     * caller's intent is modified in the same way.
     */
    protected void showNotificationMessageHeadsUp(Context context, int id, String title, String message, String imageUrl, Intent intent){

        notificationUtils = new NotificationUtils(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(id, title, message, imageUrl, intent, true);
    }


    /**
     * The receiver is registered once per action filter. The single unregisterReceiver call in
     * onPause removes both registrations.
     */
    @Override
    protected void onResume() {
        // register push notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // register network change
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("service_network"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications();

        // Registramos el callback de pendiendo conectividad
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paired with disable in onPause. A new callback is created on each resume instead of
            // reusing the previous one.
            networkCallback = new NetworkCallback(getApplicationContext());
            networkCallback.enable();
        }

        // Recuperamos información de si existe alguna compra pendiente por confirmar
        if(billingClient != null && billingClient.isReady()) {
            inAppBillingQueryPurchases();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // One call removes the receiver from both the "pushNotification" and the "service_network"
        // filters.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Desregistramos el callback de pendiendo conectividad
            networkCallback.disable();
        }
        super.onPause();
    }

    /**
     * Asks for confirmation first. On OK it fetches the instance token, unregisters the device
     * with the server, wipes local data and restarts MainActivity on a cleared task. Only a
     * success listener is attached, so if the token lookup fails nothing further happens and the
     * session stays open.
     */
    public void closeSession(){

        ShowDialog showDialog = new ShowDialog(ParentActivity.this, getSupportFragmentManager(), getString(R.string.title_close_session),
                getString(R.string.desc_close_session), R.color.colorPrimary);
        showDialog.setTextOk(getString(R.string.yes));
        showDialog.setTextCancel(getString(R.string.no));
        showDialog.setOnDialogButtonOkClickListener(new OnDialogButtonOkListener() {
            @Override
            public void onDialogOkListener() {

                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String tokenDevice = instanceIdResult.getToken();

                                // Borramos el device asociado a este usuario
                                disableClicks(contentAllPages, null, true);
                                // The loading card stays over contentAllPages until onResult runs.
                                // Its data and quantity are never inspected, so the local logout
                                // happens on whatever result is delivered.
                                downloadManager.unRegisterDevice(tokenDevice, new PlansRefreshListener() {
                                    @Override
                                    public void onResult(Object data, int quantity) {
                                        enabledClicks(contentAllPages, true);

                                        // Cerramos sesión y borramos todo de realm
                                        ParentActivity.this.realm.beginTransaction();
                                        // deleteAll removes every object of every model, including
                                        // the stored User, so getUserLogged returns null
                                        // afterwards.
                                        ParentActivity.this.realm.deleteAll();
                                        ParentActivity.this.realm.commitTransaction();

                                        // Eliminamos el token de acceso del usuario
                                        ResourceUtils.accessToken = "";

                                        // Reload downloadmanager
                                        reloadDownloadManager();

                                        ParentActivity.this.userLogged = null;

                                        // Cerramos la sesión y nos cargamos toda la aplicación de nuevo para asegurarnos de que
                                        // está vacía
                                        Intent mainActivity = new Intent(ParentActivity.this, MainActivity.class);
                                        // CLEAR_TASK together with NEW_TASK drops the whole back
                                        // stack, so no earlier screen holding old data can be
                                        // returned to.
                                        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(mainActivity);

                                        // Terminamos este acticity
                                        ParentActivity.this.finish();
                                    }
                                });

                            }
                        });
            }
        });
        // The dialog only shows here. None of the logout steps run until the user presses OK.
        showDialog.showDialog();
    }

    /**
     * Later calls that go through downloadManager use the new instance, built with this activity
     * as its context.
     */
    public void reloadDownloadManager() {
        this.downloadManager = new DownloadManager(ParentActivity.this);
    }

    /**
     * Inflates view_no_data with a null root and appends it to layout, making layout visible. The
     * button is always hidden, and the icon is hidden when unicodeIcon is blank. Each call adds
     * another view, so earlier ones stay unless the caller removes them.
     */
    public View addViewNoData(ViewGroup layout, String message, String unicodeIcon) {

        LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_no_data,null,false);

        layout.setVisibility(View.VISIBLE);
        layout.addView(view);

        LinearLayout contentVisible = view.findViewById(R.id.contentNoData);
        RobotoTextView textMessageNoData = view.findViewById(R.id.textNoData);
        TextView icon = view.findViewById(R.id.iconNoData);
        Button buton = view.findViewById(R.id.buttonNoData);
        buton.setVisibility(View.GONE);

        textMessageNoData.setText(message);
        if(!isStringNullOrEmpty(unicodeIcon))
            icon.setText(unicodeIcon);
        else
            icon.setVisibility(View.GONE);

        return view;
    }

    /**
     * Shows the button only when textButton is non-blank. A null listener makes the click do
     * nothing. Otherwise the behavior matches the three-argument version.
     */
    public View addViewNoData(ViewGroup layout, String message, String unicodeIcon, String textButton, final SnackbarActionListener listener) {

        LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_no_data,null,false);

        layout.setVisibility(View.VISIBLE);
        layout.addView(view);

        LinearLayout contentVisible = view.findViewById(R.id.contentNoData);
        TextView textMessageNoData = view.findViewById(R.id.textNoData);
        TextView icon = view.findViewById(R.id.iconNoData);
        Button buton = view.findViewById(R.id.buttonNoData);
        if(!isStringNullOrEmpty(textButton)){
            buton.setVisibility(View.VISIBLE);
            buton.setText(textButton);
            buton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onAction();
                    }
                }
            });
        }else{
            buton.setVisibility(View.GONE);
        }

        textMessageNoData.setText(message);
        if(!isStringNullOrEmpty(unicodeIcon))
            icon.setText(unicodeIcon);
        else
            icon.setVisibility(View.GONE);

        return view;
    }

    /**
     * Disables every descendant of the group. When showCardLoading is true, it expects
     * contentLoading, progress_view and loading_text inside that group, shows the card, and starts
     * the spinner with message (null becomes "").
     */
    public void disableClicks(ViewGroup coordinatorLayout, String message, boolean showCardLoading){

        // Desactivamos todo su contenido
        ParentActivity.enableDisableViewGroup(coordinatorLayout, false);

        // Mostramos una card con un loading
        if(showCardLoading) {
            ViewGroup cardLoading = coordinatorLayout.findViewById(R.id.contentLoading);
            CircularProgressView progressView = coordinatorLayout.findViewById(R.id.progress_view);
            TextView textView = coordinatorLayout.findViewById(R.id.loading_text);
            if (message == null)
                message = "";
            textView.setText(message);
            cardLoading.setVisibility(View.VISIBLE);
            progressView.startAnimation();
        }
    }

    /**
     * Sets every descendant to enabled, including views that were already disabled for other
     * reasons before disableClicks ran. When hideCardLoading is true, it hides the loading card
     * and stops the spinner.
     */
    public void enabledClicks(ViewGroup coordinatorLayout, boolean hideCardLoading){

        // Activamos todo su contenido
        ParentActivity.enableDisableViewGroup(coordinatorLayout, true);

        // Ocultamos una card con un loading
        if(hideCardLoading) {
            RelativeLayout cardLoading = coordinatorLayout.findViewById(R.id.contentLoading);
            CircularProgressView progressView = coordinatorLayout.findViewById(R.id.progress_view);
            // The spinner is left marked visible while its card is hidden, so the next
            // disableClicks only needs to show the card.
            progressView.setVisibility(View.VISIBLE);
            cardLoading.setVisibility(View.GONE);
            progressView.stopAnimation();
        }
    }

    /**
     * A long-duration snackbar with the red background. The message text size is 14, which
     * setTextSize reads as scaled pixels.
     */
    public void setTextError(ViewGroup coordinatorLayout, String message)
    {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(ParentActivity.this, R.color.material_red_700));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        snackbar.show();
    }

    /**
     * Same as setTextError but with the success color for the background.
     */
    public void setTextSuccess(ViewGroup coordinatorLayout, String message){

        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(ParentActivity.this, R.color.color_success));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        snackbar.show();
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or the caller dismisses
     * the returned instance. The listener is called without a null check, so callers must pass
     * one.
     */
    public Snackbar setTextErrorWithButton(ViewGroup coordinatorLayout, String message, String textButton, final SnackbarActionListener onButtonSnackClick){

        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(ParentActivity.this, R.color.white));
        snackbar.setAction(textButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onButtonSnackClick.onAction();
            }
        });
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(ParentActivity.this, R.color.material_red_700));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        snackbar.show();

        return snackbar;
    }

    /**
     * Builds a pattern of "0." followed by one zero per decimal place. For example, decimal 2
     * gives "0.00", so 3.14159 formats as "3.14" in a locale that uses a dot. DecimalFormat uses
     * the default locale's symbols, so a comma-decimal locale gives "3,14".
     */
    public String formatNumber(int decimal, double value){
        // The capacity covers the two characters of "0." plus one zero per decimal place.
        StringBuilder decs = new StringBuilder(decimal + 2);
        decs.append("0.");
        for (int i = 0; i < decimal; i++){
            decs.append("0");
        }
        DecimalFormat formato = new DecimalFormat(decs.toString());
        return formato.format(value);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Home finishes the activity. True is returned for every item, so subclasses that do not
     * override this treat any item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Takes the first stored User and accepts it only if its id is non-null, non-empty and not the
     * literal "null". It returns a detached copy, which can be changed outside a transaction and
     * stays usable after the Realm closes.
     */
    public User getUserLogged(){

        User userLoggedRealm = realm.where(User.class).findFirst();
        if(userLoggedRealm != null && userLoggedRealm.getIduser() != null && !userLoggedRealm.getIduser().equals("") && !userLoggedRealm.getIduser().equals("null")){
            User userCopyFromRealm = realm.copyFromRealm(userLoggedRealm);
            Utils.logE(TAG, " USuario encontrado: "+userCopyFromRealm.getIduser()+" Email: "+userCopyFromRealm.getEmail());
            return userCopyFromRealm;
        }

        return null;
    }

    public boolean isValidEmail(String email){
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches();
    }

    /**
     * Trims first, so null, "", "   " and "  null " all count as empty.
     */
    public boolean isStringNullOrEmpty (String value){
        if (value == null || "".equals (value.trim ()) || " ".equals (value.trim ()) || "null".equals (value.trim ())) {
            return true;
        }
        return false;
    }

    /**
     * Recurses depth-first through nested groups. The group passed in is not changed itself, only
     * its descendants.
     */
    public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }

    /**
     * Both bounds are inclusive: randomInt(1, 6) calls nextInt(6) and adds 1, which gives 1 to 6.
     * If max is less than min, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    public int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Tipos que pueden ser pasados como parámetros al cifrado
     * md2, md5, sha-1, sha-256, sha-384 y sha-512
     */
    private String getCifrado(String cadena, String tipo) {
        // Obtenemos una instancia del Objeto para cifrar la cadena
        MessageDigest digest = null;
        // An unknown algorithm name is rethrown as an unchecked RuntimeException. The string is
        // encoded with the platform default charset, which is UTF-8 on Android.
        byte[] bytes = null;
        try {
            // Instanciamos el objeto con una instancia de acuerdo al tipo
            digest = MessageDigest.getInstance(tipo);
            // Obtenemos los bytes de la cadena
            bytes = cadena.getBytes();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // updates the digest using the specified array of bytes
        digest.update(bytes);
        // Convierte el resumen hash calculado en el valor resultado basado en bytes
        bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0 to 255, and OR-ing 0x100 forces three hex digits; substring(1, 3)
            // keeps the last two, so leading zeros survive. For example 0x0A becomes 0x10A, "10a",
            // then "0a". The output is lowercase.
            sb.append(
                    Integer.toHexString(
                            (bytes[i] & 0xFF) | 0X100).substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * Encriptar con Algoritmo MD5
     * @param cadena
     * @return
     */
    public String getMD5(String cadena) {
        // Gives a 32-character lowercase hex string, from MD5's 16 bytes.
        return getCifrado(cadena, "MD5");
    }

    /**
     * Encriptar con algoritmo SHA1
     * @param cadena
     * @return
     */
    public String getSHA1(String cadena) {
        // Gives a 40-character lowercase hex string, from SHA-1's 20 bytes.
        return getCifrado(cadena, "SHA1");
    }

    /**
     * Capitaliza o pone en mayúsculas la primera letra de cada palabra de un string
     * @param line: string a capitalizar
     * @return
     */
    private String capitalize(String line) {
        // A null or empty input is returned unchanged.
        if (TextUtils.isEmpty(line))
            return line;

        char[] array = line.toCharArray();
        StringBuilder buffer = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : array) {
            // Only the first letter after the start or after whitespace is uppercased. Other
            // letters keep their case, so "iPhone" becomes "IPhone". A leading non-letter does not
            // reset the flag, so "(abc" becomes "(Abc".
            if (capitalizeNext && Character.isLetter(c)) {
                buffer.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            buffer.append(c);
        }
        return buffer.toString();
    }

    /**
     * Devuelve el modelo del dispositivo que se esta usando actualmente
     * @return
     */
    public String getModelOfDevice(){
        // The prefix check is case-sensitive. For example, manufacturer "samsung" with model
        // "SM-G960F" gives "Samsung SM-G960F", while a model that already starts with the
        // manufacturer is returned alone, capitalized, so the name is not repeated.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns the system ANDROID_ID setting for this device.
     */
    public String getUUIDOfDevice(){
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Spanned fromHtml(String value) {
        // From Android N on, legacy mode is passed explicitly. Older versions use the one-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(value);
        }
    }

    /**
     * The request runs on a background thread through HttpClientWrapper, with 10 and the caller's
     * listener passed to its constructor. The response string is only logged, and onPostExecute
     * does nothing, so any outcome reaches the caller only through that listener.
     */
    public void checkConnection(OnChangeConnectionServer onChangeConnectionServer){
        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... strings) {
                // Creating service handler class instance
                HttpClientWrapper serviceHandler =  new HttpClientWrapper(10, onChangeConnectionServer);

                // Making a request to url and getting response
                String jsonStr = serviceHandler.makeServiceCall(DownloadManager.CHECK_CONNECTION_SERVER, 1, null);

                Utils.logE("Response Check Connection: ", "> " + jsonStr);

                if (jsonStr == null) {
                    // No se ha podido conectar con el servidor
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }
        }.execute();
    }

    /// Billing
    private void setupBilligClient(){
        // enablePendingPurchases is set on the builder, and this activity is the purchase
        // listener. Each call builds a new client and overwrites the field.
        this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a successful connection it checks for purchases left unprocessed. On any
                // other code it only logs.
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                    Utils.logE(TAG, "Se ha realizado la conexión con exito del cliente de compra. Buy In App");

                    // El cliente de compra ya está conectado. Comprobamos las compras anteriores y para ver si hay alguna por verificar
                    // No comprobamos cuando estamos en splashscreen
                    inAppBillingQueryPurchases();
                }
                else{
                    Utils.logE(TAG, "NO se ha realizado la conexión del cliente de compra. Respuesta: "+billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnecting calls setupBilligClient again, which builds a new client rather
                // than restarting the old one.
                Utils.logE("ParentActivity", "Buy In App: Se ha realizado la desconexión correctamente");
                // Intentamos reconectar nuevamente
                setupBilligClient();
            }
        });
    }

    /**
     * Requires a logged-in user, shows the loading card, and queries details for the single in-app
     * SKU. The card is hidden again as soon as the query answers. If the client is not ready, the
     * card is hidden and only a log line is written, with no message shown to the user.
     */
    public void buyHideAds(){

        if(userLogged == null) {
            setTextError(contentAllPages, getString(R.string.init_session_to_realice_action));
            return;
        }
        disableClicks(contentAllPages, null, true);

        if (this.billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(skuPaymentHideAds);
            SkuDetailsParams params = SkuDetailsParams.newBuilder().
                    setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

            this.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                    enabledClicks(contentAllPages, true);

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        // The first returned detail whose SKU equals skuPaymentHideAds is used.
                        // The loop stops there.
                        SkuDetails skuDetails = null;
                        for(SkuDetails detailsItem: skuDetailsList){
                            Utils.logE("ParentActivity", "Detalles de cada producto "+detailsItem.getSku());
                            if(detailsItem.getSku().equals(skuPaymentHideAds)){
                                skuDetails = detailsItem;
                                break;
                            }
                        }

                        BillingFlowParams billingFlowParams = BillingFlowParams
                                .newBuilder()
                                .setSkuDetails(skuDetails)
                                .setObfuscatedAccountId(userLogged.getIduser())
                                .build();

                        // launchBillingFlow returns once the flow has been started. The purchase
                        // result itself arrives later in onPurchasesUpdated.
                        BillingResult billingResultFlow = billingClient.launchBillingFlow(ParentActivity.this, billingFlowParams);
                        int responseCode = billingResultFlow.getResponseCode();
                        Utils.logE("ParentActivity", "Código de respuesta "+responseCode);
                        switch (responseCode) {
                            case BillingClient.BillingResponseCode.OK:
                                //Proceso de compra exito
                                break;
                            default:
                                //Proceso de compra error
                                setTextError(contentAllPages, getString(R.string.error_unknown));
                                break;
                        }

                    } else {
                        Utils.logE("ParentActivity", "Ha ocurrido un error al obtener los productos a comprar");
                    }
                }
            });
        } else {
            enabledClicks(contentAllPages, true);
            Utils.logE("ParentActivity", "Inténtalo de nuevo más tarde. El cliente no está conectado aún");
        }
    }

    /**
     * Each purchase is consumed first. Only after a successful consume with a non-blank token is
     * its state checked. A PURCHASED state then leads to an access-token request and a server
     * update, and every other state ends silently after consumption.
     */
    private void checkIfPurchaseIsOk(List<Purchase> purchases) {

        if(purchases != null && purchases.size() > 0) {
            for(final Purchase purchase: purchases) {
                if(purchase != null){
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !Utils.isStringNullOrEmpty(purchaseToken)){
                                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                                    // La compra está OK. Notificamos la nueva compra en la aplicación
                                    Utils.logE("ParentActivity", "Purchase is Ok");

                                    // Pedimos el accessToken
                                    ApiOauth apiOauth = new ApiOauth();
                                    // The server call is made only inside this callback, because
                                    // updateHideAds needs the access token. A blank token shows
                                    // the error snackbar instead.
                                    apiOauth.getAccessToken(userLogged, new ApiOauth.OnAccessToken() {
                                        @Override
                                        public void onAccessTokenDownloaded(String accessToken) {

                                            if(!Utils.isStringNullOrEmpty(accessToken)) {

                                                // A purchase without an order id is reported with ""
                                                // rather than null.
                                                String orderId = !Utils.isStringNullOrEmpty(purchase.getOrderId()) ? purchase.getOrderId() : "";

                                                // Notificamos la compra al servidor
                                                disableClicks(contentAllPages, null, true);
                                                downloadManager.updateHideAds(userLogged, purchaseToken, orderId, accessToken, new PlansRefreshListener() {
                                                    @Override
                                                    public void onResult(Object data, int quantity) {

                                                        enabledClicks(contentAllPages, true);

                                                        // Only a quantity of exactly 1 counts as success.
                                                        // Any other count shows the error.
                                                        if (quantity != 1) {
                                                            setTextError(contentAllPages, getString(R.string.error_update_hide_ads));
                                                        } else{
                                                            setTextSuccess(contentAllPages, getString(R.string.hide_ads_successfull));
                                                            // userLogged is a detached copy, so the flag is
                                                            // written back inside a transaction and the user is
                                                            // then read again from Realm.
                                                            userLogged.setHideAds(true);

                                                            realm.beginTransaction();
                                                            realm.insertOrUpdate(userLogged);
                                                            realm.commitTransaction();
                                                            userLogged = getUserLogged();

                                                            // Informamos de que los anuncios se han eliminado correctamente
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    setTextSuccess(contentAllPages, getString(R.string.ads_hidden_correctly));
                                                                }
                                                            }, 1000);

                                                            // Redirigimos a la principal
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    // Volvemos a la pantalla principal
                                                                    Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                                                                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    startActivity(mainActivity);
                                                                }
                                                            }, 1000);
                                                        }
                                                    }
                                                });
                                            }else{
                                                setTextError(contentAllPages, getString(R.string.error_update_hide_ads));
                                            }
                                        }
                                    });

                                }
                            }else{
                                Utils.logE("ParentActivity", "La compra no es válida: Código respuesta:"+billingResult.getResponseCode()+" message: "+billingResult.getDebugMessage());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Called by the billing client after a purchase flow and directly from
     * inAppBillingQueryPurchases, so purchases found at startup or on resume go through the same
     * path. A null purchase list with an OK result only logs the generic error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        Utils.logE("ParentActivity", "On purchased Updated: "+billingResult.getResponseCode());
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
            checkIfPurchaseIsOk(purchases);
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Utils.logE("ParentActivity", " El usuario ha cancelado la compra");
        }else{
            Utils.logE("ParentActivity", "Ha ocurrido un error al realizar la compra");
        }
    }

    /**
     * Does nothing until the client is connected, and never runs on SplashScreenActivity.
     */
    private void inAppBillingQueryPurchases(){

        if(billingClient != null && billingClient.isReady()) {

            // Comprobamos que no estemos en splashscreen
            if(this instanceof SplashScreenActivity){
                return;
            }

            Utils.logE("ParentActivity", "Comprobamos la compra realizada");

            // queryPurchases returns the in-app purchases the billing client has cached, and the
            // result is passed straight into onPurchasesUpdated.
            Purchase.PurchasesResult purchasesResult = this.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            onPurchasesUpdated(purchasesResult.getBillingResult(), purchasesResult.getPurchasesList());
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the instance ends Realm access for this activity. userLogged is a detached copy,
        // so it is not tied to this instance.
        if(realm != null)
            realm.close();

        super.onDestroy();
    }

}
