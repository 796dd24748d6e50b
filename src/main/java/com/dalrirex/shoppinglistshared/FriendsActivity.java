/*
 * Shows the signed-in user's friends in a list under the bottom navigation, and lets them add a
 * friend by email or remove one through a context menu. onCreate first runs the login and guest
 * checks. It then sets up ads, the RecyclerView and pull-to-refresh, and asks shoppingService for
 * the friends, passing this activity as the ListCallback. onResult keeps the list in friends,
 * builds a new adapter and updates the empty placeholder. It also opens the add dialog once if the
 * launching intent carried create_friend. Add and remove requests go through shoppingService
 * callbacks that branch on integer error codes. selectedFriend carries the tapped friend from the
 * row click to the context menu choice.
 */
package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;
import Z5.DividerItemDecoration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.list.ContextMenuAdapter;

import com.dalrirex.adswappsstudio.AdViewWapps;
import com.dalrirex.customfonts.RobotoTextView;

import listeners.AccessTokenCallback;
import listener.ListCallback;
import listener.CurrentUserListener;
import listeners.PlansRefreshListener;

import java.util.ArrayList;

import app.ads.AdManagerView;

import app.model.User;

import ui.dialog.ConfirmationDialog;
import ui.dialog.DialogActionListener;

/**
 * Implements ContextActionListener to receive row taps from ContextMenuAdapter, and ListCallback
 * so the activity itself can be handed to getFriendsAsync and receive the list in onResult.
 */
public class FriendsActivity extends BottomNavActivity implements ContextMenuAdapter.ContextActionListener, ListCallback {

    private AdManagerView adManager;
    private AdViewWapps adView;
    private ViewGroup listContainer;
    private User currentUser;
    private ContextMenuAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only in onResult to the list just delivered, and null before the first result. Row
     * positions from onItemViewClick index into it, and the removal path edits it in place before
     * calling notifyDataSetChanged on the adapter built from it.
     */
    private ArrayList friends;

    /**
     * Kept so updateEmptyView can remove the previous placeholder before adding a new one, which
     * prevents placeholders from stacking up after several reloads.
     */
    private View emptyView;

    /**
     * Read from the create_friend extra in onCreate and consumed in the first onResult. It is
     * reset there, so later pull-to-refresh results do not reopen the dialog.
     */
    private boolean createFriendRequested = false;

    /**
     * Amigo sobre el que se ha pulsado en el recyclerView,
     * usado por el menú contextual
     */
    private User selectedFriend;


