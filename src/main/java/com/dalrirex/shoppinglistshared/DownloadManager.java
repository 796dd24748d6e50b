/*
 * Wraps the shopping list server's HTTP endpoints. Each public method starts an AsyncTask that
 * sends either a multipart form or a request with no body through HttpClientWrapper, then parses
 * the JSON reply off the main thread. The URL is built from the server root, a path and the access
 * token query string. Most replies carry an integer Success field that decides the outcome. List
 * replies hold a Result object whose Items array is mapped entry by entry into generic model
 * types. The caller gets the result, or a status code, only through its listener, which is called
 * from onPostExecute on the main thread.
 */
package com.dalrirex.shoppinglistshared;

import android.content.Context;
import android.os.AsyncTask;

import Z5.ResourceUtils;
import Z5.HttpClientWrapper;
import com.dalrirex.checkstatusapp.Util.Utils;
import com.dalrirex.shoppinglistshared.interfaces.OnChatRoomsDownloadedListener;
import listener.StatusCallback;
import com.dalrirex.shoppinglistshared.interfaces.OnFriendsDownloadedListener;
import listener.CurrentUserListener;
import com.dalrirex.shoppinglistshared.interfaces.OnNewListMessagesInsertedListener;
import com.dalrirex.shoppinglistshared.interfaces.OnNewMessageInsertedListener;
import listener.ShoppingListCallback;
import listeners.PlansRefreshListener;
import com.dalrirex.shoppinglistshared.interfaces.OnProductsOfListDownloadedListener;
import listener.ListCallback;
import app.model.ShoppingListItem;
import app.model.DialogMessage;
import app.model.QrCodeSettings;
import app.model.SelectableOption;
import app.model.ShoppingItem;
import app.model.User;

import java.io.File;
import java.util.ArrayList;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the URL strings, the only instance state is the application context and the token query
 * string. Each method returns right after starting its task, so callers must wait for the
 * listener. A listener may receive null, an empty list or a partly filled model, depending on
 * which step failed.
 */
public class DownloadManager {

    /**
     * Used only as the log tag when getLoyaltyCardsBase logs the form body it is about to send.
     */
    private static final String TAG = "DownloadManager";

    //Server and register
    public static String URL_SERVER_ROOT = System.getProperty("shoppinglist.server", "https://server.example/") + "api/v1/";

    /**
     * Static fields are evaluated once at class load from URL_SERVER_ROOT, so reassigning the root
     * later leaves these two unchanged. The private instance URLs below are built from whatever
     * root is current when each DownloadManager is constructed.
     */
    public static String CHECK_CONNECTION_SERVER = URL_SERVER_ROOT +"checkconnection";

    public static String URL_FAQ = URL_SERVER_ROOT +"faq/list";

    /**
     * Instance URLs are plain paths. Every request built on them appends ACCESS_TOKEN at the end,
     * and the ones ending in a slash take an ID segment before the token.
     */
    private String URL_REGISTER_DEVICE = URL_SERVER_ROOT +"chat/device/add";
    /**
     * The path ends in a slash because unRegisterDevice appends the device ID before the token,
     * e.g. ID abc gives .../chat/device/remove/abc?access_token=... The friends, loyalty card list
     * and loyalty card delete URLs follow the same pattern.
     */
    private String URL_UNREGISTER_DEVICE = URL_SERVER_ROOT +"chat/device/remove/";
    private String URL_CHAT_ROOMS = URL_SERVER_ROOT +"chat/rooms/list";
    private String URL_NEW_MESSAGE_ROOMS = URL_SERVER_ROOT +"chat/room/message/add";
    private String URL_NEW_MESSAGES_ROOMS = URL_SERVER_ROOT +"chat/room/messages/add";
    /**
     * getProductsOfList reads a list's products from this room message endpoint. List items and
     * chat messages therefore come back in the same JSON shape and both map onto ShoppingItem.
     */
    private String URL_GET_MESSAGE_ROOMS = URL_SERVER_ROOT +"chat/room/message/list";

    //Users data
    private String URL_GET_FRIENDS = URL_SERVER_ROOT +"user/friends/";
    /**
     * addNewFriend posts the friend's email here and copies the returned ID and name onto the User
     * passed in.
     */
    private String URL_NEW_FRIEND = URL_SERVER_ROOT +"user/newfriend";

    //Shopping List
    private String URL_NEW_SHOPPING_LIST = URL_SERVER_ROOT +"chat/rooms/add";
    /**
     * editShoppingList sends the list ID it is given as IDShoppingList, not the listId stored on
     * the ShoppingListItem, so the caller decides which list is edited.
     */
    private String URL_EDIT_SHOPPING_LIST = URL_SERVER_ROOT +"chat/rooms/edit";
    private String URL_USERS_BY_ROOM = URL_SERVER_ROOT +"chat/room/users";
    private String URL_USERS_ADD_ROOM = URL_SERVER_ROOT +"chat/room/users/add";
    private String URL_USERS_DELETE_ROOM = URL_SERVER_ROOT +"chat/room/users/del";
    /**
     * Both updateProduct overloads post here. The single form adds NameProduct and an optional
     * image; the batch form sends indexed IDProduct, IsBuyed and Quantity fields.
     */
    private String URL_UPDATE_PRODUCT = URL_SERVER_ROOT +"chat/product/update";
    /**
     * deleteProducts posts one indexed IDProducts entry per product here, all in a single request.
     */
    private String URL_DELETE_PRODUCT = URL_SERVER_ROOT +"chat/products/delete";

    //Me data connected and purchase
    private String URL_GET_ME_DATA_TOKEN = URL_SERVER_ROOT + "user/me";
    /**
     * getDataMeUser and updateHideAds append their own token argument to these two URLs instead of
     * ACCESS_TOKEN.
     */
    private String URL_UPDATE_USER = URL_SERVER_ROOT + "user/postedit";

    //Image Product
    private String URL_DELETE_IMAGE = URL_SERVER_ROOT +"chat/product/image/delete";

    //Loyalty cards
    private String URL_LIST_LOYALTY_CARDS_BASE = URL_SERVER_ROOT + "loyaltycards/base/list";
    private String URL_LOYALTY_CARDS_NEW = URL_SERVER_ROOT + "loyaltycards/new";
    /**
     * Used with the user ID appended, as loyaltycards/list/{idUser} followed by the token.
     */
    private String URL_LOYALTY_CARDS_LIST = URL_SERVER_ROOT + "loyaltycards/list/";
    /**
     * Used as loyaltycards/delete/{idCard}/{idUser} followed by the token. It is the only URL here
     * with two path segments.
     */
    private String URL_LOYALTY_CARDS_REMOVE = URL_SERVER_ROOT + "loyaltycards/delete/";
    private String URL_LOYALTY_CARDS_COUNTRIES = URL_SERVER_ROOT + "loyaltycards/countries";

    /**
     * Starts with a question mark, so it must be the last part of any URL. Every request except
     * those in getDataMeUser and updateHideAds appends it after any path segments, and no request
     * adds further query parameters.
     */
    private String ACCESS_TOKEN = "?access_token=YOUR_ACCESS_TOKEN";

