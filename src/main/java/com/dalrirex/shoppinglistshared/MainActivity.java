package com.dalrirex.shoppinglistshared;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.list.TileSelectionAdapter;
import com.dalrirex.adswappsstudio.interfaces.OnAdListener;
import listeners.InterstitialCallback;
import app.ads.AdManagerView;
import databinding.ActivityMainBinding;
import dialogs.CustomDialog;
import com.dalrirex.shoppinglistshared.stats.Stats;
import com.dalrirex.shoppinglistshared.stats.TypeStats;
import listeners.AccessTokenCallback;
import listener.CategoriesListener;
import listener.ListCallback;
import listener.ShoppingListCallback;
import listeners.OnCompleteListener;
import listeners.PlansRefreshListener;
import listener.StatusCallback;
import app.model.NamedValue;
import models.PendingProductUpdate;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;
import Z5.AppUtils;
import Z5.DividerItemDecoration;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.MobileAds;
import com.dalrirex.customfonts.RobotoTextView;
import com.dalrirex.shoppinglistshared.notifications.RegistrationIntentService;

import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Main screen showing the user's shopping lists. It keeps the local database and the server in
 * sync, handles push updates for lists and products, and runs the ads and the notification
 * permission flow.
 */
public class MainActivity extends BottomNavActivity implements TileSelectionAdapter.SelectionListener, CategoriesListener, InterstitialAdExtendedListener, InterstitialCallback {

    private static MainActivity instance;
    private final String tag = getClass().getSimpleName();
    private androidx.appcompat.view.ActionMode actionMode;
    private ActivityMainBinding binding;
    private AdManagerView adManager;
    /**
     * This is the same list object the adapter is built with, so it is only ever changed in place
     * (clear, addAll, add, remove) and never reassigned; the adapter then keeps showing current
     * data.
     */
    private ArrayList lists = new ArrayList<>();

    // Adaptador del RecyclerView
    private TileSelectionAdapter adapter;

    // Callback para las acciones sobre los elementos del menu de seleccion
    private ActionModeCallback actionModeCallback;

    // Vista para cuando no se muestran listas
    private View emptyView;

    // Receiver para las notificaciones push
    private BroadcastReceiver receiver;

    // Para controlar cuando se sale de la APP
    private boolean exitPressed;

    // Usuario de la aplicacion
    private User user;

    // Valores iniciales de permisos
    private boolean notificationsEnabled = true;
    private String[] permissions;

    // Lanzador para abrir la configuracion del sistema
    private ActivityResultLauncher permissionLauncher;

    // Request code para permisos
    private final int requestCode = 100;

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdFailed(String s) {
        AppUtils.log(tag,"AdFailedError " + s);
        // A failed interstitial goes through the same fallback as a failed banner.
        onAdsFailed();
    }

    @Override
    public void onAdClosed() {
        // adManager stays null when onCreate returned early for a missing user.
        if (adManager == null) return;
        // Loads the next interstitial as soon as one is closed, so one is ready for the next list
        // creation.
        adManager.loadAdmobInterstitial(getString(R.string.admob_interstitial_unit_id),this);
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onRewardedAdCompleted() {

    }

    @Override
    public void onRewardedAdServerSucceeded() {

    }

    @Override
    public void onRewardedAdServerFailed() {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AppUtils.log(tag,"Error al acargar el interstitial: " + adError.getErrorCode() + ": " + adError.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so getInstance() returns this screen even when onCreate exits
        // early for a missing user.
        instance = this;
        // Registered in onCreate, before the activity is started; the result launcher must be
        // created at this point.
        registerPermissionLauncher();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // The flag is written before the statistic is sent, so the download is counted at most
        // once per install, even if sending fails.
        if (!prefs.getBoolean("previously_started", false)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("previously_started", true);
            edit.apply();
            Stats stats = new Stats();
            stats.addNewStat(TypeStats.DOWNLOAD);
        }

        // Creamos el binding
        binding = ActivityMainBinding.inflate(getLayoutInflater());

        // Establecemos el contentView de binding
        setActivityContent(binding.getRoot());

        // Obtenemos el usuario, si no hay usuario indicamos que haga login
        user = getCurrentUser();
        // Without a user, everything below is skipped: no ads, adapter, receiver or list loading.
        // The lifecycle methods therefore null-check adManager, and nothing else may assume those
        // fields are set.
        if (user == null) {
            fab.hide();
            showLoginRequired(contentLayout, getString(R.string.login_to_continue), MainActivity.class);
            return;
        } else {
            AppUtils.log(tag,"Email: " + user.getEmail());
            AppUtils.log(tag,"Nombre: " + user.getFullName());
        }

        // Obtenermos la vista para los anuncios
        adManager = new AdManagerView(this);

        AppUtils.log(tag,"El usuario ha pagado los anuncios: " + (user.isPremium() || isFlagEnabled("hide_ads")));

        // Ads load only when the user is neither premium nor has the hide_ads flag. The same test
        // guards the interstitial after a list is created.
        if (!user.isPremium() && !isFlagEnabled("hide_ads")) {

            AppUtils.log(tag,"GDPR: Cargamos anuncios");

            binding.bannerView.setActivity(this);
            binding.bannerView.setOnAdListener(new OnAdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(String s) {
                    AppUtils.log(tag,"GDPR: Error al cargar anuncio: " + s);
                    onAdsFailed();
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
            binding.bannerView.createAdView(getString(R.string.admob_id_banner_facebook), null, true);
            binding.bannerView.requestAd(false,false);
            // 0.02f means ad audio plays at 2% of the app volume.
            MobileAds.setAppVolume(0.02f); // Volumen de los anuncios al 2%
        } else {
            // Si hemos comprado el producto premium deshabilitamos los anuncios
            adManager.setVisibility(View.GONE);
            binding.bannerView.setVisibility(View.GONE);
        }

        // Agregamos el callback de MainActivity
        actionModeCallback = new ActionModeCallback();

        // Creamos un manger para el RecyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(MainActivity.this, 1));

        // Creamos el receiver para las notificaciones push
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action strings must match the ones the notification service broadcasts; an
                // intent with no action would throw here.
                if (intent.getAction().equals("registrationComplete")) {
                    subscribeGlobalTopic();
                } else if (intent.getAction().equals("sentTokenToServer")) {
                    AppUtils.log(tag,"GCM registration id is sent to our server");
                } else if (intent.getAction().equals("pushNotification")) {
                    onPushNotificationReceived(intent);
                }
            }
        };

        // Primero mostramos las listas almacenadas en la BD del movil
        syncLocalLists(null,true);
        // The syncLocalLists(null, true) call just above has no server data. It deletes nothing
        // and inserts nothing, so it only loads the stored lists into lists, ordered by timestamp,
        // before this first adapter is built.
        setupAdapter(lists);

        // Luego cargamos las listas del servidor, si hay conexion
        loadRemoteLists();

        // Pedimos permiso para recibir notificaciones
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
            checkNotificationPermission();
        }
    }

    public static synchronized MainActivity getInstance() {
        return instance;
    }


    @Override
    public void onDestroy() {

        // Destruimos los anuncios
        if (binding != null)
            binding.bannerView.destroy();

        if (adManager != null)
            adManager.destroy();

        // A destroyed screen is no longer the one getInstance hands out.
        if (instance == this)
            instance = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Pausamos los anuncios
        if(adManager != null)
            adManager.pause();

        // Si el binding no es nulo pausamos el banner
        if (binding != null)
            binding.bannerView.pause();

        // Registered again in onResume, so each notification is handled once
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The requestCode field is the one passed to requestPermissions.
        if (requestCode == this.requestCode) {
            // An empty result array, which happens when the request is interrupted, counts as
            // denied.
            notificationsEnabled = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (!notificationsEnabled) showSettingsDialog();
        }
        // The request code is passed on so that fragments and the base class still receive their
        // own results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {

        //Registramos el receiver para las notificaciones push
        // receiver stays null when onCreate returned early for a missing user.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter("registrationComplete"));
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter("pushNotification"));
        }

