/*
 * Receives Firebase Cloud Messaging data messages and routes each one by the integer "flag" in its
 * data map to a handler for that event. Most handlers parse the JSON string in the "data" entry
 * into app model objects. When the app is in the foreground they send a LocalBroadcastManager
 * Intent with action "pushNotification" and a "type" extra that equals the flag (1 through 12).
 * When it is in the background they may show a system notification through NotificationUtils
 * instead, if the matching NotificationSettingsStore switch is on. onMessageReceived sets the user
 * and preferences fields before any handler runs, and the handlers depend on that order. Room add
 * and expel events also subscribe to or unsubscribe from the room's topic through
 * RegistrationIntentService, and onNewToken re-registers the stored user when the token changes.
 */
package com.dalrirex.shoppinglistshared.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalrirex.shoppinglistshared.MainActivity;
import com.dalrirex.shoppinglistshared.R;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import Z5.AppUtils;
import Z5.NotificationSettingsStore;
import Z5.ResourceUtils;

import app.model.KeyValue;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an Android service subclass it is created by the system. Per-message state lives in the three
 * fields below and is refreshed at the start of every onMessageReceived call, so nothing carries
 * over from one message to the next except the last NotificationUtils instance.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Replaced by each show* helper with a fresh NotificationUtils bound to the given context;
     * only those helpers write or read it.
     */
    private NotificationUtils notificationHelper;
    /**
     * Rebuilt on every message, even when no user is stored. The background branches read boolean
     * switches from it: "new_message", "delete_message", "expelled_room" and "added_room".
     */
    private NotificationSettingsStore preferences;
    /**
     * Unmanaged copy of the first stored User row, assigned in onMessageReceived. Handlers compare
     * incoming "user_id" values with its id, so they may only run after it is set and non-null;
     * the early return in onMessageReceived guarantees that.
     */
    private User user;

    /**
     * Handles flag 9. It builds a ShoppingItem whose name is the message id and whose image URL
     * field carries the sender's id, then broadcasts it only when the app is in the foreground. It
     * never shows a system notification, and when is_background is true nothing happens at all.
     */
    private void handleSharedMessage(String title, Boolean is_background, String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                JSONObject message = json.getJSONObject("message");
                ShoppingItem m=new ShoppingItem();
                m.setName(message.getString("message_id"));
                String user_id=json.getString("user_id");
                // Messages sent by the current user are dropped before any broadcast, so the
                // sender's own device does not apply its own change a second time.
                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }
                m.setImageUrl(user_id);

                // The foreground check decides the delivery path. A running UI receives the parsed
                // item through the local broadcast, and a backgrounded app gets nothing for this
                // event.
                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",9);
                    pushNotification.putExtra("message", m);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON makes getString or getJSONObject throw, which
                // aborts the whole message. The toast is posted to the main looper because Toast
                // needs a thread with a Looper, and FCM calls onMessageReceived on a worker
                // thread.
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Handles flag 6, the deletion of products from a list. It reads the deleted ids into a String
     * array, looks up the list name in Realm for the notification text, then either broadcasts the
     * ids (foreground) or shows a notification if "delete_message" is enabled (background). Unlike
     * most handlers it does not return early for the current user's own deletions; the sender id
     * travels in the broadcast so the receiver can decide.
     */
    private void handleDeletedProducts(String title, Boolean is_background, String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);

                //It will contain an array of ShoppingItems name
                JSONArray array=json.getJSONArray("products_ids");
                // The array is sized from the JSON array, so an empty "products_ids" produces a
                // zero-length array that is still broadcast.
                String[] toSend = new String[array.length()];
                for(int i=0;i<array.length();++i){
                    toSend[i]=array.getString(i);
                }

                String user_id=json.getString("user_id");
                final String chat_room_id=json.getString("chat_room_id");
                // Stays empty when no ShoppingListItem has this "idRoom", so the notification text
                // then carries an empty list name.
                String nameList="";
                if(chat_room_id!=null){
                    // The Realm is opened and closed inside this block, and only the name String
                    // is kept, so no managed object outlives the close.
                    Realm realm = Realm.getDefaultInstance();
                    ShoppingListItem shoppingList = realm.where(ShoppingListItem.class).equalTo("idRoom", chat_room_id).findFirst();
                    if(shoppingList!=null){
                        nameList=shoppingList.getName();
                    }
                    realm.close();
                }
                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type", 6);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    pushNotification.putExtra("array_deleted_products",toSend);
                    pushNotification.putExtra("user_id",user_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    // The broadcast goes out for every sender, but the extra
                    // NotificationUtils.sendNotification call is made only for deletions by
                    // another user.
                    if(!user_id.equals(user.getUserId())){
                        NotificationUtils nh=new NotificationUtils(MyFirebaseMessagingService.this);
                        nh.sendNotification();
                    }

                }else{
                    // In the background the notification id is chat_room_id parsed as an int, so
                    // the room id must be a decimal integer string. For example, "42" gives
                    // notification id 42, and later deletions in the same room reuse that id. No
                    // timestamp is passed.
                    if(preferences.getBoolean("delete_message")) {
                        //Aquí debemos mandar la notificación
                        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        showNotification(getApplicationContext(), Integer.parseInt(chat_room_id), title, getString(R.string.content_notification_delete_message,nameList), null, resultIntent);
                    }
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Handles flag 4, the removal of a user from a room. It builds a ShoppingListItem from the
     * expelled room's id, name and date, with the date kept in the unit field, and unsubscribes
     * from that room's topic first. It then broadcasts the list of expelled room ids (foreground)
     * or shows a notification if "expelled_room" is enabled (background).
     */
    private void handleExpelledFromRoom(String title, Boolean is_background, String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String user_id=json.getString("user_id");
                final String user_delete_id=json.getString("user_delete_id");
                ShoppingListItem sli=new ShoppingListItem();
                // These three keys are required; if any is absent, getString throws and the topic
                // unsubscription below never runs.
                sli.setListId(json.getString("id_room_expelled"));
                sli.setName(json.getString("name_room_expelled"));
                sli.setUnit(json.getString("date_room_expelled"));
                //Unsubscribe from the topic
                if(sli.getListId()!=null)
                    unsubscribeFromTopic(sli.getListId());


                // The skip applies only when the current user removed themselves (the sender and
                // the removed user are both this user). The topic unsubscription above runs even
                // in that case, because it comes before this check. If another user removed this
                // one, the event continues to the broadcast or notification.
                if(user_id.equals(user_delete_id) && user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }
                //It will contain an array of the IDs of the rooms the user was expelled from
                JSONArray array=json.getJSONArray("ids_of_rooms_expelled");
                // Copies "ids_of_rooms_expelled" into a plain String array so it can travel as an
                // Intent extra; an empty JSON array yields an empty array.
                String[] toSend = new String[array.length()];
                for(int i=0;i<array.length();++i){
                    toSend[i]=array.getString(i);
                }

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",4);
                    pushNotification.putExtra("array_expelled_rooms", toSend);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    // In the foreground the extra sendNotification call is made without any sender
                    // check, unlike the deletion handler.
                    NotificationUtils nh=new NotificationUtils(MyFirebaseMessagingService.this);
                    nh.sendNotification();
                }else{
                    if(preferences.getBoolean("expelled_room")) {
                        //Aquí debemos mandar la notificación
                        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        // The room id doubles as the notification id and the stored date is the
                        // timestamp, so "id_room_expelled" must be an integer string.
                        showNotification(getApplicationContext(), Integer.parseInt(sli.getListId()), title, getString(R.string.content_notification_excepelled_you_room,sli.getName()), sli.getUnit(), resultIntent);
                    }
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Handles flag 7, several products added at once. It drops events from the current user,
     * resolves the list name, and turns each entry of "array_products" into a ShoppingItem: ID
     * becomes the name, Message the description, DatePublish the barcode field and the sender id
     * the image URL. The list is then broadcast (foreground) or shown as one inbox-style
     * notification (background).
     */
    private void handleProductsAdded(String title, Boolean is_background, String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                String user_id=json.getString("user_id");
                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }

                // Looked up only for the background notification text; the foreground broadcast
                // does not use it.
                String nameList="";
                if(chat_room_id!=null){
                    Realm realm = Realm.getDefaultInstance();
                    ShoppingListItem shoppingList = realm.where(ShoppingListItem.class).equalTo("idRoom", chat_room_id).findFirst();
                    if(shoppingList!=null){
                        nameList=shoppingList.getName();
                    }
                    realm.close();
                }

                // getJSONArray throws when the key is absent, so a missing "array_products" aborts
                // the message; an empty array leaves m empty.
                JSONArray array_products=json.getJSONArray("array_products");
                ArrayList<ShoppingItem> m=new ArrayList<>();
                if(array_products!=null && array_products.length() > 0){
                    for(int i=0;i<array_products.length();++i){
                        JSONObject product=array_products.getJSONObject(i);

                        ShoppingItem shoppingItem=new ShoppingItem();
                        // Each optional field sits in its own try block, so a product missing
                        // "Message" still keeps its ID and date. Values that are blank or the
                        // literal "null" are left unset, as isBlankString decides.
                        try {
                            String name = product.getString("ID");
                            if(!isBlankString(name)) {
                                shoppingItem.setName(name);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //Try to retrieve the Message field
                        try {
                            String description = product.getString("Message");
                            if(!isBlankString(description)) {
                                shoppingItem.setDescription(description);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //try to retrieve the date and save it if it exists.
                        try {
                            String date = product.getString("DatePublish");
                            if(!isBlankString(date)) {
                                shoppingItem.setBarcode(date);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //set the user id of the user that sent the message
                        shoppingItem.setImageUrl(user_id);
                        // Every product is added even if all three fields were missing; such an
                        // item carries only the sender id.
                        m.add(shoppingItem);
                    }
                }


                // Foreground delivery sends the whole list in one Intent and then calls
                // sendNotification. In the background, an empty list shows nothing because of the
                // isEmpty guard below.
                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",7);
                    pushNotification.putExtra("array_products_added", m);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    NotificationUtils nh=new NotificationUtils(MyFirebaseMessagingService.this);
                    nh.sendNotification();
                }else{
                    //Aquí debemos mandar la notificación
                    if(preferences.getBoolean("new_message") && !m.isEmpty()) {
                        //Get the message contents
                        String[] text = new String[m.size()];
                        // One inbox line per item, prefixed with the list name. For example, list
                        // "Groceries" with products "Milk" and "Eggs" gives the lines "Groceries:
                        // Milk" and "Groceries: Eggs".
                        int i = 0;
                        for (ShoppingItem element : m) {
                            text[i++] = nameList + ": " + element.getDescription();

                        }
                        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("id_shopping_list", chat_room_id);

                        // The notification id is the first product's id parsed as an int; without
                        // one, the list's id is taken, as for deletions.
                        String notificationId = isBlankString(m.get(0).getName()) ? chat_room_id : m.get(0).getName();
                        // Only the first item's date is shown as the timestamp, and whichever id
                        // is chosen must parse as an int.
                        showInboxNotification(getApplicationContext(),Integer.parseInt(notificationId),title,text,m.get(0).getBarcode(),resultIntent);
                    }
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Handles flag 8, the bought state and quantities of items. It reads three parallel arrays
     * from "message", drops events from the current user, and builds one ShoppingItem per index.
     * The list is broadcast only in the foreground; there is no background notification, and a
     * parse error is only logged, with no toast.
     */
    private void handleBoughtMessages(String title, Boolean is_background, String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                JSONObject message = json.getJSONObject("message");

                // All three arrays are required; a missing key throws before the sender check.
                JSONArray bought=message.getJSONArray("is_buyed");
                JSONArray quantities=message.getJSONArray("quantity");
                JSONArray messages_id=message.getJSONArray("message_id");

                String user_id=json.getString("user_id");
                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }
                User user_m=new User();
                user_m.setUserId(user_id);
                ArrayList<ShoppingItem> m=new ArrayList<>();
                // The arrays are used only when their lengths match, so a mismatch broadcasts an
                // empty list instead of pairing values from different items.
                if(bought!=null && quantities!=null && messages_id!=null && bought.length() == messages_id.length() && bought.length() == quantities.length()) {
                    for (int i = 0; i < messages_id.length(); ++i) {
                        ShoppingItem shoppingItem = new ShoppingItem();
                        //Get the message id
                        String message_id=messages_id.getString(i);
                        int quantity=quantities.getInt(i);

                        // Worked case: is_buyed [1,0], quantity [2,0] and message_id ["15",""].
                        // Index 0 gives item "15", archived, quantity 2. Index 1 is dropped
                        // because its id is blank, and its quantity 0 would not have been set
                        // anyway, since only values of 1 or more are applied.
                        if(bought.getInt(i)==1) shoppingItem.setArchived(true);
                        if(quantity>=1) shoppingItem.setQuantity(quantity);
                        shoppingItem.setImageUrl(user_id);

                        //Check if the string has valid data
                        if(!isBlankString(message_id)) {
                            shoppingItem.setName(message_id);
                            m.add(shoppingItem);
                        }
                    }
                }

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en foreground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",8);
                    pushNotification.putExtra("messages",m);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
            }
        }
    }

    /**
     * Handles flag 3, a single product added to a list. It maps the "message" fields onto a
     * ShoppingItem: the optional image into unit, the category key and name into note and store
     * name, bought into archived, plus quantity, price and product name. It broadcasts the item in
     * the foreground only, and a parse error is only logged.
     */
    private void handleProductAdded(String title,Boolean is_background, String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                JSONObject message = json.getJSONObject("message");
                ShoppingItem m=new ShoppingItem();
                m.setName(message.getString("message_id"));

                int isBought=message.getInt("is_buyed");
                int quantities=message.getInt("quantity");
                double price=message.getDouble("price");

                String nameProduct=message.getString("name_product");

                // Defaults to an empty string, so unit is always set even when no image is given.
                String md5File="";
                try {
                    String image = message.getString("image");
                    if(!AppUtils.isEmpty(image)) {
                        md5File = image;
                    }
                } catch (JSONException e) {
                    //The image is optional
                }

                // "category" is required (getString throws without it). An empty value skips the
                // lookup, so note and store name stay unset.
                String idCategory=message.getString("category");
                if(!AppUtils.isEmpty(idCategory)){
                    Realm realm = Realm.getDefaultInstance();
                    KeyValue keyValuePair = realm.where(KeyValue.class).equalTo("id", idCategory).findFirst();

                    // An unknown category id falls back to note "-99" and the localized "other"
                    // label, so the receiver still gets a displayable category.
                    if (keyValuePair == null) {
                        AppUtils.log("MyFirebaseMsgService","Categoría no encontrada");
                        m.setNote("-99");
                        m.setStoreName(getString(R.string.string_other));
                    } else {
                        // copyFromRealm gives an unmanaged KeyValue, so its key and value are read
                        // from a detached object rather than a live managed row.
                        KeyValue kv = realm.copyFromRealm(keyValuePair);
                        m.setNote(kv.getKey());
                        m.setStoreName(kv.getValue());
                    }
                    realm.close();

                }


                m.setUnit(md5File);
                m.setFavorite(false);

                // Each value is applied only when it passes its range check: bought only when
                // exactly 1, quantity when 1 or more, price when 0.0 or more. Otherwise the
                // ShoppingItem keeps its own defaults.
                if(isBought==1) m.setArchived(true);
                if(quantities>=1) m.setQuantity(quantities);
                if(price>=0.0) m.setPrice(price);

                if(!AppUtils.isEmpty(nameProduct)){
                    m.setDescription(nameProduct);
                }

                // Here the sender check comes after all the parsing and the Realm lookup, so a
                // malformed product from the current user still fails with a parse error rather
                // than being skipped.
                String user_id=json.getString("user_id");
                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }
                m.setImageUrl(user_id);

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",3);
                    pushNotification.putExtra("message", m);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
            }
        }
    }

    /**
     * Handles flag 2, a chat message. It builds a ShoppingItem with text, id and "created_at"
     * timestamp and does not skip the current user's own messages. In the foreground it broadcasts
     * the item and calls sendNotification. In the background it always shows a notification, with
     * no preference check, using the message id as the notification id.
     */
    private void handleChatMessage(String title, Boolean is_background, String data) {
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                // "image" is required as a key, but an empty value selects the plain notification
                // below instead of the image one.
                String image=json.getString("image");
                JSONObject message = json.getJSONObject("message");
                ShoppingItem m=new ShoppingItem();
                m.setDescription(message.getString("message"));
                m.setName(message.getString("message_id"));
                //Set the timestamp received
                m.setBarcode(message.getString("created_at"));

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",2);
                    pushNotification.putExtra("message", m);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    NotificationUtils nh=new NotificationUtils(MyFirebaseMessagingService.this);
                    nh.sendNotification();
                }else{
                    //Aquí debemos mandar la notificación
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // Both branches parse message_id as the notification id, so it must be an
                    // integer string such as "1203".
                    if(TextUtils.isEmpty(image))
                        showNotification(getApplicationContext(),Integer.parseInt(m.getName()),title,m.getDescription(),m.getBarcode(),resultIntent);
                    else
                        showImageNotification(getApplicationContext(),Integer.parseInt(m.getName()),title,m.getDescription(),m.getBarcode(),resultIntent,image,false);
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Handles flag 100. The payload is parsed only to confirm it is valid JSON; the notification
     * text comes from fixed string resources, not from the data.
     */
    private void handleGenericNotification(Boolean is_background, String data) {
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                String title = getString(R.string.app_name);
                String content = getString(R.string.generic_notification_text);
                // A random id keeps successive generic notifications from replacing one another,
                // unlike the id-keyed notifications elsewhere.
                int id= AppUtils.getRandomInt(0,9999999);
                // The timestamp is the device's current local time in "yyyy-MM-dd HH:mm:ss" form.
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                showSilentNotification(getApplicationContext(),id,title,content,timestamp,resultIntent);
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }

    }

    /**
     * Used for flag 0 and for any flag that fails to parse. It shows the title and message from
     * the FCM data map as a silent notification without checking is_background, with a random id
     * and the current time as timestamp.
     */
    private void showDefaultNotification(String title, String body, Map map) {
        int id= AppUtils.getRandomInt(0,9999999);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        showSilentNotification(getApplicationContext(),id,title,body,timestamp,resultIntent);
    }

    /**
     * Handles flag 101 in the same way as the generic notification, but with the sync title and
     * content strings.
     */
    private void handleSyncNotification(Boolean is_background, String data) {
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                String title = getString(R.string.generic_sync_notification_title);
                String content = getString(R.string.generic_sync_notification_content);
                int id= AppUtils.getRandomInt(0,9999999);
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                showSilentNotification(getApplicationContext(),id,title,content,timestamp,resultIntent);
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }

    }


    /**
     * Shows a non-silent notification that opens the given Intent.
     */
    private void showNotification(Context context, int id, String title, String body, String timestamp, Intent intent) {
        notificationHelper = new NotificationUtils(context);
        // setFlags replaces any flags already on the Intent. NEW_TASK with CLEAR_TASK starts
        // MainActivity in a fresh task and clears any existing one for it, which is needed because
        // the service has no activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(id, title, body, timestamp, intent,false);
    }

    /**
     * Same as showNotification but passes an array of lines for an inbox-style notification.
     */
    private void showInboxNotification(Context context, int id, String title, String[] body, String timestamp, Intent intent) {
        notificationHelper = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showInboxNotification(id, title, body, timestamp, intent,false);
    }

    /**
     * Same launch setup as showNotification, but passes silent=true to NotificationUtils.
     */
    private void showSilentNotification(Context context, int id, String title, String body, String timestamp,
                                      Intent intent) {
        notificationHelper = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(id,title,body,timestamp,intent,true);
    }

    /**
     * Passes the image URL and the caller's silent flag through; the chat handler always passes
     * false.
     */
    private void showImageNotification(Context context, int id, String title, String body, String timestamp,
                                       Intent intent,String imageUrl,Boolean silent) {
        notificationHelper = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showImageNotification(id,title,body,timestamp,intent,imageUrl,silent);
    }


    //This method only subscribes the notifications to a channel
    private void subscribeToTopic(String channel_id){
        // The topic name is "topic_" plus the room id; for example, room "42" becomes "topic_42".
        // The actual subscription is left to RegistrationIntentService through
        // enqueueRegistration.
        Intent intent = new Intent(MyFirebaseMessagingService.this, RegistrationIntentService.class);
        intent.putExtra("key", "subscribe");
        intent.putExtra("topic", "topic_".concat(channel_id));
        RegistrationIntentService.enqueueRegistration(getApplicationContext(),intent);
    }

    //This method only unsubscribes the notifications from a channel
    private void unsubscribeFromTopic(String channel_id){
        // Mirror of subscribeToTopic with key "unsubscribe"; it must build the same "topic_" name
        // or the unsubscription would target a different topic.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra("key", "unsubscribe");
        intent.putExtra("topic", "topic_".concat(channel_id));
        RegistrationIntentService.enqueueRegistration(getApplicationContext(),intent);
    }

    /**
     * Handles flag 11. It reads the room, sender, category id and new name, drops the current
     * user's own renames, and broadcasts the change in the foreground only; no system notification
     * is shown.
     */
    private void handleCategoryRenamed(String title,Boolean is_background, String data) {
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                String user_id=json.getString("user_id");
                String category_id=json.getString("category_id");
                String category_name=json.getString("category_name");

                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",11);
                    pushNotification.putExtra("category_id", category_id);
                    pushNotification.putExtra("category_name", category_name);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }

    }

    /**
     * Handles flag 5, this user being added to a room. It builds a ShoppingListItem from the
     * room's id, name, description (in brand) and date (in unit), broadcasts it or notifies
     * depending on foreground state, and then subscribes to the room's topic. There is no sender
     * check.
     */
    private void handleRoomAdded(String title,Boolean is_background, String data) {
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                ShoppingListItem sli=new ShoppingListItem();
                // All four keys are required; if one is missing, parsing aborts before both the
                // notification and the topic subscription.
                sli.setListId(json.getString("id_room_added"));
                sli.setName(json.getString("name_room_added"));
                sli.setBrand(json.getString("desc_room_added"));
                sli.setUnit(json.getString("date_room_added"));
                // In the foreground the Serializable or Parcelable ShoppingListItem is placed in
                // the Intent under "chat_room_added", followed by sendNotification.
                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",5);
                    pushNotification.putExtra("chat_room_added", sli);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    NotificationUtils nh=new NotificationUtils(MyFirebaseMessagingService.this);
                    nh.sendNotification();
                }else{
                    // The room id doubles as the notification id, so "id_room_added" must be an
                    // integer string. The topic subscription after this block still runs when the
                    // preference is off.
                    if(preferences.getBoolean("added_room")) {
                        //Aquí debemos mandar la notificación
                        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        showNotification(getApplicationContext(), Integer.parseInt(sli.getListId()), title, getString(R.string.content_notification_add_my_room,sli.getName()), sli.getUnit(), resultIntent);
                    }
                }

                //Subscribe to the topic of the room
                if(sli.getListId()!=null)
                    subscribeToTopic(sli.getListId());
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Handles flag 1, a new message in a list. It builds a ShoppingItem marked done, with text,
     * id, "created_at" timestamp and sender id, and drops the current user's own messages. It
     * broadcasts the item in the foreground, or, if "new_message" is enabled, shows a notification
     * that opens MainActivity on the list.
     */
    private void handleNewMessage(String title, Boolean is_background,String data){
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                JSONObject message = json.getJSONObject("message");
                ShoppingItem m=new ShoppingItem();
                String room_name=message.getString("name_room");
                m.setDescription(message.getString("message"));
                m.setName(message.getString("message_id"));
                //Set the timestamp received
                m.setBarcode(message.getString("created_at"));
                // Done is set here, unlike the other handlers that build ShoppingItems.
                m.setDone(true);

                // Built before the sender check, because the description is already set. For
                // example, room "Home" and message "Buy bread" give "Home: Buy bread".
                String content = room_name + ": " + m.getDescription();

                String user_id=json.getString("user_id");
                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }
                m.setImageUrl(user_id);

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",1);
                    pushNotification.putExtra("message", m);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    NotificationUtils nh=new NotificationUtils(MyFirebaseMessagingService.this);
                    nh.sendNotification();
                }else{
                    //Aquí debemos mandar la notificación
                    if(preferences.getBoolean("new_message")) {
                        // The list id extra lets MainActivity open the right list. The
                        // notification id is message_id parsed as an int, so the id must be
                        // numeric.
                        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("id_shopping_list", chat_room_id);
                        showNotification(getApplicationContext(),Integer.parseInt(m.getName()),title,content,m.getBarcode(),resultIntent);
                    }
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
            }
        }

    }

    /**
     * Handles flag 12. It ignores both arguments and only sends a bare type 12 broadcast while the
     * app is in the foreground; in the background nothing happens.
     */
    private void notifyLocalBroadcast(Boolean is_background, String data){
        if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
            AppUtils.log("MyFirebaseMsgService","Notificamos por localbroadcastmanager");
            //Si está en forground se lo enviamos por el localbroadcastmanager
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("type",12);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }
    }

    /**
     * Handles flag 10. It reads the room, sender and category id, drops the current user's own
     * removals, and broadcasts the removal in the foreground only.
     */
    private void handleCategoryRemoved(String title,Boolean is_background, String data) {
        if(!is_background){
            try {
                JSONObject json = new JSONObject(data);
                final String chat_room_id= json.getString("chat_room_id");
                String user_id=json.getString("user_id");
                String category_id=json.getString("category_id");

                if(user_id.equals(user.getUserId())){
                    AppUtils.log("MyFirebaseMsgService","Skipping the push message as it belongs to same user");
                    return;
                }

                if(!NotificationUtils.isAppIsInBackground(getApplicationContext())){
                    //Si está en forground se lo enviamos por el localbroadcastmanager
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type",10);
                    pushNotification.putExtra("category_id", category_id);
                    pushNotification.putExtra("id_shopping_list", chat_room_id);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                }
            } catch (JSONException e) {
                AppUtils.log("MyFirebaseMsgService", "json parsing error: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "Json parse error: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }

    }

    /**
     * Entry point for every FCM message. It loads the stored user first and returns without
     * handling anything if there is none, then dispatches on "flag". Worked case: with no "flag"
     * key, Integer.parseInt(null) throws NumberFormatException, flagValue stays 0, and case 0
     * shows a default notification built from "title" and "message". An unknown flag such as 13
     * matches no case and is ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Ignore all FCM messages when the user is not login
        Realm realm = Realm.getDefaultInstance();
        user=realm.where(User.class).findFirst();
        // A copy is kept, so the Realm is closed before the handlers run.
        if(user!=null) user=realm.copyFromRealm(user);
        realm.close();
        // Created before the null-user return, so preferences is refreshed on every message.
        preferences = new NotificationSettingsStore(getApplicationContext());
        // With no stored user, no handler runs; every handler relies on user being non-null.
        if(user==null){
            AppUtils.log("MyFirebaseMsgService","Return because the user is null");
            return;
        }

        String notification;

        // Logs the whole data map as a string, including any payload it holds.
        notification=String.valueOf(remoteMessage.getData());
        AppUtils.log("Notificaciones",""+notification);

        boolean isTopic=remoteMessage.getFrom().startsWith("/topics/");

        Map data=remoteMessage.getData();
        if(data.isEmpty()){
            AppUtils.log("MyFirebaseMsgService","Data vacío");
        }else{
            String flag = (String) data.get("flag");
            String title = (String)data.get("title");
            String content = (String)data.get("data");
            // Boolean.valueOf(String) yields true only for "true" in any letter case, so a missing
            // "is_background" counts as false. In that case the handlers do process the message.
            Boolean is_background = Boolean.valueOf((String)data.get("is_background"));
            int flagValue = 0;

            try {
                // A non-numeric or missing flag is caught here and keeps the default 0.
                flagValue = Integer.parseInt(flag);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Stays empty unless the data map carries a non-empty "message"; it is used only by
            // the flag 0 default notification.
            String message = "";
            //Get the default message for the notification
            if(data.containsKey("message") && !AppUtils.isEmpty((String)data.get("message"))){
                message=(String)data.get("message");
            }

            // Each case sets ResourceUtils.initialized before its handler. It is true only for
            // flags 1 and 7, and case 2 leaves it unchanged.
            switch (flagValue) {
                //flag for a default message without function
                case 0:
                    ResourceUtils.initialized=false;
                    showDefaultNotification(title,message,data);
                break;
                //flag for a message notification
                case 1:
                    ResourceUtils.initialized=true;
                    handleNewMessage(title,is_background,content);
                break;
                //flag for a chat notification
                case 2:
                    handleChatMessage(title,is_background,content);
                break;
                //flag for a message added notification
                case 3:
                    ResourceUtils.initialized=false;
                    handleProductAdded(title,is_background,content);
                break;
                //flag for the kick from room event
                case 4:
                    ResourceUtils.initialized=false;
                    handleExpelledFromRoom(title,is_background,content);
                break;
                //flag for the room added event
                case 5:
                    ResourceUtils.initialized=false;
                    handleRoomAdded(title,is_background,content);
                break;
                //flag for the delete message event
                case 6:
                    ResourceUtils.initialized=false;
                    handleDeletedProducts(title,is_background,content);
                    break;
                //flag for the added message(s) event
                case 7:
                    ResourceUtils.initialized=true;
                    handleProductsAdded(title,is_background,content);
                    break;
                //flag for the bought message(s) event
                case 8:
                    ResourceUtils.initialized=false;
                    handleBoughtMessages(title,is_background,content);
                    break;
                //flag for the shared message(s) event
                case 9:
                    ResourceUtils.initialized=false;
                    handleSharedMessage(title,is_background,content);
                break;
                //flag for the category deleted event
                case 10:
                    ResourceUtils.initialized=false;
                    handleCategoryRemoved(title,is_background,content);
                break;
                //flag for the category renamed event
                case 11:
                    ResourceUtils.initialized=false;
                    handleCategoryRenamed(title,is_background,content);
                break;
                //flag for the sync notification
                case 101:
                    ResourceUtils.initialized=false;
                    handleSyncNotification(is_background,content);
                break;
                //flag to show a generic notification
                case 100:
                    ResourceUtils.initialized=false;
                    handleGenericNotification(is_background,content);
                break;
                //flag to notify through the local broadcast without showing any notification
                case 12:
                    ResourceUtils.initialized=false;
                    notifyLocalBroadcast(is_background,content);
                break;
            }
        }
    }

    /**
     * Runs when FCM issues a new registration token. If a user is stored, it asks
     * RegistrationIntentService to register again with that user's id and key "default"; otherwise
     * it only logs.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        Realm realm = Realm.getDefaultInstance();
        AppUtils.log("MyFirebaseMsgService", "Refreshed token: " + refreshedToken);

        // The user id is read while the Realm is still open, because the managed User cannot be
        // read after realm.close().
        User userLogin = realm.where(User.class).findFirst();

        if(userLogin!=null) {
            Intent intent = new Intent(MyFirebaseMessagingService.this, RegistrationIntentService.class);
            intent.putExtra("IDUser", userLogin.getUserId());
            intent.putExtra("key", "default");
            RegistrationIntentService.enqueueRegistration(getApplicationContext(),intent);
        }else{
            AppUtils.log("MyFirebaseMsgService","Usuario null en MyFirebaseInstanceID");
        }
        realm.close();
    }

    /**
     * Treats null, an empty or whitespace-only string, and the literal "null" after trimming as
     * blank. For example, "  null " trims to "null" and counts as blank, while " 7 " does not.
     * Used to skip JSON values that were sent as the text "null".
     */
    public boolean isBlankString(String string) {
        return string == null || "".equals(string.trim()) || " ".equals(string.trim()) || "null".equals(string.trim());
    }
}
