/*
 * Shows the settings screen of one shared shopping list and lets the user edit its name and
 * description, see the members who share it, remove a member, add members or leave the list.
 * onCreate looks the list up in the local Realm using the "id_shopping_list" extra, sets up the
 * ads, and asks shoppingService for the members with this activity as the ListCallback. onResult
 * stores the members in friends, and populateFriends builds one row per member. Tapping a row
 * stores the member in selectedFriend and opens the context menu whose remove entry acts on that
 * member. Push notices arrive only between onResume and onPause, and they set the "reload_data" or
 * "reload_lists" preference flags.
 */
package com.dalrirex.shoppinglistshared;

import Z5.AppUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AdManagerView;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;

import com.dalrirex.adswappsstudio.AdViewWapps;
import com.dalrirex.customfonts.MaterialIconsTextView;
import com.dalrirex.customfonts.RobotoTextView;

import listeners.AccessTokenCallback;
import listener.ListCallback;
import listener.ShoppingListCallback;
import listener.StatusCallback;

import java.util.ArrayList;

import ui.dialog.ConfirmationDialog;
import ui.dialog.DialogActionListener;

/**
 * Implements View.OnClickListener for the add, leave and edit controls. Implements ListCallback so
 * that every getRoomUsersAsync request made here reports back to onResult.
 */
public class ConfigShoppingListActivity extends BaseActivity implements View.OnClickListener, ListCallback {

    /**
     * Log tag passed to every AppUtils.log call in this class.
     */
    private String tag = ConfigShoppingListActivity.class.getSimpleName();
    /**
     * adView is taken from the layout, while bannerAd is built in code. The lifecycle methods
     * pause, resume and destroy both, with null checks because onCreate can finish before either
     * is set.
     */
    private AdViewWapps adView;
    private AdManagerView bannerAd;
    private LinearLayout friendsContainer;
    private RobotoTextView friendsCountText;
    private RelativeLayout addFriendButton, inviteButton;
    /**
     * Read from the "id_shopping_list" extra. It is matched against the Realm field "idRoom" and
     * sent with every server call made here.
     */
    private String shoppingListId;
    /**
     * A live Realm object. The edit dialog changes a detached copy of it and writes the copy back
     * only after the server reports success.
     */
    private ShoppingListItem shoppingList;
    /**
     * Marks the AddFriendsActivity request so that onActivityResult can recognise its result.
     */
    private final int addFriendsRequestCode = 2000;
    /**
     * Raw list of User objects. It is replaced by each non-empty server result and is passed to
     * AddFriendsActivity as "array_friends_added".
     */
    private ArrayList friends = new ArrayList<>();
    /**
     * openFriendMenu sets selectedFriend, the context menu reads it, and the remove entry clears
     * it.
     */
    private User selectedFriend, currentUser;
    private RobotoTextView nameText, descriptionText;
    private MaterialIconsTextView editIcon;
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, so push
     * notices are handled only while this screen is in front.
     */
    private BroadcastReceiver pushReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // contentLayout, realm, shoppingService and configAppPreferences are not declared in this
        // class and come from BaseActivity.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and inserted at index 0 of contentLayout, ahead of
        // any existing children.
        View activityView = inflater.inflate(R.layout.config_shopping_list_layout, null, false);
        contentLayout.addView(activityView, 0);