        // Reanudamos los anuncios
        if (adManager != null)
            adManager.resume();

        // Si el binding no es nulo reanudamos el banner
        if (binding != null)
            binding.bannerView.resume();

        // Desactivamos el flag 'welcome_to_premium'
        if (getIntent().getBooleanExtra("welcome_to_premium", false)) {
            AppUtils.log(tag,"COMPROBAMOS COMPRAS PENDIENTES: CAMBIADO A FALSE");
            getIntent().putExtra("welcome_to_premium",false);
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Ponemos a cero la cantidad de items en el carrito
        setCartBadgeCount(0);

        // The flag is cleared before the request is made, so the lists are reloaded once per
        // request and not on every later start.
        if (configAppPreferences.getBoolean("reload_lists")) {
            // Volvemos a poner la shared en falso para indicar que ya se han cargado listas
            configAppPreferences.putBoolean("reload_lists",false);

            // Las cargamos de nuevo
            showProgress(true);
            // user is not checked here. This branch assumes a logged-in user whenever reload_lists
            // is set.
            shoppingService.getShoppingListsAsync(user.getId(),this);
        }

        // Si venimos de la compra premium mostramos la ventana modal de agradecimiento
        if (getIntent().getBooleanExtra("welcome_to_premium", false))
            showPremiumThanksDialog(getIntent().getBooleanExtra("welcome_to_premium_familiar", false));
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialActivityDestroyed() {

    }

    private void checkNotificationPermission() {

        // Comprobamos si tenemos permiso de notificaciones
        notificationsEnabled = (notificationsEnabled && (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED));

        // Si la App no tiene permisos de notificacion los pedimos
        if (!notificationsEnabled)
            showNotificationRationale();
    }

    // Muestra el mensaje para pedir permisos de notificaciones
    private void showNotificationRationale() {

        // Creamos un dialogo personalizado
        CustomDialog.Builder builder = new CustomDialog.Builder();

        // Mostramos el dialogo de permisos de notificaciones
        builder.setIcon(R.drawable.samsung_logo_64)
                .setTitle(getString(R.string.important_configuration))
                .setMessage(getString(R.string.allow_notifications_message))
                .setCancelable(true)
                .setButtonText(getString(R.string.allow))
                .setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Al pulsar el boton de aceptar pedimos los permisos
                        ActivityCompat.requestPermissions(MainActivity.this,permissions,requestCode);
                    }
                }).build()
                .create()
                .show(getSupportFragmentManager(),"View_Dialog_Notifications");


    }

    // Muestra el mensaje para ir a la configuracion
    private void showSettingsDialog() {

        // Creamos un dialogo personalizado
        CustomDialog.Builder builder = new CustomDialog.Builder();

        // Mostramos el dialogo de permisos de notificaciones
        builder.setIcon(R.drawable.samsung_logo_64)
                .setTitle(getString(R.string.notifications_settings_title))
                .setMessage(getString(R.string.allow_notifications_settings_message))
                .setButtonText(getString(R.string.settings))
                .setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Al pulsar el boton de aceptar abrimos la configuracion de la App
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI opens this app's own system settings page. The result
                        // comes back in onPermissionResult.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        permissionLauncher.launch(intent);
                    }
                }).build()
                .create()
                .show(getSupportFragmentManager(),"View_Dialog_Notifications");


    }

    @Override
    protected void onAddListClick() {
        super.onAddListClick();

        AppUtils.log(tag,"Recibod en MainActivity");

        // Checked again here because onCreate stops without building the list screen when no user
        // is logged in.
        if (getCurrentUser() == null) {
            showErrorSnackbar(getString(R.string.login_first));
            return;
        }

        showNewListDialog();
    }


    /**
     * Callback que se ejecuta cuando se recibe la respuesta del servidor al pedir
     * las chat rooms para el usuario
     */
    @Override
    public void onResult(int status, final ArrayList chatRooms, ArrayList categories) {
        hideProgress(true);
        AppUtils.log(tag, "STATUS RECIBIDO: " + status);

        AccessTokenCallback listener = new AccessTokenCallback() {
            @Override
            public void onResult(boolean correct) {
                if (correct && user != null) {
                    //Intentamos volver a descargar las listas
                    AppUtils.log(tag, "Hemos generado un nuevo AccessToken y volvemos a descargar las listas");
                    shoppingService.getShoppingListsAsync(user.getId(),MainActivity.this);
                } else {
                    AppUtils.log(tag, "ACCESSTOKEN Resultado: " + correct);
                }
            }
        };


        // Comprobamos el Access Token
        if (!checkAccessToken(status,true,binding.mainLayout,listener))
            AppUtils.log(tag,"El Access Token ha caducado.");

        // Almacenamos los elementos recibidos
        storeProducts(categories,true);

        // Actualizamos las listas recibidas con el servidor con las locales para actualizar sus nombres
        syncLocalLists(chatRooms,false);

        // Comprobamos las listas pendientes de enviar
        syncPendingLists(null);

        // Nos suscribimos a todos los tematicos para las listas que están en el servidor
        if (chatRooms != null && chatRooms.size() > 0)
            subscribeListTopics();

        // Almacenamos la lista recibida en la lista general y actualizamos el adaptador
        setupAdapter(lists);

        // Obtenemos el extra enviado desde la notification
        Intent intent = getIntent();
        // The extra is set when the screen is opened from a notification. It is read on every room
        // response, so the detail screen opens each time rooms are received while this intent is
        // current.
        String chatRoomId = intent.getStringExtra("id_shopping_list");

        AppUtils.log(tag,"Chat Room recibida: " + chatRoomId);

        //Si no hay mensaje no abrimos la clase correspondiente
        if (!AppUtils.isNullOrEmpty(chatRoomId)) {
            Intent i = new Intent(this,ShoppingListActivity.class);
            i.putExtra("id_shopping_list",chatRoomId);
            startActivity(i);
        }
    }

    /**
     * Recibe una notificacion push desde FCM para actualizar la lista completa
     * o para añadir un nuevo elemento a la lista local
     *
     * @param intent Con la info para actualizar la informacion del elemento
     */
    @Override
    protected void onPushNotificationReceived(Intent intent) {

        // The type codes are the ones the notification sender uses. -1 means the extra was
        // missing, and that case falls through to the base class.
        int pushType = intent.getIntExtra("type",-1);

        AppUtils.log(tag,"Recibido en MainActivity " + pushType);

        // Productos eliminados por otros usuarios
        if (pushType == 6) {

            String[] productsDeleted = intent.getStringArrayExtra("array_deleted_products");

            if (productsDeleted != null && productsDeleted.length != 0) {
                String listId = intent.getStringExtra("id_shopping_list");
                // The list name is looked up only for the message. An unknown list id gives an
                // empty name, not an error.
                ShoppingListItem parentList = realm.where(ShoppingListItem.class).equalTo("idRoom", listId).findFirst();
                String name = "";
                if (parentList != null && !isBlank(parentList.getName()))
                    name = parentList.getName();
                showMessage(contentLayout,getString(R.string.products_deleted_description_from_others,name));
            }

        } else if (pushType == 1) {

            // Obtenemos el producto modificado y el ID de la lista
            ShoppingItem shoppingItem = (ShoppingItem) intent.getSerializableExtra("message");
            String chatId = intent.getStringExtra("id_shopping_list");

            if (shoppingItem != null && chatId != null)
                applyProductUpdate(chatId, shoppingItem);

        } else if (pushType == 7) {

            // Obtenemos la lista de productos enviada por FCM y el ID de la lista
            ArrayList productList = (ArrayList) intent.getSerializableExtra("array_products_added");
            String chatId = intent.getStringExtra("id_shopping_list");

            if (productList != null && productList.size() > 0 && chatId != null) {

                // Each product becomes a separate update, so a list's unread count goes up once
                // for each product in the batch.
                for (Object o : productList)
                    applyProductUpdate(chatId, (ShoppingItem) o);

            } else {
                AppUtils.log(tag,"El array de productos no ha podido ser recibido");
            }


        } else if (pushType == 2) {

            // Este tipo de notificacion no se procesa en esta pantalla

        } else if (pushType == 5) {

            final ShoppingListItem shoppingListItem = (ShoppingListItem) intent.getSerializableExtra("chat_room_added");

            if (shoppingListItem != null) {

                showInfoSnackbar(getString(R.string.chat_room_added,shoppingListItem.getName()));

                // Añadimos la nueva lista
                shoppingListItem.setChecked(true);
                // Marked as sent before the sync, so a later server-driven sync does not treat the
                // new list as a pending upload.
                lists.add(shoppingListItem);

                // Sincronizamos las listas locales con las del servidor
                syncLocalLists(lists,true);
                updateEmptyView(lists);
                adapter.notifyDataSetChanged();

                // Descargamos los productos de esta nueva lista y los almacenamos
                ListCallback listener = new ListCallback() {
                    @Override
                    public void onResult(ArrayList items, int status) {

                        if (!checkAccessToken(status,true,binding.mainLayout,null))
                            AppUtils.log(tag,"El Access Token ha caducado.");

                        // Si esta todo bien almacenamos los productos de la lista
                        if (status == 1 && items != null) {
                            if (items.size() > 0) {
                                storeProducts(items,true);
                            }
                        }
                    }
                };
                shoppingService.getProductsAsync(shoppingListItem.getListId(),listener);

            } else {
                AppUtils.log(tag,"Chat room nula");
            }

        } else if (pushType == 4) {

            String[] expelledRooms = intent.getStringArrayExtra("array_expelled_rooms");

            if (expelledRooms != null && expelledRooms.length > 0) {

                // Iteramos sobre las listas para ver si las expulsadas son de esa lista para
                // eliminarla en la vista
                boolean isExpelled;

                // Removes through the iterator; calling lists.remove inside this loop would throw
                // ConcurrentModificationException.
                for (Iterator<ShoppingListItem> iterator = lists.iterator(); iterator.hasNext(); ) {

                    ShoppingListItem shoppingListItem = iterator.next();
                    isExpelled = false;

                    for (int i = 0; i < expelledRooms.length; i++) {
                        if (shoppingListItem.getListId().equals(expelledRooms[i])) {
                            isExpelled = true;
                            break;
                        }
                    }

                    if (isExpelled) {
                        // Aviso de lista eliminada
                        showErrorSnackbar(getString(R.string.chat_room_expelled,shoppingListItem.getName()));

                        // Elimina de la lista de listas
                        iterator.remove();
                    }
                }

                // Sincronizamos las listas locales con las obtenidas del servidor
                syncLocalLists(lists,true);

                // Actualizamos la vista
                adapter.notifyDataSetChanged();
                updateEmptyView(lists);
            }

        } else {
            // Notificaciones de otro tipo
            super.onPushNotificationReceived(intent);
        }

    }

    // Actualiza una lista con un producto
    private void applyProductUpdate(String chatId, ShoppingItem shoppingItem) {
        ShoppingListItem list;
        for (Iterator<ShoppingListItem> iterator = lists.iterator(); iterator.hasNext(); ) {
            list = iterator.next();
            if (list.getListId().equals(chatId)) {
                int idx = lists.indexOf(list);
                list.setLastMessage(shoppingItem.getDescription());
                list.setQuantity(list.getQuantity() + 1);
                lists.set(idx, list);
                break;
            }
        }
        syncLocalLists(lists, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when there are items to show. When the list is empty it replaces any existing
     * empty view with a new one, so empty views never stack up.
     */
    public boolean updateEmptyView(ArrayList items) {
        if (items != null && items.size() != 0)  {
            // Quitamos la vista de vacio
            if (emptyView != null)
                binding.mainLayout.removeView(emptyView);
            return true;
        }

        if (emptyView != null)
            binding.mainLayout.removeView(emptyView);

        // Mostramos la vista vacia
        emptyView = showEmptyView(binding.mainLayout,getString(R.string.large_empty_shopping_lists),getString(R.string.empty_shopping_lists_description));
        return false;
    }

    // Sincroniza las listas locales con las recibidas del servidor
    private void syncLocalLists(ArrayList shoppingLists, boolean isLocalSync) {

        ArrayList<ShoppingListItem> cachedLists;

        // Obtenemos las listas locales
        if (isLocalSync)
            cachedLists = new ArrayList<>(realm.where(ShoppingListItem.class).sort("timestamp", Sort.ASCENDING).findAll());
        else // Obtenemos los elementos que se han enviado al servidor antes incluso
            cachedLists = new ArrayList<>(realm.where(ShoppingListItem.class).equalTo("sendedToServer", true).sort("timestamp", Sort.ASCENDING).findAll());

        // Si la lista del servidor es nula borramos los elementos guardados locales
        if (shoppingLists == null)
            cachedLists.clear();

        // Variable para cada item
        ShoppingListItem shoppingListItem;

        if (cachedLists.size() > 0) {
            // Iteramos sobre la lista local y la actualizamos con el contenido de la lista del servidor
            for (ShoppingListItem list : cachedLists) {

                // Buscamos el elemento en la lista del servidor
                shoppingListItem = findListById(shoppingLists, list);

                // Si no ha sido encontrado lo borramos de la BD, no existe en el servidor
                if (shoppingListItem == null) {
                    // Borramos primero los productos de esa lista
                    realm.beginTransaction();
                    RealmResults<ShoppingItem> items = realm.where(ShoppingItem.class)
                            .equalTo("parentList.idRoom", list.getListId())
                            .findAll();

                    items.deleteAllFromRealm();

                    AppUtils.log(tag,"Eliminamos la lista " + list.getName());

                    shoppingListItem = realm.where(ShoppingListItem.class).equalTo("idRoom", list.getListId()).findFirst();
                    shoppingListItem.deleteFromRealm();

                    realm.commitTransaction();
                } else {
                    // Si ha sido encontrado indicamos el item correspondiente
                    realm.beginTransaction();

                    // Lo buscamos en la lista del servidor
                    shoppingListItem = findListById(shoppingLists, list);

                    // Si existe lo editamos
                    if (shoppingListItem != null) {
                        AppUtils.log(tag,"Editamos la lista " + list.getName());
                        realm.copyToRealmOrUpdate(shoppingListItem);
                    }

                    realm.commitTransaction();

                }
            }
        }


        // Iteramos sobre la lista del servidor y si no se encuentra en la BD lo almacenamos
        if (shoppingLists != null && shoppingLists.size() > 0) {
            // Lists missing from the database are inserted one by one. Matching is by idRoom with
            // an exact comparison, while findListById above ignores case.
            for (Object o : shoppingLists) {
                ShoppingListItem item = (ShoppingListItem) o;
                if (realm.where(ShoppingListItem.class).equalTo("idRoom", item.getListId()).findFirst() == null) {

                    // Si el item no esta en la BD de android la añade
                    AppUtils.log(tag,"A\u00f1adimos " + item.getName() + " a la BD del movil con ID " + item.getListId());

                    // Almacena el elemento en Realm
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(item);
                    realm.commitTransaction();
                }
            }
        }

        // Actualizamos el array de objetos con el contenido sincronizado
        cachedLists = new ArrayList<>(realm.copyFromRealm(realm.where(ShoppingListItem.class).sort("timestamp", Sort.ASCENDING).findAll()));
        AppUtils.log(tag,"Tama\u00f1o desde la BD del movil: " + cachedLists.size());
        // Cleared and refilled in place so the adapter's reference stays valid; see the lists
        // field.
        lists.clear();
        lists.addAll(cachedLists);
    }

    // Agrega un idList a una lista local para sincronizarla posteriormente con el servidor
    private NamedValue addPendingDeletion(String idList, String userID) {

        // Ids starting with "-" are never queued for deletion on the server, and null is returned
        // instead of a queued entry.
        if (idList != null && idList.startsWith("-"))
            return null;

        realm.beginTransaction();
        NamedValue list = new NamedValue(idList,userID);
        realm.copyToRealmOrUpdate(list);
        realm.commitTransaction();

        return list;
    }

    // Comprueba si hay listas pendiente de sincronizar con el servidor para hacerlo
    public void syncPendingLists(final OnCompleteListener listener) {

        // Evitamos que se produzcan errores comprobando que la BD no sea nula
        if (realm == null || realm.isClosed()) return;

        ArrayList<ShoppingListItem> pendingLists = new ArrayList<>(realm.copyFromRealm(realm.where
                (ShoppingListItem.class).equalTo("sendedToServer", false).findAll()));

        // Si no hay listas pendientes de sincronizar no hacemos nada
        if (pendingLists.size() == 0) {
            // Si hay listener devolvemos un callback
            if (listener != null) listener.onComplete();
        } else {
            for (ShoppingListItem l : pendingLists)
                AppUtils.log(tag,l.getName() + " no se ha enviado al servidor  ID: " + l.getListId());

            // user is not checked here. Callers reach this only after onCreate has found a
            // logged-in user.
            shoppingService.addPendingListsAsync(user.getId(), pendingLists, new PlansRefreshListener() {
                @Override
                public void onResult(Object receivedItems, int status) {

                    // A null result leaves the pending lists unchanged, so they are sent again on
                    // the next sync.
                    if (receivedItems != null) {
                        // Si vienen elementos significa que se ha podido enviar la solicitud
                        ArrayList<ShoppingListItem> shoppingListItems = (ArrayList) receivedItems;

                        for (ShoppingListItem item : shoppingListItems) {
                            // Marca a true
                            item.setChecked(true);

                            if (lists != null)
                                lists.add(item);
                        }

                        // Recibidos, los sincroniza
                        syncLocalLists(lists,true);

                        realm.beginTransaction();

                        // Iteramos sobre los elementos recibidos para eliminar su correspondiente por si existe
                        for (ShoppingListItem item : shoppingListItems) {

                            // Obtenemos los productos de la lista aleatoria (barcode)
                            RealmResults<ShoppingItem> randomProducts = realm.where(ShoppingItem.class)
                                    .equalTo("parentList.idRoom", item.getBarcode())
                                    .findAll();

                            RealmResults<PendingProductUpdate> updatedProducts = realm.where(PendingProductUpdate.class)
                                    .equalTo("parentList.idRoom", item.getBarcode())
                                    .findAll();

                            AppUtils.log(tag,"Hay " + randomProducts.size() + " productos pendientes de env\u00edo asociados a la lista aleatoria");

                            // Los pasamos a la lista definitiva (listID)
                            ShoppingListItem targetList;
                            if (randomProducts.size() > 0) {
                                targetList = realm.where(ShoppingListItem.class).equalTo("idRoom", item.getListId()).findFirst();

                                if (targetList != null)
                                    for (ShoppingItem product : randomProducts) {
                                        product.setCategory(targetList);
                                        AppUtils.log(tag,"Actualizado el padre del producto " + product.getDescription() + " pendiente de a\u00f1adir");
                                    }

                            }

                            if (updatedProducts.size() > 0) {
                                targetList = realm.where(ShoppingListItem.class).equalTo("idRoom", item.getListId()).findFirst();

                                if (targetList != null) {
                                    for (PendingProductUpdate updatedProduct : updatedProducts) {
                                        updatedProduct.setParentList(targetList);
                                        AppUtils.log(tag,"Actualizado el padre del producto " + updatedProduct.getName() + " pendiente de actualizar");
                                    }
                                }
                            }

                            // Eliminamos la lista antigua de la lista de listas
                            int idx = indexOfListById(item.getBarcode());

                            // The temporary list may already have left lists through the earlier
                            // sync, so a missing index is skipped.
                            if (idx >= 0)
                                lists.remove(idx);

                            // Eliminamos la lista antigua
                            ShoppingListItem deletedList = realm.where(ShoppingListItem.class).equalTo("idRoom", item.getBarcode()).findFirst();

                            if (deletedList != null) {
                                AppUtils.log(tag,"Eliminamos la lista antigua" + deletedList.getName() + " con ID: " + deletedList.getListId());
                                deletedList.deleteFromRealm();
                            }
                        }

                        realm.commitTransaction();

                        // Sincronizamos las listas locales con las obtenidas del servidor
                        syncLocalLists(lists,true);

                        // Actualizamos la vista
                        updateEmptyView(lists);
                        adapter.notifyDataSetChanged();
                    }

                    // Si hay listener devolvemos un callback
                    if (listener != null) listener.onComplete();
                }
            });
        }
    }

    // Comprueba si hay listas pendientes de eliminar para eliminarlas
    public void deletePendingLists(final OnCompleteListener listener) {

        // Evitamos que se produzcan errores comprobando que la BD no sea nula
        if (realm == null || realm.isClosed()) return;

        ArrayList<NamedValue> pendingDeletions = new ArrayList<>(realm.copyFromRealm(realm.where
                (NamedValue.class).findAll()));
        AppUtils.log(tag,"Total listas pendientes de eliminar: " + pendingDeletions.size());

        // Si no hay listas pendientes de eliminar no hacemos nada
        if (pendingDeletions.size() == 0) {
            // Si hay listener devolvemos un callback
            if (listener != null) listener.onComplete();
        } else {
            // Creamos una lista con el contenido de documentos que debemos de eliminar
            final ArrayList<String> ids = new ArrayList<>();

            // Recogemos el ID de la lsita que debemos de borrar
            for (NamedValue l : pendingDeletions)
                ids.add(l.getName());

            // Eliminamos las listas en el servidor
            shoppingService.deleteRoomsForUserAsync(ids,user.getId(), user.getId(),new StatusCallback() {
                @Override
                public void onResult(Integer status) {

                    // Comprobamos el Access Token
                    if (!checkAccessToken(status,true,binding.mainLayout,null))
                        AppUtils.log(tag,"El Access Token ha caducado.");

                    if (status == 1) {

                        NamedValue namedValue;

                        realm.beginTransaction();
                        for (String id : ids) {
                            // Removemos los productos de esa lista
                            deleteListProducts(id);

                            // Eliminamos el item de pendientes de borrar
                            namedValue = realm.where(NamedValue.class).equalTo("idList", id).findFirst();

                            if (namedValue != null) {
                                AppUtils.log(tag,"Lista pendiente eliminada");
                                namedValue.deleteFromRealm();
                            }
                        }

                        realm.commitTransaction();


                    }

                    // Si hay listener devolvemos un callback
                    if (listener != null) listener.onComplete();
                }
            });
        }
    }



    // Devuelve el indice de la lista correspondiente al ID
    private int indexOfListById(String id) {
        // Returns the position in lists of the list whose id matches, ignoring case, or -1 if
        // lists is empty or has no match.
        ShoppingListItem list;

        if (lists == null || lists.size() == 0)
            return -1;

        for (int i = 0; i < lists.size(); i++) {
            list = (ShoppingListItem) lists.get(i);

            if (list.getListId() != null && list.getListId().equalsIgnoreCase(id))
                return i;
        }

        return -1;
    }


    // Busca un elemento en la lista por su ID
    private ShoppingListItem findListById(ArrayList shoppingLists, ShoppingListItem selectedList) {

        // Si la lista recibida del servidor es nula o no tiene elementos termina
        if (shoppingLists == null || shoppingLists.size() == 0)
            return null;

        // Si hay elementos
        ShoppingListItem shoppingListItem;
        for (Object o : shoppingLists) {
            shoppingListItem = (ShoppingListItem) o;
            if (shoppingListItem.getListId().equalsIgnoreCase(selectedList.getListId()))
                return shoppingListItem;
        }

        return null;
    }

    // Muestra el dialogo para crear una nueva lista
    private void showNewListDialog() {

        // Configuramos la información necesaria para los anuncios
        AppUtils.log(tag,"Empresa anuncios: " + remoteConfig.getString("BusinessAds"));
        // Ads are set up each time the dialog opens, so an interstitial can be ready once the list
        // is created.
        adManager.initAds(this,remoteConfig.getString("BusinessAds"),getString(R.string.appnext_interstitial_id),this,getString(R.string.admob_interstitial_unit_id),this);

        // Obtenemos el layout del dialogo
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_list_input_dialog);

        // Obtenemos las Views que existen en el dialogo
        final RobotoTextView okButton = (RobotoTextView) dialog.findViewById(R.id.dialog_button_ok);
        final EditText listName = (EditText) dialog.findViewById(R.id.list_name);
        final TextView etListNameCounter = (TextView) dialog.findViewById(R.id.et_list_name_counter);
        final EditText listNote = (EditText) dialog.findViewById(R.id.list_note);
        final TextView etListNoteCounter = (TextView) dialog.findViewById(R.id.et_list_note_counter);

        // Escuchador para el longitud de lista
        listName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 25. For example, a 10-character name shows 15.
                // A longer text gives a negative number.
                etListNameCounter.setText(String.valueOf(25 - listName.length()));
            }
        });

        // Escuchador para el longitud de la nota
        listNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etListNoteCounter.setText(String.valueOf(25 - listNote.length()));
            }
        });

        // Listener para el boton de aceptar
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final ShoppingListItem shoppingListItem = new ShoppingListItem();
                // 1. Comprobar que el nombre no esta en blanco
                String strlistname = listName.getText().toString();
                if (isBlank(strlistname)) {
                    listName.setError(getString(R.string.empty_list_name_exception));
                    return;
                }

                // 2. Si la nota es nula dejamos una cadena vacia
                String strnote = listNote.getText().toString();
                if (isBlank(strnote))
                    strnote = "";


                // 3. Creamos un nuevo objeto con los datos
                shoppingListItem.setName(strlistname);
                shoppingListItem.setBrand(strnote);

                // Generamos el ID aleatorio para la lista
                final String randomId = AppUtils.generateRandomId(realm);

                // Sin conexion guardamos la lista en local
                if (isFlagEnabled("without_connection")) {
                    shoppingListItem.setListId(randomId);
                    shoppingListItem.setChecked(false);
                    shoppingListItem.setUnit(AppUtils.toTimestamp(new Date()));
                    lists.add(shoppingListItem);
                    syncLocalLists(lists,true);
                    updateEmptyView(lists);
                    adapter.notifyDataSetChanged();
                } else {

                    // Activamos la barra de progreso
                    showProgress(true);
                }

                // Cerramos el dialogo para que la espera sea mas corta para el usuario
                dialog.dismiss();

                // 4. Enviamos los datos al servidor para que se almacenen
                shoppingService.createShoppingListAsync(user.getId(),shoppingListItem,new ShoppingListCallback() {
                    @Override
                    public void onResult(ShoppingListItem shoppingListAdded, Integer status) {
                        hideProgress(true);

                        // Comprobamos el Access Token
                        if (!checkAccessToken(status,true,binding.mainLayout,null))
                            AppUtils.log(tag,"El Access Token ha caducado.");

                        if (status == 1) {

                            // Si ha sido creada localmente, la reemplazamos
                            if (isFlagEnabled("without_connection")) {
                                // Obtenemos la posicion de la lista local
                                int pos = indexOfListById(randomId);
                                AppUtils.log(tag,"Posiciona a eliminar: " + pos);
                                if (pos != -1)
                                    lists.remove(pos);
                            }

                            // La lista existe en el servidor
                            shoppingListAdded.setChecked(true);
                            lists.add(shoppingListAdded);

                            // Actualizamos la vista para reflejar los cambios
                            syncLocalLists(lists,true);
                            updateEmptyView(lists);
                            adapter.notifyDataSetChanged();

                            // Nos suscribimos a los tematicos de las listas
                            subscribeListTopics();

                            // Desplazamos la vista hasta la ultima lista
                            try {
                                // getAdapter() can be null. The exception is caught so that
                                // scrolling to the last item is simply skipped in that case.
                                binding.recyclerView.smoothScrollToPosition(binding.recyclerView.getAdapter().getItemCount() - 1);
                            } catch (NullPointerException ignored) {
                            }

                            // Mostramos un anuncio solo si el usuario no es premium y no tiene desbloqueados los anuncios
                            if (!user.isPremium() && !isFlagEnabled("hide_ads")) {
                                // The 500 ms delay lets the list refresh and scroll before the
                                // interstitial covers the screen.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Mostramos el Interstitial
                                        adManager.showInterstitial(remoteConfig.getString("BusinessAds"),MainActivity.this);
                                    }
                                },500);
                            }

                        } else {
                            // No se ha podido almacenar en el servidor
                            if (!isFlagEnabled("without_connection"))
                                showErrorSnackbar(getString(R.string.shopping_lists_not_deleted));

                            // Aviso de que se continua trabajando en local
                            AppUtils.log(tag,"No tenemos conexi\u00f3n por lo que no se ha podido almacenar la lista en el servidor");
                            AppUtils.log(tag,"***************************************************************************************************");
                            AppUtils.log(tag,"***************************************************************************************************");
                            AppUtils.log(tag,"***************************************************************************************************");

                        }
                    }
                });


            }
        });

        // Mostramos el dialogo
        dialog.show();
    }


    @Override
    public void onItemLongClick(int pos) {
        enterSelectionMode(pos);
    }

    @Override
    public void onIconClick(int pos) {

        // Activamos la barra de seleccion si no estaba ya activada.
        if (actionMode == null)
            actionMode = startSupportActionMode(actionModeCallback);

        updateSelectionActionMode(pos);
    }

    @Override
    public void onItemClick(int position) {
        AppUtils.log(tag,"PUlsado en la posicion: " + position);

        // Si hay algun elemento seleccionado cambiamos la seleccion
        if (adapter.getSelectedCount() > 0)
            enterSelectionMode(position);
        else {
            // Obtenemos la lista correspondiente
            ShoppingListItem shoppingListItem = (ShoppingListItem) lists.get(position);

            // Buscamos el elemento para marcarlo como leido
            for (Object o : lists) {
                ShoppingListItem list = (ShoppingListItem) o;
                if (list.getListId().equals(shoppingListItem.getListId())) {
                    // The list is marked as read before the detail screen opens, so its unread
                    // badge is cleared on return.
                    int idx = lists.indexOf(list);
                    list.setQuantity(0);
                    lists.set(idx, list);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

            // Si no hay nada seleccionado abrimos la pantalla con el detalle de la lista
            Intent intent = new Intent(this,ShoppingListActivity.class);
            intent.putExtra("id_shopping_list",shoppingListItem.getListId());
            startActivity(intent);
        }
    }

    /**
     * Entra en el modo de seleccion activando el adaptador y creando la barra superior
     *
     * @param pos de la view seleccionada
     */
    private void enterSelectionMode(int pos) {
        // Activamos la barra de seleccion si no estaba ya activada.
        if (actionMode == null)
            actionMode = startSupportActionMode(actionModeCallback);

        updateSelectionActionMode(pos);
    }

    /**
     * Actualiza la barra de seleccion con el numero de items seleccionados.
     * Ademas, si no hay elementos seleccionados se cierra la barra.
     *
     * @param pos de la vista seleccionada
     */
    private void updateSelectionActionMode(int pos) {
        // Definimos el elemento seleccionado y el nuevo titulo para la actonBar.
        adapter.toggleSelection(pos);
        int count = adapter.getSelectedCount();

        // Si no hay elementos seleccionados salimos de la selección
        if (count == 0)
            actionMode.finish();
        else {
            actionMode.setTitle(getString(R.string.selected,"" + count));
            actionMode.invalidate();
        }
    }

    // Elimina las listas seleccionadas
    private void deleteSelectedLists() {

        final List<Integer> positions = adapter.getSelectedPositions();
        final ArrayList<String> selectedIds = (ArrayList<String>) adapter.getSelectedIds();

        if (!isFlagEnabled("without_connection"))
            showProgress(true);

        // Enviamos al servidor las listas seleccionadas para borrar
        shoppingService.deleteRoomsForUserAsync(selectedIds,user.getId(),user.getId(), new StatusCallback() {
            @Override
            public void onResult(Integer status) {
                hideProgress(true);

                // Comprobamos si el Access Token ha caducado.
                if (!checkAccessToken(status,true,binding.mainLayout,null))
                    AppUtils.log(tag,"El Access Token ha caducado.");

                // For -9999 the method returns without ending the selection or removing anything,
                // so the user's choice stays on screen.
                if (status == -9999) {
                    showError(contentLayout,getString(R.string.can_not_merge_lists));
                    return;
                }

                // Si hay conexion y el servidor no ha borrado las listas mostramos el error
                if (!isFlagEnabled("without_connection") && status != 1) {
                    showError(contentLayout,getString(R.string.shopping_lists_not_deleted));
                    return;
                }

                // Si no se han borrado guardamos las listas seleccionadas para borrarlas cuando haya conexion
                if (status != 1) {
                    for (String id : selectedIds) {
                        // Lo añadimos a la cola de listas pendientes de eliminar
                        addPendingDeletion(id, user.getId());
                        AppUtils.log(tag,"Almacenamos listas pendientes de eliminar ");
                    }
                }


                // Si las listas se han borrado borramos sus productos
                if (status == 1) {
                    for (String id : selectedIds) {
                        // Borramos todos los productos asociados a esa coleccion
                        deleteListProducts(id);
                    }
                }

                // Finalizamos la sleccion de elementos
                adapter.endSelection();

                // Eliminamos las listas de la lista global
                for (int i = positions.size() - 1; i >= 0; i--)
                    adapter.removeItem(positions.get(i));

                adapter.notifyDataSetChanged();

                // Sincronizamos las listas locales con las obtenidas del servidor
                syncLocalLists(lists,true);

                // Actualizamos la vista
                updateEmptyView(lists);
            }
        });
    }

    /*
     * Callback utilizado para manejar el menu contextual que aparece cuando
     * los elementos son seleccionados.
     */
    private class ActionModeCallback implements androidx.appcompat.view.ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_lists, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    deleteSelectedLists();
                    mode.finish();
                    return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
            // actionMode is cleared so the next long press opens a new bar. endSelection is posted
            // so it runs after the bar has been torn down.
            adapter.startSelection();
            actionMode = null;
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.endSelection();
                }
            });
        }
    }

    // Suscribe al usuario a los tematicos de cada lista
    private void subscribeListTopics() {
        Intent intent;
        String topicName;

        for (Object o : lists) {
            ShoppingListItem list = (ShoppingListItem) o;
            // One topic per list. For example, list id abc becomes topic_abc.
            topicName = "topic_" + list.getListId();

            intent = new Intent(this,RegistrationIntentService.class);
            intent.putExtra("key","subscribe");
            intent.putExtra("topic",topicName);

            // Iniciamos el servicio para suscribirnos al tematico
            RegistrationIntentService.enqueueRegistration(getApplicationContext(),intent);

        }


    }

    // Suscribe al usuario al tematico global
    private void subscribeGlobalTopic() {

        Intent intent = new Intent(this,RegistrationIntentService.class);
        intent.putExtra("key","subscribe");
        intent.putExtra("topic","global");

        // Iniciamos el servicio para suscribirnos al tematico
        RegistrationIntentService.enqueueRegistration(getApplicationContext(),intent);
    }

    /**
     * Builds a new adapter on every call, which drops any current selection.
     */
    public void setupAdapter(ArrayList shoppingListItems) {
        AppUtils.log(tag,"Despues de AddAll");
        // Creamos el adaptador con las listas
        adapter = new TileSelectionAdapter(this, shoppingListItems,this,true,false);

        // Establece el adaptador para poblar la lista de la actividad de recyclerView
        binding.recyclerView.setAdapter(adapter);

        // Actualizamos la vista
        updateEmptyView(shoppingListItems);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    // Maneja las pulsaciones de los botones de ir hacia atrás
    private void handleBackPress() {
        // Si ya se había pulsado antes se cierra la APP
        if (exitPressed) {
            super.onBackPressed();
        } else {
            // Establecemos a TRUE que ha sido pulsado el botón físico de volver
            exitPressed = true;

            // Mostramos un mensaje para cerrar la APP
            Toast.makeText(this,R.string.exit_toast,Toast.LENGTH_SHORT).show();

            // Damos dos segundos para volver a pulsar el botón
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            },2000);
        }
    }

    // Registramos el lanzador para abrir la configuracion de notificaciones
    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPermissionResult(result)
        );
    }

    // Procesamos el resultado al volver de la configuracion
    private void onPermissionResult(ActivityResult result) {
        // The permission is read again on return from settings, because the settings screen gives
        // no grant result. If it is still denied, the settings dialog is shown again.
        notificationsEnabled = (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
        if (!notificationsEnabled) showSettingsDialog();
        AppUtils.log(tag, "Permisos aceptados en config: " + notificationsEnabled);
    }

    // Carga las listas remotas
    private void loadRemoteLists() {
        // Queued deletions are sent before the lists are fetched, so lists deleted offline do not
        // come back from the server.
        deletePendingLists(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // The progress bar is shown only when nothing is on screen yet, so already loaded
                // local lists are not covered.
                if (lists == null || lists.size() == 0) {
                    // Mostramos la barra de progreso
                    showProgress(true);
                }
                shoppingService.getShoppingListsAsync(user.getId(), MainActivity.this);
            }
        });
    }

    // Borra de la BD los productos de una lista
    private void deleteListProducts(String idList) {
        // deletePendingLists calls this inside its own transaction, syncShoppingLists outside one.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction)
            realm.beginTransaction();
        realm.where(ShoppingItem.class).equalTo("parentList.idRoom", idList).findAll().deleteAllFromRealm();
        if (ownTransaction)
            realm.commitTransaction();
    }

    /**
     * Almacena en la BD los elementos recibidos del servidor: las categorias de las listas o los
     * productos de una lista. Both callers pass update = true: what is already stored is updated.
     */
    private void storeProducts(ArrayList items, boolean update) {
        if (items == null || items.size() == 0)
            return;
        realm.beginTransaction();
        for (Object item : items)
            realm.copyToRealmOrUpdate((RealmModel) item);
        realm.commitTransaction();
    }

    // When a network ad fails, the banner falls back to the house ads stored from the server
    private void onAdsFailed() {
        binding.bannerView.requestAd(true, false);
    }

    // Agradece la compra premium, individual o familiar
    private void showPremiumThanksDialog(boolean familiar) {
        new CustomDialog.Builder()
                .setIcon(R.drawable.samsung_logo_64)
                .setTitle(getString(R.string.welcome_to_premium))
                .setMessage(getString(familiar ? R.string.welcome_to_premium_family_message : R.string.welcome_to_premium_message))
                .setButtonText(getString(R.string.ok))
                .build()
                .create()
                .show(getSupportFragmentManager(),"View_Dialog_Premium");
    }

}