    /**
     * Confirmamos si que quiere borrar el amigo de la App
     */
    private void confirmRemoveFriend(final User user){
        // The removal request is sent only from the secondary listener below. Closing the dialog
        // any other way leaves the friend in place.
        ConfirmationDialog dialog = new ConfirmationDialog(this, getSupportFragmentManager(),getString(R.string.remove), getString(R.string.friend_action_remove),R.color.colorPrimary);
        dialog.setSecondaryListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                showProgress(true);
                // The progress indicator shown just before this call is hidden first thing in the
                // callback, whatever code comes back.
                shoppingService.deleteFriendAsync(user, new PlansRefreshListener() {
                    @Override
                    public void onResult(Object result, int errorCode) {
                        hideProgress(true);
                        // A null callback is passed here, so an expired token does not retry the
                        // removal. It only logs and shows the connection error.
                        if (checkAccessToken(errorCode, true,listContainer,null)){
                            // Codes -1 and 1 both count as success and take the same steps. Codes
                            // -2 and 0 show a connection error, and 2 an unknown user. Any other
                            // code only hides the progress indicator.
                            switch (errorCode){
                                case -2:
                                    showErrorSnackbar(getString(R.string.msg_error_connection));
                                    break;
                                case -1:
                                    showInfoSnackbar(getString(R.string.friend_removed_ok));
                                    // user is the element reached through onItemViewClick and
                                    // selectedFriend, so remove finds that entry in friends. The
                                    // adapter and the empty view are then refreshed to match.
                                    friends.remove(user);
                                    adapter.notifyDataSetChanged();
                                    updateEmptyView(friends);
                                    break;
                                case 0:
                                    showErrorSnackbar(getString(R.string.msg_error_connection));
                                    break;
                                case 1:
                                    showInfoSnackbar(getString(R.string.friend_removed_ok));
                                    friends.remove(user);
                                    adapter.notifyDataSetChanged();
                                    updateEmptyView(friends);
                                    break;
                                case 2:
                                    showErrorSnackbar(getString(R.string.msg_error_user_unknow));
                                    break;
                            }
                        }else{
                            AppUtils.log("MainActivity","El Access Token ha caducado.");
                            showErrorSnackbar(getString(R.string.msg_error_connection));
                        }

                    }
                });
            }
        });
        dialog.show();
    }

    private void showAddFriendDialog(){
        // A plain Dialog with its title bar removed, used as the container for the
        // dialog_add_friend layout.
        final Dialog  dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_friend);

        /**
         * Cogemos el botón que aparece en el diálogo, eso no varía
         */
        final RobotoTextView entrarBtn =(RobotoTextView) dialog.findViewById(R.id.btn_add_friend);
        final EditText emailView =(EditText) dialog.findViewById(R.id.edit_email);

        /**
         * Leemos cuando se hace click en el botón
         */
        entrarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Hacemos validación del formato del email,
                 * no hacemos comprobación si existe o no
                 */
                String email = emailView.getText().toString();
                // Only the format is checked. An invalid address puts an error on the field and
                // keeps the dialog open, while every valid path dismisses it.
                if (isValidEmail(email)){
                    /**
                     * No se puede enviar una solicitud a uno mismo
                     */
                    if (email.equals(currentUser.getEmail())){
                        dialog.dismiss();
                        showErrorSnackbar(getString(R.string.friend_request_myself));
                    }else{
                        dialog.dismiss();
                        // A new User that carries only the email address is what gets sent to
                        // addFriendAsync.
                        User user = new User();
                        user.setEmail(email);
                        showProgress(true);
                        shoppingService.addFriendAsync(currentUser.getId(), user, new CurrentUserListener() {
                            @Override
                            public void onResult(User user, Integer errorCode) {
                                 hideProgress(true);
                                if (checkAccessToken(errorCode, true,listContainer,null)) {
                                    // -2 offers to share the app with the typed email, -1 shows
                                    // the generic error, 0 reports that adding failed, and 1
                                    // confirms the request. For 1, clicks on contentLayout are
                                    // disabled and the friends are fetched again, with the new
                                    // list arriving in onResult.
                                    switch (errorCode) {
                                        case -2:
                                            showShareDialog(email);
                                            break;
                                        case -1:
                                            showErrorSnackbar(getString(R.string.msg_error_non_control));
                                            break;
                                        case 0:
                                            showErrorSnackbar(getString(R.string.msg_error_add_friend));
                                            break;
                                        case 1:
                                            showInfoSnackbar(getString(R.string.friend_request_sent_ok));
                                            disableClicks(contentLayout, null, true);
                                            shoppingService.getFriendsAsync(currentUser.getId(), FriendsActivity.this);
                                            break;
                                    }
                                }else{
                                    AppUtils.log("MainActivity","El Access Token ha caducado.");
                                    showErrorSnackbar(getString(R.string.msg_error_connection));
                                }
                            }
                        });
                    }
                }else{
                    emailView.setError(getString(R.string.friend_add_hint));
                }

            }
        });
        /**
         * Mostramos el diálogo
         */
        dialog.show();
    }

    /**
     * code is the email typed in the add dialog. It is placed in the message, and choosing yes
     * opens a plain-text share sheet.
     */
    private void showShareDialog(final String code){
        final ConfirmationDialog dialog = new ConfirmationDialog(this, getSupportFragmentManager(), getString(R.string.user_not_allow),getString(R.string.user_not_allow_desc,code),R.color.colorPrimary);
        dialog.setSecondaryText(getString(R.string.msg_yes));
        dialog.setSecondaryListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                /*Starting Share Intent*/
                String android;
                String samsung;

                // Each store URL below is built by appending this package name, so the links
                // follow whatever package the app runs under.
                final String appPackageName = getPackageName(); // package name of the Application

                samsung="https://apps.samsung.com/appquery/appDetail.as?appId="+appPackageName;
                android="https://play.google.com/store/apps/details?id="+appPackageName;


                // The share text is the share_link string filled with the app name, followed by
                // three store lines separated by blank lines.
                String link = getString(R.string.share_link,getString(R.string.app_name))+
                                "\n\n"+"Android: "+android+
                                "\n\n"+"iOS: https://apps.apple.com/app/shopping-list-shared/id1508345019"+
                                "\n\n"+"Galaxy Store: "+ samsung;


                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                share_intent.putExtra(Intent.EXTRA_TEXT, link);
                // NEW_TASK is added to the intent wrapped by createChooser, with mode_share_social
                // as the chooser title.
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(share_intent, getString(R.string.mode_share_social)));
                /*Finish Starting Share Intent*/
            }
        });
        dialog.show();
    }

    /**
     * Cuando se hace click sobre un elemento de la lista
     * preparamos al contextMenu para los datos del friend seleccionado
     */
    private void showItemMenu(User selected,View view){
        /**
         * Asignamos el friend sobre el que hemos longClick
         */
        selectedFriend = selected;
        /**
         * Mostramos el menu contextual debajo de la vista seleccionada
         */
        openContextMenu(view);
    }

    @Override
    protected void onAddListClick() {
        super.onAddListClick();
        // Guests, and the case with no current user, get a snackbar instead of the add dialog.
        if (getCurrentUser()==null||currentUser.isGuest()){
            showErrorSnackbar(getString(R.string.block_guest_msg));
        }else{
            showAddFriendDialog();
        }
    }

    /**
     * Returns false and puts up a fresh placeholder inside listContainer when the list is null or
     * empty. Otherwise it removes any placeholder, hides listContainer and returns true. The
     * callers in this class ignore the return value.
     */
    public boolean updateEmptyView(ArrayList list){
        if (list==null||list.size() == 0){
            AppUtils.log("MainActivity","Añadimos vista NO hay datos");
            if (emptyView!=null) listContainer.removeView(emptyView);
            emptyView = showEmptyView(listContainer,getString(R.string.msg_no_friends),getString(R.string.friends_empy_desc));

            return false;
        }else {
            AppUtils.log("MainActivity","Quitamos  vista NO hay datos");
            if (emptyView!=null) listContainer.removeView(emptyView);
            listContainer.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Cargamos la lista de amigos en el recyclerView y quitamos el view que indica
     * que no hay elementos (en caso de que existiera)
     */
    public void showFriends(ArrayList list){
        // A new adapter is built on every load, with this activity passed as context and as
        // listener. It replaces the previous adapter on the RecyclerView.
        adapter = new ContextMenuAdapter(this,this,list,this,true,false);
        recyclerView.setAdapter(adapter);
        updateEmptyView(list);
    }

    @Override
    public void onItemViewClick(int position, View itemView) {
        // The position is used to index friends, so that list must match the rows the adapter
        // shows.
        showItemMenu((User) friends.get(position),itemView);
    }

    /**
     * Long clicks, icon taps and check taps are ignored. Only a plain row tap opens the context
     * menu.
     */
    @Override
    public void onItemLongClick(int position) {}

    @Override
    public void onIconClick(int position) {}

    @Override
    public void onCheckClick(int position) {

    }

    /**
     * When opened with create_friend, back returns RESULT_OK to the caller and finishes. Otherwise
     * it switches the bottom navigation to the shopping list tab, and super is never called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("create_friend",false)){
            setResult(RESULT_OK);
            finish();
        }else{
            /**
             * Volvemos a la pestaña principal
             */
            bottomNav.setSelectedItemId(R.id.itemListShopping);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // confirmRemoveFriend already holds the friend, so selectedFriend can be cleared right
        // away. A later menu then needs a new tap to set it.
        switch (item.getItemId()) {
            case R.id.menu_option_remove:
                if(selectedFriend != null) confirmRemoveFriend(selectedFriend);
                // Limpiamos la referencia al amigo seleccionado
                selectedFriend=null;
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout is put at index 0 of contentLayout, the base frame from
        // BottomNavActivity, before any findViewById lookups below.
        View newView = inflater.inflate(R.layout.test, null, false);
        /**
         * Añadimos el layout al content_frame de base
         */
        contentLayout.addView(newView, 0);
        getSupportActionBar().setTitle(getString(R.string.title_friends));
        /**
         * Este cambio es solo cuando entramos como invitado, ya que necesitamos poner el fab en visible
         * para que de acceso a todas las opciones
         */
        if (!checkLoginRequired(newView, getString(R.string.block_guest_msg), MainActivity.class)) {
            fab.show();
            return;
        }else{
            /**
             * Comprobamos si es usuario invitado, en ese caso no debe estar aquí, mensaje y redirección
             * al main activity, enviamos el contentLayout porque aun no tenemos cargada la vista principal
             */
            currentUser = getCurrentUser();
            // A guest is redirected before listContainer and the ads are set up. That is why
            // contentLayout is passed here and not listContainer.
            if (currentUser.isGuest()){
                showLoginRequired(contentLayout, getString(R.string.msg_no_available_for_guest), MainActivity.class);
                fab.show();
                return;
            }
            /**
             * Comprobamos si hay que abrir inmediatamente el dialog de añadir amigo
             */
            createFriendRequested = getIntent().getBooleanExtra("create_friend",false);
        }

        // These views are looked up only after both the login check and the guest check have
        // passed.
        listContainer = (ViewGroup) findViewById(R.id.list_container_friend);
        adManager=new AdManagerView(this);
        adView=(AdViewWapps)findViewById(R.id.adView);

        // Ads load only for users who are not premium and only while the hide_ads flag is off. In
        // every other case both ad views are hidden.
        if (!currentUser.isPremium()&&!isFlagEnabled("hide_ads")){
            adView.setDebugMode(false);
            adManager.setDebugMode(false);

            adView.setActivity(this);
            adView.createAdView(getString(R.string.banner_id),null,true);
            adView.requestAd(false,false);
            adManager.addTestDevice("YOUR_AD_DEVICE_ID");
        }else{
            adManager.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.list_contacts);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));


        // SWIPE TO REFRESH
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.contacts_refresh_layout);

        // Pull-to-refresh reuses this activity as the callback, and onResult stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shoppingService.getFriendsAsync(currentUser.getId(),FriendsActivity.this);
            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        /**
         * Iniciamos la llamada a la obtención de los amigos
         */
        showProgress(true);
        // The progress shown just above is hidden in onResult.
        shoppingService.getFriendsAsync(currentUser.getId(),this);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Solo si hay un amigo seleccionado
        if(selectedFriend == null) return;
        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.setHeaderTitle(selectedFriend.getName());
        inflater.inflate(R.menu.context_menu_list_friend, menu);
    }

    @Override
    protected void onDestroy() {
        // Both ad objects stay null when onCreate returns early on the login or guest path, so
        // each call is guarded.
        if (adManager!=null) adManager.destroy();
        if (adView!=null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Guarded for the same reason as onDestroy, because the ad objects exist only after a full
        // onCreate.
        if (adManager!=null) adManager.pause();
        if (adView!=null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Ads are resumed before super.onResume, mirroring onPause, where they are paused before
        // super.onPause.
        if (adManager!=null) adManager.resume();
        if (adView!=null) adView.resume();

        super.onResume();
     }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks entry 1 in the bottom navigation every time the activity starts, including when it
        // returns from the back stack.
        selectBottomNavItem(1);
    }

    @Override
    public void onResult(ArrayList list, int errorCode) {
        // The refresh spinner is stopped first, whether the call came from a pull or from another
        // load.
        swipeRefreshLayout.setRefreshing(false);
        // Si se renueva el AccessToken volvemos a pedir los amigos
        AccessTokenCallback callback = new AccessTokenCallback() {
            @Override
            public void onResult(boolean success) {
                // After the token is renewed, the friends are fetched again, and that result
                // arrives back in this same onResult.
                if(success && currentUser!=null){
                    AppUtils.log("MainActivity","Hemos generado un nuevo AccessToken y volvemos a descargar los amigos");
                    shoppingService.getFriendsAsync(currentUser.getId(),FriendsActivity.this);
                }else{
                    AppUtils.log("MainActivity","ACCESSTOKEN Resultado: "+success);

                }

            }
        };
        // The list below is stored and shown whatever the error code is. A failed fetch that
        // delivers a null list ends in the empty placeholder, because updateEmptyView treats null
        // as empty.
        if (!checkAccessToken(errorCode, true,listContainer,callback)){
            AppUtils.log("MainActivity","El Access Token ha caducado.");
        }
        friends = list;
        hideProgress(true);
        showFriends(list);

        // The flag is cleared before the dialog opens, so the dialog appears only after the first
        // load.
        if (createFriendRequested){
            createFriendRequested = false;
            showAddFriendDialog();
        }
    }
}