    /**
     * Integer status key read from most replies. Handlers differ in how they read it: some treat
     * only 0 as failure, some require exactly 1, and several pass the raw value to the listener.
     */
    private String TAG_SUCESS = "Success";
    private String TAG_RESULT = "Result";
    /**
     * Read only by getProductsOfList. The room, friend, member and new friend handlers read a
     * literal ItemCount key instead.
     */
    private String TAG_TOTAL_ITEMS = "ItemsCount";
    /**
     * Key of the array inside the Result object, used by every list-shaped reply.
     */
    private String TAG_ITEMS = "Items";

    /**
     * Application context, passed to ResourceUtils.getRandomColor when friends and list members
     * are given a display color.
     */
    private Context context;


    /**
     * Accepts any Context but keeps only the application context, so the manager does not keep a
     * reference to the Activity or Service passed in.
     */
    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        // The token query string is fixed once, when the manager is built. If
        // ResourceUtils.accessToken changes later, the new value only takes effect in a new
        // DownloadManager instance. Until then, this instance keeps sending the default
        // placeholder or the old token.
        if(!isStringNullOrEmpty(ResourceUtils.accessToken)){
            ACCESS_TOKEN = "?access_token="+ResourceUtils.accessToken;
        }
    }

    /**
     * After trimming, treats empty text and the literal text null as empty, and null itself as
     * well. org.json's getString returns a JSON null as the text null, so such fields are skipped
     * too. For example, '  null ' counts as empty, but 'Null' does not, because the comparison is
     * case-sensitive.
     */
    public boolean isStringNullOrEmpty(String string) {
        return (string == null || "".equals(string.trim()) || " ".equals(string.trim()) || "null".equals(string.trim()));
    }

    /**
     * Fire and forget: there is no listener and the reply is only logged, so the caller never
     * learns whether registration succeeded. The Type field is always sent as 0.
     */
    public void registerDevice(final String gcmId, final String idUser) {
        new AsyncTask<String, Void, Void>() {
            protected Void doInBackground(String... strArr) {
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_REGISTER_DEVICE +ACCESS_TOKEN,
                        2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("GCMID", gcmId)
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("Type","0")
                                .build());

                // The reply is neither parsed nor checked for a Success field. A null string from
                // makeServiceCall is the only failure this method notices, and it is only logged.
                Utils.logE("Response GCM: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall == null) {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return null;
            }
            protected void onPostExecute(Void result) { }
        }.execute(new String[0]);
    }


    /**
     * Reports a Boolean to the listener. It is false when Success is 0, when there is no reply, or
     * when the reply is not JSON or lacks Success.
     */
    public void unRegisterDevice(final String gcmId, final PlansRefreshListener listener) {
        new AsyncTask<String, Void, Boolean>() {
            protected Boolean doInBackground(String... strArr) {
                Boolean success = false;
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_UNREGISTER_DEVICE +gcmId+ACCESS_TOKEN, 1, null);
                Utils.logE("Response UnGCM: ", "> " + strMakeServiceCall);

                if (strMakeServiceCall != null) {
                    try {
                        // Any nonzero value counts as success here, so a Success of -1 or 2
                        // reports true, unlike the handlers that require exactly 1.
                        if ((new JSONObject(strMakeServiceCall).getInt(TAG_SUCESS)) != 0) {
                            success = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return success;
            }

            protected void onPostExecute(Boolean success) {
                if (listener != null) {
                    // The second argument is always 0, so listeners must read the outcome from the
                    // Boolean, not from the number.
                    listener.onResult(success,0);
                }
            }
        }.execute(new String[0]);
    }


    /**
     * Lists a user's rooms as ShoppingListItem objects. The listener gets an empty list when
     * Success is 0 or the count check fails. It gets null when no reply came back or the top-level
     * JSON could not be read.
     */
    public void getMyChatRooms(final String idUser, final OnChatRoomsDownloadedListener listener)
    {
        new AsyncTask<String, Void, ArrayList<ShoppingListItem>>() {
            protected ArrayList<ShoppingListItem> doInBackground(String... strArr) {
                ArrayList<ShoppingListItem> arrayObjetos = new ArrayList<>();
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_CHAT_ROOMS + ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDUser", idUser)
                                .build());

                Utils.logE("Response Chat Rooms: ", "> " + strMakeServiceCall);

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        if (jSONObject.getInt(TAG_SUCESS) == 0) {
                            return arrayObjetos;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        // A missing ItemCount key throws here and falls to the outer catch, so the
                        // listener gets null rather than an empty list.
                        int countItems = jSONObjectResult.getInt("ItemCount");

                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);

                        // Rooms are mapped only when the declared count equals the array length.
                        // With ItemCount 3 and two array entries, nothing is mapped and an empty
                        // list is returned, never a partial one.
                        if (countItems == jSONArray.length()) {

                            for (int i = 0; i < jSONArray.length(); i++) {
                                ShoppingListItem objectChatRoom = new ShoppingListItem();
                                JSONObject itemJSON = jSONArray.getJSONObject(i);

                                // Each field has its own try, so a missing field only leaves that
                                // one setter uncalled. The room is still added with whatever else
                                // was read.
                                try {
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectChatRoom.setListId(str);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String str2 = itemJSON.getString("Name");
                                    if (!isStringNullOrEmpty(str2)) {
                                        objectChatRoom.setName(str2);
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }

                                // The room description is kept in brand and the publish date in
                                // unit. addNewShoppingList and editShoppingList send brand back as
                                // the Description form field, and addNewShoppingList writes
                                // DatePublish into unit, so the same mapping holds in both
                                // directions.
                                try {
                                    String str3 = itemJSON.getString("Description");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectChatRoom.setBrand(str3);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                }

                                try {
                                    String str4 = itemJSON.getString("DatePublish");
                                    if (!isStringNullOrEmpty(str4)) {
                                        objectChatRoom.setUnit(str4);
                                    }
                                } catch (JSONException e4) {
                                    e4.printStackTrace();
                                }

                                // Added even when ID was missing, so callers can receive rooms
                                // with no listId.
                                arrayObjetos.add(objectChatRoom);
                            }
                        }

                        return arrayObjetos;

                    } catch (JSONException e5) {
                        Utils.logE("Error JSON Exception", e5.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                // Reached only when the reply was null or the outer JSON parse failed. Listeners
                // must tell this null apart from the empty list returned on Success 0.
                return null;
            }

            // Runs on the main thread. The listener must accept null as well as an empty list.
            protected void onPostExecute(ArrayList<ShoppingListItem> rooms) {
                if (listener != null) {
                    listener.onChatRoomsDownloaded(rooms);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Posts one chat message to a room and returns the stored message as a ShoppingItem. The
     * result is null when Success is 0, no reply came back, the reply is not JSON, or it lacks a
     * Result object. Unlike most senders here, it does not log the reply.
     */
    public void sendNewMessage(final String idUser,final String idRoom,final String message, final OnNewMessageInsertedListener listener)
    {

        new AsyncTask<String, Void, ShoppingItem>() {
            protected ShoppingItem doInBackground(String... strArr) {
                // Stays null until Result has been read, so a reply without Result yields null
                // rather than an empty item.
                ShoppingItem objectProduct = null;
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_NEW_MESSAGE_ROOMS +ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("IDRoom", idRoom)
                                .addFormDataPart("Message", message)
                                .build());

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        if(jSONObject.getInt(TAG_SUCESS) == 0){
                            return null;
                        }
                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);
                        objectProduct = new ShoppingItem();

                        // The server ID goes into name, and updateProduct, deleteProducts and
                        // deleteImageOfProduct later send getName() back as the product ID. This
                        // mapping must stay in step with those methods. DatePublish likewise goes
                        // into barcode.
                        try {
                            String string = jSONObjectResult.getString("ID");
                            if (!isStringNullOrEmpty(string)) {
                                objectProduct.setName(string);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String string2 = jSONObjectResult.getString("DatePublish");
                            if (!isStringNullOrEmpty(string2)) {
                                objectProduct.setBarcode(string2);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }


                        try {
                            String string3 = jSONObjectResult.getString("Message");
                            if (!isStringNullOrEmpty(string3)) {
                                // The message text is stored as the product name, since chat
                                // messages and list items share ShoppingItem.
                                objectProduct.setDescription(string3);
                            }
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }

                        // IDUser records the author of the message as the item's userId.
                        try {
                            String string5 = jSONObjectResult.getString("IDUser");
                            if (!isStringNullOrEmpty(string5)) {
                                objectProduct.setUserId(string5);
                            }
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }

                    } catch (JSONException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return objectProduct;
            }

            protected void onPostExecute(ShoppingItem product) {
                if (listener != null) {
                    listener.onMessageInserted(product);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Posts several messages to one room in one request and maps each returned item to a
     * ShoppingItem, using the same fields as sendNewMessage. The listener gets null when Success
     * is 0, when no reply came back, or when the JSON cannot be read.
     */
    public void sendNewListMessages(final String idUser,final String idRoom,final String[] arrayMessages, final OnNewListMessagesInsertedListener listener) {

        new AsyncTask<String, Void, ArrayList<ShoppingItem>>() {
            protected ArrayList<ShoppingItem> doInBackground(String... strArr) {
                ArrayList<ShoppingItem> arrayObjetos = new ArrayList<>();
                MultipartBody.Builder builder =
                        new MultipartBody.Builder()
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("IDRoom", idRoom)
                                .setType(MultipartBody.FORM);

                // Messages are indexed in array order, so {milk, eggs} is sent as Messages[0]=milk
                // and Messages[1]=eggs. An empty array sends only IDUser and IDRoom, and a null
                // array throws inside the background task before any request is made.
                int i = 0;
                for (String  message: arrayMessages)
                {
                    builder.addFormDataPart("Messages["+i+"]",message);
                    i++;
                }

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_NEW_MESSAGES_ROOMS + ACCESS_TOKEN, 2, builder.build());
                Utils.logE("Response New Message: ", "> " + strMakeServiceCall);

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        // Unlike getProductsOfList, a Success of 0 gives null here, not an empty
                        // list.
                        if(jSONObject.getInt(TAG_SUCESS) == 0){
                            return null;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);
                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);

                        // No count check is made here, unlike the downloads. Every returned item
                        // is turned into an ShoppingItem.
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            ShoppingItem objectProduct = new ShoppingItem();
                            JSONObject itemJSON = jSONArray.getJSONObject(i2);

                            try {
                                String str = itemJSON.getString("ID");
                                if (!isStringNullOrEmpty(str)) {
                                    objectProduct.setName(str);
                                }
                            } catch (JSONException e3) {
                                e3.printStackTrace();
                            }

                            try {
                                String str2 = itemJSON.getString("DatePublish");
                                if (!isStringNullOrEmpty(str2)) {
                                    objectProduct.setBarcode(str2);
                                }
                            } catch (JSONException e5) {
                                e5.printStackTrace();
                            }


                            try {
                                String str4 = itemJSON.getString("Message");
                                if (!isStringNullOrEmpty(str4)) {
                                    objectProduct.setDescription(str4);
                                }
                            } catch (JSONException e9) {
                                e9.printStackTrace();
                            }


                            try {
                                String str6 = itemJSON.getString("IDUser");
                                if (!isStringNullOrEmpty(str6)) {
                                    objectProduct.setUserId(str6);
                                }
                            } catch (JSONException e11) {
                                e11.printStackTrace();
                            }

                            // Items are added even with fields missing, so the returned list has
                            // exactly one entry per array element.
                            arrayObjetos.add(objectProduct);

                        }

                        return arrayObjetos;
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return null;
            }

            protected void onPostExecute(ArrayList<ShoppingItem> listMessages) {
                if (listener != null) {
                    listener.onListMessagesInserted(listMessages);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Downloads the items of a shopping list from the room message endpoint and maps each one to a
     * ShoppingItem. The listener gets an empty list when Success is 0 or the ItemsCount check
     * fails. It gets null when there is no reply or the outer JSON cannot be read.
     */
    public void getProductsOfList(final String idList, final OnProductsOfListDownloadedListener listener) {
        new AsyncTask<String, Void, ArrayList<ShoppingItem>>() {
            protected ArrayList<ShoppingItem> doInBackground(String... strArr) {
                ArrayList<ShoppingItem> arrayObjetos = new ArrayList<>();

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_GET_MESSAGE_ROOMS + ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDRoom", idList)
                                .build());

                Utils.logE("Response Message list: ", "> " + strMakeServiceCall);

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        if(jSONObject.getInt(TAG_SUCESS) == 0){
                            return arrayObjetos;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        // The count key here is ItemsCount, read through TAG_TOTAL_ITEMS. A reply
                        // that only has ItemCount throws and gives null.
                        int countItems = jSONObjectResult.getInt(TAG_TOTAL_ITEMS);

                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);

                        if (countItems == jSONArray.length()) {
                            // The loop bound is countItems, which the check above has made equal
                            // to the array length.
                            for (int i = 0; i < countItems; i++) {
                                JSONObject itemJSON = jSONArray.getJSONObject(i);

                                ShoppingItem objectProduct = new ShoppingItem();
                                try {
                                    // Mapping: ID to name, IDUser to userId, Message to
                                    // description, Image to imageUrl, IsBuyed to the archived
                                    // flag, Quantity to quantity and DatePublish to barcode.
                                    // updateProduct sends name, archived and quantity back as
                                    // IDProduct, IsBuyed and Quantity.
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectProduct.setName(str);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                }

                                try {
                                    String str2 = itemJSON.getString("IDUser");
                                    if (!isStringNullOrEmpty(str2)) {
                                        objectProduct.setUserId(str2);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                }

                                try {
                                    String str3 = itemJSON.getString("Message");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectProduct.setDescription(str3);
                                    }
                                } catch (JSONException e7) {
                                    e7.printStackTrace();
                                }

                                try {
                                    String string5 = itemJSON.getString("Image");
                                    if (!isStringNullOrEmpty(string5)) {
                                        // An image URL is always paired with hasImage false, the
                                        // same pair updateProduct sets when the server returns an
                                        // image path.
                                        objectProduct.setImageUrl(string5);
                                        objectProduct.setHasImage(false);
                                    }
                                } catch (JSONException e11) {
                                    e11.printStackTrace();
                                }

                                try {
                                    // Only the value 1 sets the bought flag. Anything else leaves
                                    // the default of a new ShoppingItem.
                                    int isBuyed = itemJSON.getInt("IsBuyed");
                                    if (isBuyed == 1) {
                                        objectProduct.setArchived(true);
                                    }
                                } catch (JSONException e13) {
                                    e13.printStackTrace();
                                }

                                try {
                                    // org.json converts a numeric string such as 3 to the int 3
                                    // here. A missing or non-numeric Quantity leaves the default
                                    // of a new ShoppingItem.
                                    objectProduct.setQuantity(itemJSON.getInt("Quantity"));
                                } catch (JSONException e15) {
                                    e15.printStackTrace();
                                }

                                try {
                                    String str5 = itemJSON.getString("DatePublish");
                                    if (!isStringNullOrEmpty(str5)) {
                                        objectProduct.setBarcode(str5);
                                    }
                                } catch (JSONException e9) {
                                    e9.printStackTrace();
                                }

                                arrayObjetos.add(objectProduct);
                            }
                        }

                        // Also reached when the count check fails, in which case the list is still
                        // empty.
                        return arrayObjetos;

                    } catch (JSONException e17) {
                        Utils.logE("Error JSON Exception", e17.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return null;
            }

            protected void onPostExecute(ArrayList<ShoppingItem> products) {
                if (listener != null) {
                    listener.onProductsDownloaded(products);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches a user's friends, with the user ID in the URL path and no request body. The listener
     * gets null when Success is 0, there is no reply, or the JSON cannot be read. It gets an empty
     * list when the ItemCount check fails.
     */
    public void getMyFriends(final String idUser, final OnFriendsDownloadedListener listener) {
        new AsyncTask<String, Void, ArrayList<User>>() {
            protected ArrayList<User> doInBackground(String... strArr) {
                ArrayList<User> arrayObjetos = new ArrayList<>();

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_GET_FRIENDS +idUser + ACCESS_TOKEN, 1, null);
                Utils.logE("Response: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        if(jSONObject.getInt(TAG_SUCESS) == 0){
                            return null;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        int countItems = jSONObjectResult.getInt("ItemCount");
                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);
                        if (countItems == jSONArray.length()) {
                            // Mapping: ID to iduser, Email to email and Name to nameLastName. A
                            // friend is added even when all three are missing.
                            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                User objectUser = new User();
                                JSONObject itemJSON = jSONArray.getJSONObject(i2);
                                try {
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectUser.setIduser(str);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                }

                                try {
                                    String str2 = itemJSON.getString("Email");
                                    if (!isStringNullOrEmpty(str2)) {
                                        objectUser.setEmail(str2);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                }

                                try {
                                    String str3 = itemJSON.getString("Name");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectUser.setNameLastName(str3);
                                    }
                                } catch (JSONException e6) {
                                    e6.printStackTrace();
                                }

                                // The color does not come from the reply. It is assigned through
                                // ResourceUtils using the application context kept by the
                                // constructor.
                                objectUser.setColor(ResourceUtils.getRandomColor(context,"400"));

                                arrayObjetos.add(objectUser);
                            }
                        }

                        return arrayObjetos;

                    } catch (JSONException e7) {
                        Utils.logE("Error JSON Exception", e7.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return null;
            }



            protected void onPostExecute(ArrayList<User> users) {
                if (listener != null) {
                    listener.onFriendsDownloaded(users);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Adds a friend by email and copies the ID and name from the reply into the User passed in.
     * The listener receives that User with an Integer status: 0 for no reply, bad JSON or Success
     * 0; -1 and -2 passed through from Success; and 1 for any other Success value.
     */
    public void addNewFriend(final String idUser,final User newFriend,final CurrentUserListener listener) {
        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                Integer success = 0;
                ArrayList<User> arrayObjetos = new ArrayList<>();

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_NEW_FRIEND +ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("EmailFriend", newFriend.getEmail())
                                .build());

                Utils.logE("Response Login: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        // Success is read up to three times to pick one of the passed-through
                        // codes. Any other value, such as 2, falls through and is reported as 1.
                        if (jSONObject.getInt(TAG_SUCESS) == 0) {
                            return success;
                        }
                        if (jSONObject.getInt(TAG_SUCESS) == -1) {
                            return -1;
                        }
                        if (jSONObject.getInt(TAG_SUCESS) == -2) {
                            return -2;
                        }

                        // The status becomes 1 before Result is read. A success reply with no
                        // Result, or with a mismatched count, therefore still reports 1, with the
                        // User unchanged.
                        success = 1;

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        int countItems = jSONObjectResult.getInt("ItemCount");

                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);

                        if (countItems == jSONArray.length()) {

                            // Every item writes into the same User, so when there are several
                            // items, the last one's Name and ID are kept.
                            for (int i = 0; i < countItems; i++) {
                                JSONObject itemJSON = jSONArray.getJSONObject(i);

                                try {
                                    String str8 = itemJSON.getString("Name");
                                    if (!isStringNullOrEmpty(str8)) {
                                        newFriend.setNameLastName(str8);
                                    }
                                } catch (JSONException e9) {
                                    e9.printStackTrace();
                                }

                                try {
                                    String str9 = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str9)) {
                                        newFriend.setIduser(str9);
                                    }
                                } catch (JSONException e11) {
                                    e11.printStackTrace();
                                }
                            }
                        }

                        return success;

                    } catch (JSONException e13) {
                        Utils.logE("Error JSON Exception", e13.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return success;
            }



            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    listener.onResult(newFriend,response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Creates a list on the server and writes the returned ID, publish date and owner onto the
     * ShoppingListItem passed in. The listener gets the raw Success value, or 0 when no reply came
     * back or Success could not be read.
     */
    public void addNewShoppingList(final String idUser,final ShoppingListItem newShoppingList,final ShoppingListCallback listener) {

        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                int status = 0;
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_NEW_SHOPPING_LIST +ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("Name", newShoppingList.getName())
                                .addFormDataPart("Description", newShoppingList.getBrand())
                                .build());

                Utils.logE("Response New Shooping: ", "> " + strMakeServiceCall);

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        // The raw Success is stored before Result is read. A later parse failure
                        // still reports the server's value, with the fields from Result left unset
                        // on the item.
                        status = jSONObject.getInt(TAG_SUCESS);
                        // Only 0 stops early. Any other value, including a negative one, goes on
                        // to read Result.
                        if (jSONObject.getInt(TAG_SUCESS) == 0) {
                            return status;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);
                        try {
                            String string = jSONObjectResult.getString("ID");
                            if (!isStringNullOrEmpty(string)) {
                                newShoppingList.setListId(string);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String string2 = jSONObjectResult.getString("DatePublish");
                            if (!isStringNullOrEmpty(string2)) {
                                newShoppingList.setUnit(string2);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        // The creating user is stored through setArchivedUser. This step is
                        // skipped when Result is missing, because the outer catch is taken first.
                        newShoppingList.setArchivedUser(idUser);
                    } catch (JSONException e3) {
                        Utils.logE("Error JSON Exception", e3.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return status;
            }

            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    // The listener receives the same ShoppingListItem passed in, now holding the
                    // server ID when creation succeeded.
                    listener.onResult(newShoppingList, response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Sends a new name and description for an existing list and reports the raw Success, or 0 when
     * no reply came back or it could not be read. Nothing from Result is read and the reply is not
     * logged, so this method does not change the ShoppingListItem before handing it back.
     */
    public void editShoppingList(final String idShoppingList,final ShoppingListItem newShoppingList,final ShoppingListCallback listener) {

        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                int status = 0;
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_EDIT_SHOPPING_LIST +ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDShoppingList", idShoppingList)
                                .addFormDataPart("Name", newShoppingList.getName())
                                .addFormDataPart("Description", newShoppingList.getBrand())
                                .build());

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status = jSONObject.getInt(TAG_SUCESS);
                        jSONObject.getInt(TAG_SUCESS);

                    } catch (JSONException e3) {
                        Utils.logE("Error JSON Exception", e3.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return status;
            }

            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    listener.onResult(newShoppingList,response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Lists the members of a room. The listener always gets a list, never null, together with the
     * raw Success, or 0 when no reply came back or Success could not be read.
     */
    public void getUsersOfShoppingList(final String idRoom, final ListCallback listener) {
        new AsyncTask<String, Void, Integer>() {
            // The list is a field of the task, so doInBackground can fill it and onPostExecute can
            // hand it over. AsyncTask makes the writes from the background thread visible to
            // onPostExecute on the main thread.
            final ArrayList<User> arrayFriends = new ArrayList<>();
            protected Integer doInBackground(String... strArr) {
                int status = 0;
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_USERS_BY_ROOM +ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDRoom", idRoom)
                                .build());

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status = jSONObject.getInt(TAG_SUCESS);
                        if (jSONObject.getInt(TAG_SUCESS) == 0) {
                            return status;
                        }
                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);
                        int countItems = jSONObjectResult.getInt("ItemCount");
                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);
                        // When the counts don't match, the list stays empty while the status keeps
                        // the server's nonzero value. A nonzero status alone does not mean any
                        // members were read.
                        if (countItems == jSONArray.length()) {
                            for (int i2 = 0; i2 < countItems; i2++) {
                                JSONObject itemJSON = jSONArray.getJSONObject(i2);
                                User objectUser = new User();
                                // Same mapping as getMyFriends: ID to iduser, Name to nameLastName
                                // and Email to email, plus a color from ResourceUtils.
                                try {
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectUser.setIduser(str);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                }

                                try {
                                    String str2 = itemJSON.getString("Name");
                                    if (!isStringNullOrEmpty(str2)) {
                                        objectUser.setNameLastName(str2);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                }

                                try {
                                    String str3 = itemJSON.getString("Email");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectUser.setEmail(str3);
                                    }
                                } catch (JSONException e7) {
                                    e7.printStackTrace();
                                }

                                objectUser.setColor(ResourceUtils.getRandomColor(context,"400"));

                                arrayFriends.add(objectUser);
                            }
                        }
                    } catch (JSONException e8) {
                        Utils.logE("Error JSON Exception", e8.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return status;
            }

            protected void onPostExecute(Integer wasSuccessful) {
                if (listener != null) {
                    listener.onResult(arrayFriends, wasSuccessful);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Adds several users to one room in one request and reports the raw Success, or 0 when no
     * reply came back or it could not be read.
     */
    public void addFriendToShoppingList(final String idRoom,final ArrayList<String> idFriends,final StatusCallback listener)
    {
        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                Integer success = 0;


                MultipartBody.Builder builder =
                        new MultipartBody.Builder()
                                .addFormDataPart("IDRoom", idRoom)
                                .setType(MultipartBody.FORM);

                // Each ID gets its own indexed field in list order, e.g. [u1, u2] gives
                // IDFriends[0]=u1 and IDFriends[1]=u2. An empty list sends only IDRoom.
                int i = 0;
                for (String  idFriend: idFriends)
                {
                    builder.addFormDataPart("IDFriends["+i+"]",idFriend);
                    i++;
                }

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_USERS_ADD_ROOM + ACCESS_TOKEN, 2, builder.build());

                Utils.logE("Response Add Friend: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        success = jSONObject.getInt(TAG_SUCESS);
                    } catch (JSONException e2) {
                        Utils.logE("Error JSON Exception", e2.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return success;
            }

            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Removes the user IDToDelete from every room listed in idRooms in one request, sent on behalf
     * of idUser. The listener gets the raw Success, or 0 when no reply came back or it could not
     * be read.
     */
    public void deleteUserFromShoppingList(final ArrayList<String> idRooms,final String idUser,final String IDToDelete, final StatusCallback listener) {
        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                Integer success = 0;
                MultipartBody.Builder builder =
                        new MultipartBody.Builder()
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("IDToDelete", IDToDelete)
                                .setType(MultipartBody.FORM);
                // Rooms are indexed in list order as IDRooms[0], IDRooms[1] and so on. An empty
                // list sends no room at all.
                int i = 0;
                for (String  idRoom: idRooms)
                {
                    builder.addFormDataPart("IDRooms["+i+"]",idRoom);
                    i++;
                }

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_USERS_DELETE_ROOM + ACCESS_TOKEN, 2, builder.build());

                Utils.logE("Response delete: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        success = jSONObject.getInt(TAG_SUCESS);

                    } catch (JSONException e2) {
                        Utils.logE("Error JSON Exception", e2.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return success;
            }

            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Sends the state of one product, and optionally a new photo, for one room.
     */
    public void updateProduct(final String idRoom, final ShoppingItem product,final String idUser,@Nullable final File image,  final PlansRefreshListener listener) {
        // A one-element array lets doInBackground store the status and onPostExecute read it,
        // because locals captured by the anonymous task must be effectively final. It stays 0 when
        // no reply came back.
        final int[] status = {0};
        // The result is an ShoppingItem or null. With status 1 the same product instance is
        // returned, possibly with a server image path set. With any other status the result is
        // null. The listener gets both the result and the raw status.
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                // Field sources: IDProduct is the product name, which holds the server ID set when
                // the item was parsed. IsBuyed is 1 when archived and 0 otherwise. NameProduct is
                // the description, which holds the item text.
                MultipartBody.Builder builder =
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("IDProduct", product.getName())
                                .addFormDataPart("IsBuyed", ((!product.isArchived()) ? 0 : 1) + "")
                                .addFormDataPart("IDRoom", idRoom)
                                .addFormDataPart("IDUser", idUser)
                                .addFormDataPart("Quantity", product.getQuantity() + "")
                                .addFormDataPart("NameProduct", product.getDescription());
                // A null file, or one that does not exist, just sends the update without an Image
                // part; no error is reported.
                if (image != null && image.exists()) {
                    // The file is always labelled image/jpeg, whatever its actual format.
                    builder.addFormDataPart("Image", image.getName(), RequestBody.create(MediaType.parse("image/jpeg"), image));
                }

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_UPDATE_PRODUCT + ACCESS_TOKEN, 2, builder.build());

                Utils.logE("Response update product: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status[0] = jSONObject.getInt(TAG_SUCESS);
                        if (status[0] == 1) {
                            try {
                                // Image is read from the top level of the reply, not from Result.
                                // When it is absent, the empty catch leaves the product as it was,
                                // and the product is still returned.
                                String str = jSONObject.getString("Image");
                                if (!Utils.isStringNullOrEmpty(str)) {
                                    product.setHasImage(false);
                                    product.setImageUrl(str);
                                }
                            } catch (JSONException e) {
                            }
                            return product;
                        }
                        // A Success other than 1 gives null, while status keeps the raw value so
                        // the listener can still see what the server sent.
                        return null;
                    } catch (JSONException e2) {
                        Utils.logE("Error JSON Exception", e2.toString());
                        return null;
                    }
                }
                Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                return null;
            }

            // Runs on the main thread after doInBackground and passes along the status it stored,
            // 0 if no reply arrived.
            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response, status[0]);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Batch form of updateProduct: it sends IDProduct, IsBuyed and Quantity for each product in
     * one request, with no name or image. It takes no listener; the reply is only logged and the
     * status goes to an empty onPostExecute, so callers get no result.
     */
    public void updateProduct(final String idRoom, final ArrayList<ShoppingItem> products,final String idUser) {
        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                Integer status = 0;
                MultipartBody.Builder builder =
                        new MultipartBody.Builder()
                                .addFormDataPart("IDRoom", idRoom)
                                .addFormDataPart("IDUser", idUser)
                                .setType(MultipartBody.FORM);
                int i = 0;
                for (ShoppingItem product: products)
                {
                    // Example for index i: an archived product with quantity 3 at position 0 sends
                    // IDProduct[0] as its name, IsBuyed[0]=1 and Quantity[0]=3.
                    int isBuyed = ((!product.isArchived()) ? 0 : 1);
                    builder.addFormDataPart("IDProduct["+i+"]",product.getName());
                    builder.addFormDataPart("IsBuyed["+i+"]",isBuyed+"");
                    builder.addFormDataPart("Quantity["+i+"]",product.getQuantity()+"");
                    i++;
                }

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_UPDATE_PRODUCT + ACCESS_TOKEN, 2,builder.build());

                Utils.logE("Response update products: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status = jSONObject.getInt(TAG_SUCESS);

                    } catch (JSONException e2) {
                        Utils.logE("Error JSON Exception", e2.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return status;
            }

            protected void onPostExecute(final Integer response) {}
        }.execute(new String[0]);
    }

    /**
     * Fills the caller's User from the user/me endpoint, using the token passed in rather than
     * ACCESS_TOKEN. The same User is returned on every path, and the listener always gets it with
     * -1 as the status. A failed download therefore looks the same as a successful one that
     * changed nothing.
     */
    public void getDataMeUser(final User user,final String accessToken,final CurrentUserListener listener) {
        new AsyncTask<String, Void, User>() {
            protected User doInBackground(String... strArr) {
                // No Success field is checked. The user fields are read straight from the top
                // level of the reply.
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_GET_ME_DATA_TOKEN + "?access_token="+accessToken, 1,null);

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        try {
                            String str = jSONObject.getString("ID");
                            if (!Utils.isStringNullOrEmpty(str)) {
                                user.setIduser(str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String string = jSONObject.getString("UserName");
                            // These checks skip null, empty and the text null but do not trim. A
                            // value made only of spaces is stored, unlike fields tested with
                            // isStringNullOrEmpty.
                            if (string != null && !string.equals("") && !string.equals("null")) {
                                user.setUserName(string);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        try {
                            String string2 = jSONObject.getString("Name");
                            if (string2 != null && !string2.equals("") && !string2.equals("null")) {
                                user.setNameLastName(string2);
                            }
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }

                        try {
                            String string3 = jSONObject.getString("Email");
                            if (string3 != null && !string3.equals("") && !string3.equals("null")) {
                                user.setEmail(string3);
                            }
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                        }

                        try {
                            // PassW is stored through setPass exactly as the server sent it.
                            String string4 = jSONObject.getString("PassW");
                            if (string4 != null && !string4.equals("") && !string4.equals("null")) {
                                user.setPass(string4);
                            }
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }

                        try {
                            String string = jSONObject.getString("Telephone");
                            if (string != null && !string.equals("") && !string.equals("null")) {
                                user.setPhone(string);
                            }
                        } catch (JSONException e6) {
                            e6.printStackTrace();
                        }

                        try {
                            String string = jSONObject.getString("Street");
                            if (string != null && !string.equals("") && !string.equals("null")) {
                                user.setStreet(string);
                            }
                        } catch (JSONException e7) {
                            e7.printStackTrace();
                        }

                        try {
                            String string = jSONObject.getString("City");
                            if (string != null && !string.equals("") && !string.equals("null")) {
                                user.setCity(string);
                            }
                        } catch (JSONException e8) {
                            e8.printStackTrace();
                        }

                        try {
                            String string = jSONObject.getString("ZipCode");
                            if (string != null && !string.equals("") && !string.equals("null")) {
                                user.setZipCode(string);
                            }
                        } catch (JSONException e9) {
                            e9.printStackTrace();
                        }


                        try {
                            // HideAds sets the flag either way: 1 gives true and any other number
                            // gives false. Only a missing or non-numeric key leaves the previous
                            // value.
                            int hideads = jSONObject.getInt("HideAds");
                            user.setHideAds(hideads == 1);
                        } catch (JSONException e10) {
                            e10.printStackTrace();
                        }


                        return user;

                    } catch (JSONException e11) {
                        Utils.logE("Error JSON Exception", e11.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return user;
            }


            protected void onPostExecute(User user) {
                if (listener != null) {
                    // The -1 is fixed in code and does not come from the reply.
                    listener.onResult(user, -1);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Deletes the given products from a room in one request and reports the raw Success, or 0 when
     * no reply came back or it could not be read. The reply is not logged and the list passed in
     * is not changed.
     */
    public void deleteProducts(final ArrayList<ShoppingItem> arrayProducts,final String idRoom,final String idUser,final StatusCallback listener) {
        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                int success = 0;


                MultipartBody.Builder builder =
                        new MultipartBody.Builder()
                                .addFormDataPart("IDRoom", idRoom)
                                .addFormDataPart("IDUser", idUser)
                                .setType(MultipartBody.FORM);

                // Each product's name, which holds its server ID, becomes IDProducts[i] in list
                // order. An empty list sends only IDRoom and IDUser.
                int i = 0;
                for (ShoppingItem productToDelete: arrayProducts)
                {
                    builder.addFormDataPart("IDProducts["+i+"]",productToDelete.getName());
                    i++;
                }

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_DELETE_PRODUCT + ACCESS_TOKEN, 2, builder.build());


                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        success = jSONObject.getInt(TAG_SUCESS);
                    } catch (JSONException e2) {
                        Utils.logE("Error JSON Exception", e2.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return success;
            }

            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Reports a purchase that hides ads. It posts the user ID, the purchase token and ID, and a
     * HideAds value fixed at 1, using the token passed in as the URL's access token. The local
     * User's hide-ads flag is not changed here.
     */
    public void updateHideAds(final User user,final String tokenPurchase,final String idPurchase,final String tokenUser,
                              final PlansRefreshListener listener) {
        // Stays 0 when no reply came back or Success could not be read.
        final int[] status = {0};
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_UPDATE_USER+"?access_token="+tokenUser, 2,
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("System_ID", user.getIduser())
                                .addFormDataPart("Form_HideAds", "1")
                                .addFormDataPart("Form_TokenPurchaseGoogle", tokenPurchase)
                                .addFormDataPart("Form_IDPurchaseGoogle", idPurchase)
                                .build());

                Utils.logE("Response updateUser: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {

                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        status[0] = jSONObject.getInt(TAG_SUCESS);

                        // The result type depends on the case: the User when Success is 1, null
                        // for any other Success value, and the Integer -1 when there is no reply
                        // or the JSON cannot be read. For example, a reply of {Success:0} gives
                        // (null, 0) and no reply gives (-1, 0).
                        if(status[0] == 1){
                            return user;
                        }
                        return null;

                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return -1;
            }

            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response, status[0]);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Asks the server to remove a product's image. The listener gets a null result and the raw
     * Success, or 0 on no reply or bad JSON. The product's imageUrl and hasImage are not touched
     * here.
     */
    public void deleteImageOfProduct(final String idRoom, final ShoppingItem product, final String idUser, final PlansRefreshListener listener) {
        new AsyncTask<String, Void, Integer>() {
            protected Integer doInBackground(String... strArr) {
                Integer success = 0;
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_DELETE_IMAGE +ACCESS_TOKEN, 2,
                        new MultipartBody.Builder()
                        .addFormDataPart("IDProduct",product.getName())
                        .addFormDataPart("IDUser",idUser)
                        .addFormDataPart("IDRoom",idRoom)
                                .setType(MultipartBody.FORM)
                                .build());

                Utils.logE("Response delete IMAGE: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        success = jSONObject.getInt(TAG_SUCESS);
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return success;
            }

            protected void onPostExecute(Integer response) {
                if (listener != null) {
                    listener.onResult(null,response);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches the base loyalty cards for a set of countries. The listener gets a list of
     * SelectableOption when Success is 1, and null when it is not, when no reply came back, or
     * when the JSON cannot be read. The status is the raw Success, or 0.
     */
    public void getLoyaltyCardsBase(final ArrayList<DialogMessage> countries, final PlansRefreshListener listener) {

        final int[] status = {0};
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                ArrayList<SelectableOption> arrayObjetos = new ArrayList<>();
                // Country codes are taken from each DialogMessage's message, which
                // getLoyaltyCardsCountries fills from CodeCountry, so that method's output can be
                // passed straight in.
                String countriesWS = "";
                HttpClientWrapper httpNoEliminar = new HttpClientWrapper();
                MultipartBody.Builder data = new MultipartBody.Builder()
                        .addFormDataPart("NoEliminar", "")
                        .setType(MultipartBody.FORM);
                // Codes are joined with commas and the trailing comma is removed, e.g. ES and FR
                // give ES,FR. An empty list sends Countries as an empty string.
                for (DialogMessage country: countries)
                {
                    countriesWS += country.getMessage()+",";
                }
                if (countriesWS.endsWith(",")) {
                    countriesWS = countriesWS.substring(0, countriesWS.length() - 1);
                }
                data.addFormDataPart("Countries", countriesWS);
                MultipartBody multipartBody = data.build();
                // The body is built once and logged before sending, with the same wrapper instance
                // used for both steps.
                Utils.logE(TAG,"Datos enviados: "+httpNoEliminar.bodyToString(multipartBody));


                String strMakeServiceCall = httpNoEliminar.makeServiceCall(URL_LIST_LOYALTY_CARDS_BASE + ACCESS_TOKEN, 2,multipartBody);
                Utils.logE("Response: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status[0] = jSONObject.getInt(TAG_SUCESS);
                        if(status[0] != 1){
                            return null;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);


                        if (jSONArray.length() > 0) {
                            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                SelectableOption objectLoyaltyCard = new SelectableOption();
                                JSONObject itemJSON = jSONArray.getJSONObject(i2);

                                // Mapping: ID to key, Title to parentKey, Summary to sortOrder and
                                // Image to label. A card is dropped only when the ID or Title key
                                // is absent. A present but blank or null value throws nothing, so
                                // that card is kept with the field unset.
                                boolean skipCard = false;

                                try {
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectLoyaltyCard.setKey(str);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    skipCard = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("Title");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectLoyaltyCard.setParentKey(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCard = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("Summary");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectLoyaltyCard.setSortOrder(str3);
                                    }
                                } catch (JSONException e6) {
                                    e6.printStackTrace();
                                }

                                try {
                                    String str3 = itemJSON.getString("Image");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectLoyaltyCard.setLabel(str3);
                                    }
                                } catch (JSONException e6) {
                                    e6.printStackTrace();
                                }


                                if(!skipCard){
                                    arrayObjetos.add(objectLoyaltyCard);
                                }
                            }
                        }

                    } catch (JSONException e7) {
                        Utils.logE("Error JSON Exception", e7.toString());
                        return null;
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                    return null;
                }
                // Reached after a Success of 1, including when Items is empty, which gives an
                // empty list rather than null.
                return arrayObjetos;
            }



            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response, status[0]);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches the loyalty cards saved by a user, with the user ID in the URL path. Unlike the base
     * and country lookups, a Success other than 1 gives an empty list rather than null. No reply
     * or unreadable JSON still gives null.
     */
    public void getLoyaltyCardsByUser(final String idUser, final PlansRefreshListener listener) {

        final int[] status = {0};
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                ArrayList<QrCodeSettings> arrayObjetos = new ArrayList<>();

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_LOYALTY_CARDS_LIST +idUser + ACCESS_TOKEN, 1, null);
                Utils.logE("Response: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status[0] = jSONObject.getInt(TAG_SUCESS);
                        if(status[0] != 1){
                            return arrayObjetos;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);

                        if (jSONArray.length() > 0) {
                            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                QrCodeSettings objectLoyaltyCard = new QrCodeSettings();
                                JSONObject itemJSON = jSONArray.getJSONObject(i2);

                                // Mapping: ID to title, NumCard to footer, TypeFormatCard to
                                // codeType and IDFather to mode; createNewLoyaltyCard sends the
                                // last three back as Form_NumCard, Form_TypeFormatCard and
                                // Form_IDFather. A card is dropped when any of these four keys,
                                // the Father object or its Title is absent.
                                boolean skipCard = false;

                                try {
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectLoyaltyCard.setTitle(str);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    skipCard = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("NumCard");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectLoyaltyCard.setFooter(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCard = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("TypeFormatCard");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectLoyaltyCard.setCodeType(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCard = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("IDFather");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectLoyaltyCard.setMode(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCard = true;
                                }


                                // From the nested Father object: Title to color, Summary to hint,
                                // Image to content, ContentLight equal to 1 to visible, and
                                // CustomCard equal to 1 to enabled. Summary, Image and the two
                                // flags are optional.
                                try {
                                    JSONObject jSONObjectFather = itemJSON.getJSONObject("Father");
                                    try {
                                        String str = jSONObjectFather.getString("Title");
                                        if (!isStringNullOrEmpty(str)) {
                                            objectLoyaltyCard.setColor(str);
                                        }
                                    } catch (JSONException e3) {
                                        e3.printStackTrace();
                                        skipCard = true;
                                    }

                                    try {
                                        String str3 = jSONObjectFather.getString("Summary");
                                        if (!isStringNullOrEmpty(str3)) {
                                            objectLoyaltyCard.setHint(str3);
                                        }
                                    } catch (JSONException e6) {
                                        e6.printStackTrace();
                                    }

                                    try {
                                        String str3 = jSONObjectFather.getString("Image");
                                        if (!isStringNullOrEmpty(str3)) {
                                            objectLoyaltyCard.setContent(str3);
                                        }
                                    } catch (JSONException e6) {
                                        e6.printStackTrace();
                                    }

                                    try {
                                        int contentLight = jSONObjectFather.getInt("ContentLight");
                                        objectLoyaltyCard.setVisible(contentLight == 1);
                                    } catch (JSONException e6) {
                                        e6.printStackTrace();
                                    }

                                    try {
                                        int customCard = jSONObjectFather.getInt("CustomCard");
                                        objectLoyaltyCard.setEnabled(customCard == 1);
                                    } catch (JSONException e6) {
                                        e6.printStackTrace();
                                    }

                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    skipCard = true;
                                }

                                if(!skipCard){
                                    arrayObjetos.add(objectLoyaltyCard);
                                }

                            }
                        }

                    } catch (JSONException e7) {
                        Utils.logE("Error JSON Exception", e7.toString());
                        return null;
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                    return null;
                }
                // Reached after a Success of 1. Cards dropped for missing keys simply leave the
                // list shorter.
                return arrayObjetos;
            }

            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response, status[0]);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Fetches the countries offered for loyalty cards. The listener gets a list of DialogMessage
     * when Success is 1 and null otherwise. The status is the raw Success, or 0 when no reply came
     * back or it could not be read.
     */
    public void getLoyaltyCardsCountries(final PlansRefreshListener listener) {

        final int[] status = {0};
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                ArrayList<DialogMessage> arrayObjetos = new ArrayList<>();

                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_LOYALTY_CARDS_COUNTRIES + ACCESS_TOKEN, 1, null);
                Utils.logE("Response: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);

                        status[0] = jSONObject.getInt(TAG_SUCESS);
                        if(status[0] != 1){
                            return null;
                        }

                        JSONObject jSONObjectResult = jSONObject.getJSONObject(TAG_RESULT);

                        JSONArray jSONArray = jSONObjectResult.getJSONArray(TAG_ITEMS);


                        if (jSONArray.length() > 0) {
                            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                DialogMessage objectCountry = new DialogMessage();
                                JSONObject itemJSON = jSONArray.getJSONObject(i2);

                                // Mapping: ID to title, Title to subtitle, CodeCountry to message,
                                // Image to hint and Summary to footer. A country is dropped when
                                // any of the first four keys is absent; Summary is optional.
                                boolean skipCountry = false;

                                try {
                                    String str = itemJSON.getString("ID");
                                    if (!isStringNullOrEmpty(str)) {
                                        objectCountry.setTitle(str);
                                    }
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    skipCountry = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("Title");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectCountry.setSubtitle(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCountry = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("CodeCountry");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectCountry.setMessage(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCountry = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("Image");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectCountry.setHint(str3);
                                    }
                                } catch (JSONException e5) {
                                    e5.printStackTrace();
                                    skipCountry = true;
                                }

                                try {
                                    String str3 = itemJSON.getString("Summary");
                                    if (!isStringNullOrEmpty(str3)) {
                                        objectCountry.setFooter(str3);
                                    }
                                } catch (JSONException e6) {
                                    e6.printStackTrace();
                                }

                                if(!skipCountry){
                                    arrayObjetos.add(objectCountry);
                                }

                            }
                        }

                    } catch (JSONException e7) {
                        Utils.logE("Error JSON Exception", e7.toString());
                        return null;
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                    return null;
                }
                // Reached after a Success of 1. An empty Items array gives an empty list, not
                // null.
                return arrayObjetos;
            }

            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response, status[0]);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Saves a new loyalty card for a user. When Success is exactly 1, it writes the returned ID
     * into the card's title and ContentLight into visible, then hands the same card to the
     * listener. Any other Success, no reply or unreadable JSON gives null, with status holding the
     * raw Success or 0.
     */
    public void createNewLoyaltyCard(final String idUser,final QrCodeSettings loyaltyCardNew,final PlansRefreshListener listener) {

        final int[] status = {0};
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                HttpClientWrapper httpCreateNewCard = new HttpClientWrapper();
                // Field sources: mode becomes Form_IDFather, footer Form_NumCard, codeType
                // Form_TypeFormatCard and text Form_NameCustomCard. The first three match how
                // getLoyaltyCardsByUser fills those fields.
                MultipartBody.Builder dataCard = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("Form_IDUser", idUser)
                .addFormDataPart("Form_IDFather", loyaltyCardNew.getMode())
                .addFormDataPart("Form_NumCard", loyaltyCardNew.getFooter())
                .addFormDataPart("Form_TypeFormatCard", loyaltyCardNew.getCodeType())
                .addFormDataPart("Form_NameCustomCard", loyaltyCardNew.getText());

                String strMakeServiceCall = httpCreateNewCard.makeServiceCall(URL_LOYALTY_CARDS_NEW +ACCESS_TOKEN, 2,dataCard.build());
                Utils.logE("Response New Shooping: ", "> " + strMakeServiceCall);

                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status[0] = jSONObject.getInt(TAG_SUCESS);
                        if(jSONObject.getInt(TAG_SUCESS) != 1){
                            return null;
                        }

                        try {
                            // ID and ContentLight are read from the top level of the reply, not
                            // from Result. A missing key leaves that field as it was.
                            String str = jSONObject.getString("ID");
                            if (!isStringNullOrEmpty(str)) {
                                loyaltyCardNew.setTitle(str);
                            }
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }

                        try {
                            int contentLight = jSONObject.getInt("ContentLight");
                            loyaltyCardNew.setVisible(contentLight == 1);
                        } catch (JSONException e6) {
                            e6.printStackTrace();
                        }

                        return loyaltyCardNew;

                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                        return null;
                    }

                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                    return null;
                }
            }


            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response,status[0]);
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Deletes one card, with both IDs in the URL path. The result is a Boolean that is true only
     * when Success is exactly 1. For example, a reply of {Success:0} gives (false, 0), and no
     * reply also gives (false, 0) because status is left at 0.
     */
    public void deleteLoyaltyCard(final String idCard, final String idUser,final PlansRefreshListener listener) {
        final int[] status = {0};
        new AsyncTask<String, Void, Object>() {
            protected Object doInBackground(String... strArr) {
                String strMakeServiceCall = new HttpClientWrapper().makeServiceCall(URL_LOYALTY_CARDS_REMOVE +idCard+"/"+idUser + ACCESS_TOKEN, 1, null);
                Utils.logE("Response: ", "> " + strMakeServiceCall);
                if (strMakeServiceCall != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(strMakeServiceCall);
                        status[0] = jSONObject.getInt(TAG_SUCESS);
                        if(status[0] != 1){
                            return false;
                        }
                        return true;
                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }
                return false;
            }



            protected void onPostExecute(Object response) {
                if (listener != null) {
                    listener.onResult(response,status[0]);
                }
            }
        }.execute(new String[0]);
    }
}