        // With no signed-in user the activity closes at once, because every later step reads
        // currentUser.
        currentUser = getCurrentUser();
        if (currentUser == null) {
            finish();
            return;
        }
        // Custom Push Receiver
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("pushNotification")) {
                    onPushNotificationReceived(intent);
                }
            }
        };
        getSupportActionBar().setTitle(getString(R.string.friends_room));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Obtenemos el ID de la sala
        Intent extras = getIntent();
        // The activity needs this extra; without it there is no list to show, so it finishes.
        shoppingListId = extras.getStringExtra("id_shopping_list");
        if (shoppingListId == null) {
            finish();
            return;
        }
        // Cargamos la informacion de la sala
        shoppingList = realm
                .where(ShoppingListItem.class)
                .equalTo("idRoom", shoppingListId)
                .findFirst();
        // findFirst gives null when no stored list has this idRoom, for example after the list was
        // deleted locally, and the screen then closes.
        if (shoppingList == null) {
            finish();
            return;
        }
        bannerAd = new AdManagerView(this);
        adView = (AdViewWapps) findViewById(R.id.adView);
        // Premium users, or a set "hide_ads" flag, hide both ad views. Otherwise only adView
        // actually requests an ad.
        if (currentUser.isPremium() || isFlagEnabled("hide_ads")) {
            bannerAd.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            adView.setDebugMode(false);
            bannerAd.setDebugMode(false);
            adView.setActivity(this);
            adView.createAdView(getString(R.string.banner_product_list), null, true);
            bannerAd.addTestDevice("YOUR_AD_APP_ID");
            adView.requestAd(false, false);
        }
        nameText = (RobotoTextView) findViewById(R.id.config_shoppingListDetail_roomNameText);
        descriptionText = (RobotoTextView) findViewById(R.id.config_shoppingListDetail_roomDescriptionText);
        editIcon = (MaterialIconsTextView) findViewById(R.id.config_shoppingListDetail_editIcon);
        // The list's description is kept in its brand field, so descriptionText and the edit
        // dialog both read and write getBrand/setBrand.
        nameText.setText(shoppingList.getName());
        descriptionText.setText(shoppingList.getBrand());
        friendsCountText = (RobotoTextView) findViewById(R.id.config_shoppingListDetail_numFriendsText);
        friendsContainer = (LinearLayout) findViewById(R.id.config_shoppingListDetail_friendsListLayout);
        addFriendButton = (RelativeLayout) findViewById(R.id.config_shoppingListDetail_addFriendButtom);
        // Despite the id of this button, onClick sends it to leaveShoppingList.
        inviteButton = (RelativeLayout) findViewById(R.id.config_shoppingListDetail_sendEmailButtom);
        addFriendButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        // Descargamos la lista de la persona compartidas
        disableClicks(contentLayout, null, true);
        // Clicks on contentLayout stay disabled until onResult re-enables them, so the user cannot
        // act on the screen while the member list is loading.
        shoppingService.getRoomUsersAsync(shoppingListId, this);
    }

    @Override
    public void onDestroy() {
        // Ad views may still be null when onCreate finished early, so each one is checked before
        // it is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        if (adView != null) {
            adView.resume();
        }
        // Must stay paired with the unregister call in onPause. Registering twice without
        // unregistering, or unregistering a receiver that was never registered, would unbalance
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
        super.onResume();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        if (adView != null) {
            adView.pause();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Only openFriendMenu sets selectedFriend. Without a chosen member, no header and no items
        // are added to the menu.
        if (selectedFriend == null)
            return;
        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        menu.setHeaderTitle(selectedFriend.getName());
        inflater.inflate(R.menu.friends_configuration_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.friendsConfiguration_menu_remove:
                // The remove entry removes the stored member. selectedFriend is cleared in every
                // case, so the next menu needs a new tap on a row.
                if (selectedFriend != null) {
                    removeFriendFromList(selectedFriend);
                }
                selectedFriend = null;
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_shoppingListDetail_addFriendButtom:
                // Locked users get an error message instead of the add-members screen. The current
                // friends list is sent along so that AddFriendsActivity receives the members
                // already added.
                if (currentUser != null && !currentUser.isLocked()) {
                    Intent intent = new Intent(this, AddFriendsActivity.class);
                    intent.putExtra("array_friends_added", friends);
                    intent.putExtra("id_shopping_list", shoppingListId);
                    AppUtils.log(tag, "Shopping List ID: " + shoppingListId);
                    startActivityForResult(intent, addFriendsRequestCode);
                } else {
                    showError(contentLayout, getString(R.string.user_locked));
                }
                break;
            case R.id.config_shoppingListDetail_sendEmailButtom:
                leaveShoppingList();
                break;
            case R.id.config_shoppingListDetail_editIcon:
                // Opens the dialog filled with the stored name and the description, which is held
                // in the brand field.
                showEditDialog(shoppingList.getName(), shoppingList.getBrand());
                break;
        }
    }

    /**
     * Nos permite editar el nombre y descripcion de la sesión
     */
    private void showEditDialog(String name, String description) {
        // Builds a title-less dialog with two fields. Each field gets a counter of characters
        // left, and the OK button saves both values through the server.
        final Dialog sessionDialog = new Dialog(this);
        sessionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sessionDialog.setContentView(R.layout.dialog_create_session);
        final EditText nameDialogText = (EditText) sessionDialog.findViewById(R.id.dialog_createSession_editText_name);
        final TextView nameCharCounter = (TextView) sessionDialog.findViewById(R.id.dialog_createSession_CharNumberText_name);
        final EditText nameDialogDescription = (EditText) sessionDialog.findViewById(R.id.dialog_createSession_editText_description);
        final TextView descriptionCharCounter = (TextView) sessionDialog.findViewById(R.id.dialog_createSession_CharNumberText_description);
        if (name != null) {
            nameDialogText.setText(name);
        }
        if (description != null) {
            nameDialogDescription.setText(description);
        }
        // Aplicamos el listener para que escriba el numero
        nameDialogText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The counter shows 25 minus the current length. For example, typing "Weekly" (6
                // characters) shows 19.
                nameCharCounter.setText(String.valueOf(25 - nameDialogText.length()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Aplicamos el listener para que escriba el numero
        nameDialogDescription.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Counts the description against the same 25-character budget as the name.
                descriptionCharCounter.setText(String.valueOf(25 - nameDialogDescription.length()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // The OK button checks the name, closes the dialog, and sends the edited copy to the
        // server. The local row changes only when the server answers with status 1.
        RobotoTextView okButton = (RobotoTextView) sessionDialog.findViewById(R.id.dialog_createSession_createButton);
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // This edits a copy of the loaded shoppingList; it is stored only once the
                        // server has saved it.
                        ShoppingListItem shoppingListItem = realm.copyFromRealm(shoppingList);
                        String newName = nameDialogText.getText().toString();
                        // A blank name keeps the dialog open and shows an error on the field, and
                        // nothing is sent.
                        if (isBlank(newName)) {
                            nameDialogText.setError(getString(R.string.name_cant_empty));
                            return;
                        }
                        String newDescription = nameDialogDescription.getText().toString();
                        // A blank description is saved as an empty string rather than as
                        // whitespace.
                        if (isBlank(newDescription))
                            newDescription = "";
                        shoppingListItem.setName(newName);
                        shoppingListItem.setBrand(newDescription);
                        // The dialog is closed and clicks are disabled before the request is made.
                        // The callback turns clicks back on first, whatever the status.
                        sessionDialog.dismiss();
                        disableClicks(contentLayout, null, true);
                        shoppingService.editShoppingListAsync(shoppingListItem.getListId(), shoppingListItem, new ShoppingListCallback() {
                            @Override
                            public void onResult(ShoppingListItem item, Integer statusCode) {
                                enabledClicks(contentLayout, true);
                                // checkAccessToken gets no callback here, so an expired token only
                                // shows an error. The switch still runs for the same status.
                                if (!checkAccessToken(statusCode, true, contentLayout, null)) {
                                    AppUtils.log(tag, "El Access Token ha caducado.");
                                    showError(contentLayout, getString(R.string.action_failed_retry));
                                }
                                // Only status 0 and 1 get a message here. Any other code shows
                                // only what checkAccessToken reports.
                                switch (statusCode) {
                                    case 0: //FAILED
                                        showError(contentLayout, getString(R.string.action_failed_retry));
                                        break;
                                    case 1: //SUCCESS
                                        showMessage(contentLayout, getString(R.string.shopping_list_updated));
                                        // The server answers with no item: the one sent is the one updated.
                                        if (item == null)
                                            item = shoppingListItem;
                                        // Updates the two labels, then replaces the stored row
                                        // inside a Realm transaction. copyToRealmOrUpdate
                                        // overwrites the object that has the same primary key.
                                        if(item != null) {
                                            nameText.setText(item.getName());
                                            descriptionText.setText(item.getBrand());
                                            realm.beginTransaction();
                                            realm.copyToRealmOrUpdate(item);
                                            realm.commitTransaction();
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }
        );

        sessionDialog.show();
    }

    // Reads the list again from the Realm.
    private void refreshData() {
        // Runs after AddFriendsActivity returns RESULT_OK. It looks the list up again by id and
        // refreshes both labels from the stored row.
        shoppingList = realm.where(ShoppingListItem.class).equalTo("idRoom", shoppingListId).findFirst();
        nameText.setText(shoppingList.getName());
        descriptionText.setText(shoppingList.getBrand());
    }

    /**
     * Eliminamos el amigo de la lista
     */
    private void removeFriendFromList(final User friend) {
        // Asks for confirmation first. Only onConfirm of the secondary listener makes the server
        // call.
        ConfirmationDialog shoppingListDialog = new ConfirmationDialog(this, getSupportFragmentManager(), getString(R.string.remove_friend), getString(R.string.delete_product_content_line), R.drawable.remove_active);
        shoppingListDialog.setSecondaryListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                disableClicks(contentLayout, null, true);
                // deleteRoomsForUserAsync takes a list of list ids, which here holds only this
                // list, then the acting user's id and the id of the user to remove.
                final ArrayList lists = new ArrayList<>();
                lists.add(shoppingListId);
                shoppingService.deleteRoomsForUserAsync(lists, currentUser.getId(), friend.getId(), new StatusCallback() {
                    @Override
                    public void onResult(Integer statusCode) {
                        enabledClicks(contentLayout, true);
                        if (!checkAccessToken(statusCode, true, contentLayout, null)) {
                            AppUtils.log(tag, "El Access Token ha caducado.");
                            showError(contentLayout, getString(R.string.action_failed_retry));
                        }
                        switch (statusCode) {
                            case 0: //FAILED
                                showError(contentLayout, getString(R.string.action_failed_retry));
                                break;
                            case 1: //SUCCESS
                                showMessage(contentLayout, getString(R.string.buddy_removed));
                                // Descargar la informacion de nuevo
                                disableClicks(contentLayout, null, true);
                                // After a successful removal the members are fetched again. Clicks
                                // are disabled once more, since onResult turns them back on.
                                shoppingService.getRoomUsersAsync(shoppingListId, ConfigShoppingListActivity.this);
                                break;
                        }
                    }
                });
            }
        });
        shoppingListDialog.show();
    }

    /**
     * Abandonamos la sesión
     */
    private void leaveShoppingList() {
        ConfirmationDialog shoppingListDialog = new ConfirmationDialog(this, getSupportFragmentManager(), getString(R.string.leave_room), getString(R.string.delete_room_content_line), R.drawable.remove_active);
        shoppingListDialog.setSecondaryListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                disableClicks(contentLayout, null, true);
                final ArrayList lists = new ArrayList<>();
                lists.add(shoppingListId);
                // Leaving uses the same removal call with currentUser as both the acting user and
                // the removed user.
                shoppingService.deleteRoomsForUserAsync(lists, currentUser.getId(), currentUser.getId(), new StatusCallback() {
                    @Override
                    public void onResult(Integer statusCode) {
                        enabledClicks(contentLayout, true);
                        if (!checkAccessToken(statusCode, true, contentLayout, null)) {
                            AppUtils.log(tag, "El Access Token ha caducado.");
                            showError(contentLayout, getString(R.string.action_failed_retry));
                        }
                        switch (statusCode) {
                            case 0: //FAILED
                                showError(contentLayout, getString(R.string.action_failed_retry));
                                break;
                            case 1: //SUCCESS
                                // On success the app returns to MainActivity with
                                // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes. On failure the
                                // screen stays open.
                                Intent intent = new Intent(ConfigShoppingListActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                });
            }
        });
        shoppingListDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from AddFriendsActivity reloads the list details and the members. A
        // cancelled result leaves the screen as it is.
        if (requestCode == addFriendsRequestCode) {
            if (resultCode == RESULT_OK) {
                // Recargamos los datos
                refreshData();
                // Descargar los amigos de nuevo
                disableClicks(contentLayout, null, true);
                shoppingService.getRoomUsersAsync(shoppingListId, this);
            }
        }
    }

    /**
     * Handles the push types 6, 1, 7, 3, 8, 5, 4 and 10. A missing "type" extra reads as -1 and,
     * like any other unlisted type, does nothing. Notices about this list set "reload_data".
     * Notices about lists in general set "reload_lists". Some types also show a message that
     * includes the list name taken from Realm, or an empty name when the list is not stored
     * locally.
     */
    protected void onPushNotificationReceived(Intent intent) {
        // Notification info is stored in message variable
        int type = intent.getIntExtra("type", -1);
        // Type 6 reports deleted products. reload_data is set only when the notice is about this
        // room.
        if (type == 6) {
            // Type 6 does nothing when the array of deleted products is missing or empty.
            String[] deletedProducts = intent.getStringArrayExtra("array_deleted_products");
            if (deletedProducts != null && deletedProducts.length != 0) {
                // Cargamos el Room Id
                String roomId = intent.getStringExtra("id_shopping_list");
                ShoppingListItem shoppingListItem = realm
                        .where(ShoppingListItem.class)
                        .equalTo("idRoom", roomId)
                        .findFirst();
                // roomName stays empty when the list is unknown locally or has a blank name, and
                // the message is still shown.
                String roomName = "";
                if (shoppingListItem != null && !isBlank(shoppingListItem.getName())) {
                    roomName = shoppingListItem.getName();
                }
                showMessage(contentLayout, getString(R.string.product_removed_room, roomName));
                if (shoppingListId.equals(roomId)) {
                    // Notificamos a la activity anterior que debe actualizar la lista
                    configAppPreferences.putBoolean("reload_data", true);
                }
            }
        } else if (type == 1) {
            ShoppingItem shoppingItem = (ShoppingItem) intent.getSerializableExtra("message");
            String roomId = intent.getStringExtra("id_shopping_list");
            // A type 1 notice with a blank list id shows nothing and sets no flag.
            if (!isBlank(roomId)) {
                ShoppingListItem shoppingListItem = realm
                        .where(ShoppingListItem.class)
                        .equalTo("idRoom", roomId)
                        .findFirst();
                String roomName = "";
                if (shoppingListItem != null && !isBlank(shoppingListItem.getName())) {
                    roomName = shoppingListItem.getName();
                }
                showMessage(contentLayout, getString(R.string.product_added_shopping_list, roomName));
                // For added products, as for deletions, reload_data is set only when the notice
                // concerns this room.
                if (roomId.equals(shoppingListId)) {
                    // Notificamos a la activity anterior que debe actualizar la lista
                    configAppPreferences.putBoolean("reload_data", true);
                }
            }
        } else if (type == 7) {
            ArrayList<ShoppingItem> productsAdded = (ArrayList<ShoppingItem>) intent.getSerializableExtra("array_products_added");
            String roomId = intent.getStringExtra("id_shopping_list");
            // Type 7 acts only when at least one added product and a list id are present.
            if (productsAdded != null && productsAdded.size() > 0 && roomId != null) {
                ShoppingListItem shoppingListItem = realm
                        .where(ShoppingListItem.class)
                        .equalTo("idRoom", roomId)
                        .findFirst();
                String roomName = "";
                if (shoppingListItem != null && !isBlank(shoppingListItem.getName())) {
                    roomName = shoppingListItem.getName();
                }
                showMessage(contentLayout, getString(R.string.product_added_shopping_list, roomName));
                if (roomId.equals(shoppingListId)) {
                    // Notificamos a la activity anterior que debe actualizar la lista
                    configAppPreferences.putBoolean("reload_data", true);
                }
            }
        } else if (type == 3) {
            ShoppingItem shoppingItem = (ShoppingItem) intent.getSerializableExtra("message");
            String roomId = intent.getStringExtra("id_shopping_list");
            if (!isBlank(roomId)) {
                // Type 3 shows no message. It only marks this list's data for reload when the
                // notice is about this list.
                if (roomId.equals(shoppingListId)) {
                    // Notificamos a la activity anterior que debe actualizar la lista
                    configAppPreferences.putBoolean("reload_data", true);
                }
            }
        } else if(type == 8) {
            // Type 8 likewise only sets "reload_data" for this list and shows nothing.
            String roomId = intent.getStringExtra("id_shopping_list");
            if (!isBlank(roomId)) {
                if (roomId.equals(shoppingListId)) {
                    configAppPreferences.putBoolean("reload_data", true);
                    return;
                }
            }
        } else if (type == 5) {
            // A list invitation shows a message when the list is attached. "reload_lists" is set
            // even when it is not.
            ShoppingListItem shoppingListItem = (ShoppingListItem) intent.getSerializableExtra("chat_room_added");
            if (shoppingListItem != null) {
                showMessage(contentLayout, getString(R.string.room_added_inviation, shoppingListItem.getName()));
            }
            configAppPreferences.putBoolean("reload_lists", true);
        } else if (type == 4) {
            // Each expelled list that is stored locally shows an error. The loop covers every id
            // in the array, so several messages can appear one after another.
            String[] expelledRooms = intent.getStringArrayExtra("array_expelled_rooms");
            if (expelledRooms != null && expelledRooms.length > 0) {
                for (int i = 0; i < expelledRooms.length; i++) {
                    ShoppingListItem shoppingListItem = realm
                            .where(ShoppingListItem.class)
                            .equalTo("idRoom", expelledRooms[i])
                            .findFirst();

                    if (shoppingListItem != null) {
                        showError(contentLayout, getString(R.string.expelled_from_the_room, shoppingListItem.getName()));
                    }
                    // Being expelled from this list returns the user to MainActivity after 1000
                    // ms, which leaves the error on screen for a second. Any other expelled list
                    // only sets "reload_lists".
                    if (expelledRooms[i].equals(shoppingListId)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ConfigShoppingListActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }, 1000);
                    } else {
                        configAppPreferences.putBoolean("reload_lists", true);
                    }
                }
            }
        } else {
            // Type 10 also marks the lists for reload. ParentActivity's own receiver shows the
            // notice of every type.
            if (type == 10) {
                configAppPreferences.putBoolean("reload_lists", true);
            }
        }
    }

    /**
     * Receives the member list from each getRoomUsersAsync call. Clicks are re-enabled before
     * anything else, whatever the status.
     */
    @Override
    public void onResult(ArrayList result, int statusCode) {
        enabledClicks(contentLayout, true);
        // Given to checkAccessToken so that, once a new token is obtained, the members are
        // requested again with clicks disabled.
        AccessTokenCallback callback = new AccessTokenCallback() {
            @Override
            public void onResult(boolean hasValidToken) {
                if (hasValidToken && currentUser != null) {
                    AppUtils.log(tag, "Hemos generado un nuevo AccessToken y volvemos a descargar los amigos");
                    disableClicks(contentLayout, null, true);
                    shoppingService.getRoomUsersAsync(shoppingListId, ConfigShoppingListActivity.this);
                } else {
                    AppUtils.log(tag, "ACCESSTOKEN Resultado: " + hasValidToken);
                }
            }
        };
        // When the token check fails, the method stops here, and the callback above decides
        // whether to retry.
        if (!checkAccessToken(statusCode, true, contentLayout, callback)) {
            AppUtils.log(tag, "El Access Token ha caducado.");
            return;
        }
        switch (statusCode) {
            case 0: //FAILED
                showError(contentLayout, getString(R.string.action_failed_retry));
                break;
            case 1: //SUCCESS
                // Todo OK
                if (result != null && result.size() > 0) {
                    friends = result;
                } else {
                    if (friends.size() == 0) {
                        friends.add(currentUser);
                    }
                }
                populateFriends(friends);
                break;
        }
    }

    /**
     * Montamos la lista de amigos
     */
    private void populateFriends(ArrayList result) {
        // A size above 1 picks the plural text and a size of 0 or 1 the singular one. For example,
        // 3 members gives the plural text with "3".
        int numResForm = (result.size() > 1) ? R.string.friends_room_plu : R.string.friends_room_sgl;
        friendsCountText.setText(getString(numResForm, "" + result.size()));
        // Obtenemos el Layout Inflater para desplegar los vistas
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The old rows are removed first, so each reload rebuilds the list instead of adding to
        // it.
        friendsContainer.removeAllViews();
        // Recorremos todos los miembros y creamos las vistas
        for (final User user : (ArrayList<User>) result) {
            View menu_item_view = mInflater.inflate(R.layout.simple_friend_item, null, false);

            // Load Controls
            TextView itemName = (TextView) menu_item_view.findViewById(R.id.simple_friend_item_itemNameTextView);
            TextView destinationText = (TextView) menu_item_view.findViewById(R.id.simple_friend_item_edittext_to);
            TextView itemMail = (TextView) menu_item_view.findViewById(R.id.simple_friend_item_itemMailTextView);
            TextView userImage = (TextView) menu_item_view.findViewById(R.id.simple_friend_item_userImageTextView);
            TextView itemTitle = (TextView) menu_item_view.findViewById(R.id.simple_friend_item_title);
            RelativeLayout addLayout = (RelativeLayout) menu_item_view.findViewById(R.id.simple_friend_item_addLayout);
            RelativeLayout addCheckbox = (RelativeLayout) menu_item_view.findViewById(R.id.simple_friend_item_addCheckbox);
            ImageView networkImage = (ImageView) menu_item_view.findViewById(R.id.simple_friend_item_networkImageIcon);
            ImageView friendImage = (ImageView) menu_item_view.findViewById(R.id.simple_friend_item_friendImage);
            LinearLayout leftLayout = (LinearLayout) menu_item_view.findViewById(R.id.simple_friend_item_linearLayoutBackgroundLeftImage);
            RelativeLayout mainLayout = (RelativeLayout) menu_item_view.findViewById(R.id.simple_friend_item_mainLayout);

            // The current user's row is labelled ME and gets no click listeners, so that user
            // cannot open the remove menu on their own row.
            if (currentUser != null && user.getId().equals(currentUser.getId())) {
                itemName.setText(getString(R.string.ME));
            } else {
                // Seteamos el Nombre
                itemName.setText(user.getName());
                // Seteamos el OnClick
                menu_item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFriendMenu(user);
                    }
                });
                itemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFriendMenu(user);
                    }
                });
                itemMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFriendMenu(user);
                    }
                });
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFriendMenu(user);
                    }
                });
            }

            // Seteamos la caja de texto de Enviar a:
            destinationText.setVisibility(View.GONE);

            // Seteamos el EMAIL
            if (user.getEmail().startsWith("u_ghost_") && user.getEmail().contains("ghosthost.example")) {
                itemMail.setText("");
            } else {
                itemMail.setText(user.getEmail());
            }
            // Invisibilizamos el Titulo
            itemTitle.setVisibility(View.GONE);
            // Habilitamos el layout principal
            mainLayout.setVisibility(View.VISIBLE);
            // Generamos la imagen
            if (!AppUtils.isEmpty(user.getName())) {
                // The avatar letter is the first character of the member's name. When the name is
                // empty, it is the first character of the R.string.name text.
                userImage.setText(user.getName().substring(0, 1));
            } else {
                String blankName = getString(R.string.name);
                userImage.setText(blankName.substring(0, 1));
            }
            friendImage.setImageResource(R.drawable.logo_circular_mask);

            // The circular mask image is tinted with the member's colour, and the letter is drawn
            // over it.
            friendImage.setColorFilter(user.getColor());
            userImage.setVisibility(View.VISIBLE);
            networkImage.setVisibility(View.GONE);
            friendsContainer.addView(menu_item_view);
        }

        // Registers the whole container for the context menu. A tap on any row of another member
        // reaches it through openFriendMenu.
        registerForContextMenu(friendsContainer);

    }

    /**
     * Opciones para cada amigo
     */
    private void openFriendMenu(User user) {
        // selectedFriend must be set before openContextMenu, because onCreateContextMenu reads it
        // to build the header and the items.
        selectedFriend = user;
        openContextMenu(friendsContainer);
    }

}
