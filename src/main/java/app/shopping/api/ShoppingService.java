/*
 * Wraps the shopping-list server's HTTP API. Each private request method builds a multipart form
 * or a path URL, calls HttpClientWrapper.execute, parses the JSON reply and returns a raw Map. In
 * that Map, "Status" holds the server's Success value and "Data" holds the parsed result or null.
 * Each public ...Async method runs one request method on the BackgroundExecutor and posts the
 * Map's values to a callback through the MainThreadExecutor. Only an IOException leaves a request
 * method, as ServiceException, and each wrapper turns it into a fixed fallback status. A product's
 * server ID travels in ShoppingItem.name and its text in description.
 */
package app.shopping.api;

import Z5.AppUtils;
import Z5.HttpClientWrapper;
import Z5.ResourceUtils;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import android.content.Context;
import android.util.Log;

import com.dalrirex.shoppinglistshared.R;

import listener.CategoriesListener;
import listener.CurrentUserListener;
import listener.ListCallback;
import listeners.PlansRefreshListener;
import listener.ProductCallback;
import listener.ShoppingListCallback;
import listener.StatusCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.DialogMessage;
import app.model.KeyValue;
import app.model.PendingDeletion;
import models.PendingProductUpdate;
import app.model.QrCodeSettings;
import app.model.SelectableOption;
import app.model.ShoppingItem;
import app.model.ShoppingListItem;
import app.model.User;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state. Every request method creates its own HttpClientWrapper and its own
 * result Map. The fields are only the two executors, the endpoint URLs, the token query, the JSON
 * key names and the context. No request method writes to any of them, so one instance can serve
 * overlapping calls.
 */
public class ShoppingService {
    /**
     * Runs every request method off the calling thread. Each async method submits exactly one
     * Runnable to it, and the network call, JSON parsing and Map filling all happen inside that
     * Runnable.
     */
    private final BackgroundExecutor executor;
    /**
     * Delivers every callback. The Map is read only inside the Runnable posted here, so callbacks
     * run on the thread this executor posts to, not on the background thread that made the
     * request.
     */
    private final MainThreadExecutor mainThread;

    /**
     * Read once, when the class loads, from the shoppinglist.server system property, falling back
     * to the default host. Because api/v1/ is appended directly, a custom server value must end
     * with a slash. The field is public, static and non-final, so it can be reassigned. The two
     * static URLs below keep the value from class load, while the instance URLs pick up whatever
     * baseUrl holds when each ShoppingService is constructed.
     */
    public static String baseUrl = System.getProperty("shoppinglist.server", "https://service.example/") + "api/v1/";
    /**
     * Static, so it is fixed at class load and does not follow later changes to baseUrl. Nothing
     * in this class calls it.
     */
    public static String checkConnectionUrl = baseUrl + "checkconnection";
    public static String faqListUrl = baseUrl + "faq/list";
    /**
     * Instance URL fields are built from baseUrl when each object is constructed. URLs ending in a
     * slash get an ID appended as a path segment before the token query. For example,
     * unregisterDevice with device ID d1 calls .../user/unregisterdevice/d1 followed by the
     * access_token query.
     */
    private final String registerDeviceUrl = baseUrl + "user/registerdevice";
    private final String unregisterDeviceUrl = baseUrl + "user/unregisterdevice/";
    private final String sharedListsUrl = baseUrl + "listsshared/list";
    private final String addSharedListUrl = baseUrl + "listsshared/add";
    private final String deleteSharedListUsersUrl = baseUrl + "listsshared/users/delete";
    private final String sharedProductListUrl = baseUrl + "listsshared/product/list";
    private final String updateSharedProductUrl = baseUrl + "listsshared/product/update";
    private final String deleteSharedProductUrl = baseUrl + "listsshared/product/delete";
    private final String addSharedProductUrl = baseUrl + "listsshared/product/add";
    private final String deleteProductImageUrl = baseUrl + "listsshared/product/image/delete";
    private final String addMultipleProductsUrl = baseUrl + "listsshared/product/multiple/add";
    private final String addPendingProductUrl = baseUrl + "listsshared/product/pending/add";
    private final String updatePendingProductUrl = baseUrl + "listsshared/product/pending/update";
    private final String deletePendingProductUrl = baseUrl + "listsshared/product/pending/delete";
    private final String addPendingListUrl = baseUrl + "listsshared/pending/add";
    private final String sharedUsersListUrl = baseUrl + "listsshared/users/list";
    private final String editSharedListUrl = baseUrl + "listsshared/edit";
    private final String addSharedUsersUrl = baseUrl + "listsshared/users/add";
    /**
     * getCategories appends the room ID here, giving .../listsshared/categories/get/<roomId>
     * followed by the token query. It is sent with mode 1 and no body.
     */
    private final String getCategoriesUrl = baseUrl + "listsshared/categories/get/";
    private final String addCategoryUrl = baseUrl + "listsshared/categories/add";
    private final String deleteCategoryUrl = baseUrl + "listsshared/categories/delete";
    /**
     * getFriends appends the user ID to this path. getRoomUsers posts the room ID in a form body
     * to sharedUsersListUrl instead.
     */
    private final String friendsUrl = baseUrl + "user/friends/";
    private final String newFriendUrl = baseUrl + "user/newfriend";
    private final String deleteFriendUrl = baseUrl + "user/deletefriend";
    private final String meUrl = baseUrl + "user/me";
    private final String postEditUserUrl = baseUrl + "user/postedit";
    private final String loyaltyBaseCardsListUrl = baseUrl + "loyaltycards/base/list";
    private final String newLoyaltyCardUrl = baseUrl + "loyaltycards/new";
    /**
     * getLoyaltyCards appends the user ID as a path segment. deleteLoyaltyCardUrl below takes two
     * segments, device ID then card ID.
     */
    private final String loyaltyCardsListUrl = baseUrl + "loyaltycards/list/";
    private final String deleteLoyaltyCardUrl = baseUrl + "loyaltycards/delete/";
    private final String loyaltyCountriesUrl = baseUrl + "loyaltycards/countries";
    /**
     * Appended to every URL built here except the one in getCurrentUser, which builds its own
     * access_token query from its argument. The constructor may replace this value once; after
     * that it never changes.
     */
    private String accessTokenQuery = "?access_token=YOUR_ACCESS_TOKEN";
    /**
     * JSON key names shared by most parsers. addCategory, deleteCategory, deleteFriend and
     * getCategories spell "Success" and "Result" out literally with the same values. The friend,
     * room-user and shopping-list parsers read "ItemCount" instead of itemsCountKey.
     */
    private String successKey = "Success";
    private String resultKey = "Result";
    private String itemsCountKey = "ItemsCount";
    private String itemsKey = "Items";
    /**
     * Application context, used only for the category fallback string in getProducts and for the
     * colours ResourceUtils.getRandomColor returns in getFriends and getRoomUsers.
     */
    private Context context;

    /**
     * Captures the two executors that every ...Async method uses. The token query is derived here
     * once, so changing ResourceUtils.accessToken later does not affect an instance that already
     * exists. getApplicationContext keeps a context tied to the application rather than to the
     * object that was passed in.
     */
    public ShoppingService(Context paramContext, BackgroundExecutor backgroundExecutor, MainThreadExecutor mainThreadExecutor) {
        this.context = paramContext.getApplicationContext();
        executor = backgroundExecutor;
        mainThread = mainThreadExecutor;

        // When ResourceUtils.accessToken is non-empty, it becomes the access_token value for every
        // request this instance makes; otherwise the default query stays.
        if (!AppUtils.isEmpty(ResourceUtils.accessToken)) {
            accessTokenQuery = "?access_token=" + ResourceUtils.accessToken;
        }
    }

    /**
     * Posts the device ID, the user ID and a fixed devicetype of "0" as a form. The reply is only
     * logged, never parsed, so a request that completes always returns Status 0 and Data null. The
     * only other outcome is a ServiceException when execute throws IOException.
     * registerDeviceAsync therefore reports 0 for any answered request and -1 for a transport
     * failure.
     */
    private Map registerDevice(String deviceId, String userId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("deviceid", deviceId)
                .addFormDataPart("userid", userId)
                .addFormDataPart("devicetype", "0")
                .build();

        // Making a request to url and getting response; 2 is used with a form body, 1 without one
        try {
            String jsonStr = httpClient.execute(registerDeviceUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response GCM: ", "> " + jsonStr);
            // A null body is logged but still counts as completion, so the map keeps Status 0 just
            // as for a real reply.
            if (jsonStr == null) {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        map.put("Data", null);
        return map;
    }

    /**
     * Posts IDUser, IDRoom and one indexed Messages[i] part per string to the multiple-products
     * endpoint, then turns Result.Items into ShoppingItems. Status is the server's Success
     * integer. Any non-zero value leads to parsing the items. A zero, a null body or a JSON error
     * leave Data null.
     */
    private Map sendMessages(String userId, String itemId, final String[] messages) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList list = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // setType may follow the form parts here because the builder only uses the type when
        // build() is called, so the body is still multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDUser", userId)
                .addFormDataPart("IDRoom", itemId)
                .setType(MultipartBody.FORM);
        // Indexes start at 0 and follow array order. For example, {"milk","eggs"} sends
        // Messages[0]=milk and Messages[1]=eggs. An empty array sends only the two ID parts.
        int i = 0;
        for (String text : messages) {
            builder.addFormDataPart("Messages[" + i + "]", text);
            i++;
        }
        MultipartBody body = builder.build();

        try {
            String jsonStr = httpClient.execute(addMultipleProductsUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response New Message: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getInt throws JSONException if Success is missing or not numeric. That jumps
                    // to the outer catch with Status still 0 and Data null.
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    // Negative statuses also take this branch, because only exactly 0 is treated
                    // as a reply without items.
                    if (iSuccess != 0) {
						/*
						 * application list
						 * "ID"
						 * "DatePublish"
						 * "Message"
						 * "IDUser"
						 */
                        JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                        // A missing Result or Items aborts the whole parse in the outer catch
                        // after Status has already been stored. The caller can therefore see a
                        // non-zero Status together with null Data.
                        JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                        // Each field has its own try, so a missing key leaves only that property
                        // unset and the item is still added to the list.
                        for (int i1 = 0; i1 < mJsonValues.length(); i1++) {
                            ShoppingItem shoppingItem = new ShoppingItem();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i1);

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    // The server ID goes into name and DatePublish into barcode.
                                    // getProducts and addProduct use the same slots, so items from
                                    // any of these paths can be matched by name.
                                    shoppingItem.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Date
                            try {
                                String mValue = mJsonValuesItem.getString("DatePublish");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setBarcode(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Message
                            try {
                                String mValue = mJsonValuesItem.getString("Message");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setDescription(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // IDUser
                            try {
                                String mValue = mJsonValuesItem.getString("IDUser");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setUserId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            list.add(shoppingItem);
                        }
                        map.put("Data", list);
                        return map;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Uploads products in one form. For each item, NameProducts[i] carries its description,
     * IDsOld[i] its name and IDShoppingList[i] the list ID of its category. The reply maps each
     * created product to a new ShoppingItem whose name is the server's ID and whose comment is the
     * IDOld the server echoes. The caller can use that echo to pair each result with the item it
     * sent.
     */
    private Map sendPendingProducts(String userId, ArrayList<ShoppingItem> pendings) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList list = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDUser", userId)
                .setType(MultipartBody.FORM);
        int i = 0;
        // The three arrays share one index per item, so item k is always described by
        // NameProducts[k], IDsOld[k] and IDShoppingList[k].
        for (ShoppingItem pending : pendings) {
            builder.addFormDataPart("NameProducts[" + i + "]", pending.getDescription());
            builder.addFormDataPart("IDsOld[" + i + "]", pending.getName());
            // getCategory() must be non-null for every item. A null here throws
            // NullPointerException outside the try, which leaves the method instead of becoming a
            // ServiceException.
            builder.addFormDataPart("IDShoppingList[" + i + "]", pending.getCategory().getListId());
            i++;
        }
        MultipartBody body = builder.build();
        // The body is logged before execute runs, so the outgoing fields appear in the debug log
        // even when the request itself then fails.
        AppUtils.logDebug("DownloadManager", "Request Pending: " + httpClient.bodyToString(body));

        try {
            String jsonStr = httpClient.execute(addPendingProductUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response Pending: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess != 0) {
						/*
						 * application list
						 * "ID"
						 * "IDOld"
						 * "DatePublish"
						 * "Message"
						 * "IDUser"
						 * "IDFather"
						 */
                        JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                        JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                        for (int i1 = 0; i1 < mJsonValues.length(); i1++) {
                            ShoppingItem shoppingItem = new ShoppingItem();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i1);

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // IDOld
                            try {
                                String mValue = mJsonValuesItem.getString("IDOld");
                                if (!AppUtils.isEmpty(mValue)) {
                                    // IDOld lands in comment and IDFather in note. These two
                                    // fields, plus name for the new ID, are what a caller reads to
                                    // link results to the items it uploaded.
                                    shoppingItem.setComment(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Date
                            try {
                                String mValue = mJsonValuesItem.getString("DatePublish");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setBarcode(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Message
                            try {
                                String mValue = mJsonValuesItem.getString("Message");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setDescription(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // IDUser
                            try {
                                String mValue = mJsonValuesItem.getString("IDUser");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setUserId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // IDFather
                            try {
                                String mValue = mJsonValuesItem.getString("IDFather");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingItem.setNote(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Items are added even when some of their keys were missing, so the
                            // returned list has one entry per element of Items.
                            list.add(shoppingItem);
                        }
                        map.put("Data", list);
                        return map;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Shares a room with friends by sending IDRoom plus IDFriends[0..n-1] in list order. Only the
     * Success value comes back, as Status; Data is always null. An empty friends list still sends
     * a request containing only IDRoom.
     */
    private Map addUsersToList(String listId, ArrayList<String> friends) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);

        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDRoom", listId)
                .setType(MultipartBody.FORM);
        int i = 0;
        for (String id : friends) {
            builder.addFormDataPart("IDFriends[" + i + "]", id);
            i++;
        }
        MultipartBody body = builder.build();
        // The form is logged before sending, which makes the friend IDs visible in the debug
        // output for that request.
        AppUtils.logDebug("DownloadManager", "Enviado AddFriend: " + httpClient.bodyToString(body));

        try {
            String jsonStr = httpClient.execute(addSharedUsersUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response Add Friend: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A missing or non-numeric Success leaves Status at 0. addUsersToListAsync
                    // reports that the same way as its transport-failure fallback, which is also
                    // 0.
                    int iStatus = jsonObj.getInt(successKey);
                    map.put("Status", iStatus);
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }

            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Uploads lists in one form: Names[i] from name, IDsOld[i] from listId and Descriptions[i]
     * from brand. Each returned item becomes a new ShoppingListItem. It holds the server ID in
     * listId, the echoed IDOld in barcode, DatePublish in unit, Name in name, the owner in
     * archivedUser and Description in brand.
     */
    private Map addPendingLists(String userId, ArrayList<ShoppingListItem> pendings) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList list = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDUser", userId)
                .setType(MultipartBody.FORM);
        int i = 0;
        for (ShoppingListItem pending : pendings) {
            builder.addFormDataPart("Names[" + i + "]", pending.getName());
            builder.addFormDataPart("IDsOld[" + i + "]", pending.getListId());
            // Sending an empty string keeps every index present in all three arrays. Names[i],
            // IDsOld[i] and Descriptions[i] therefore stay aligned even when a list has no brand.
            String descr = "";
            if (!AppUtils.isEmpty(pending.getBrand())) {
                descr = pending.getBrand();
            }
            builder.addFormDataPart("Descriptions[" + i + "]", descr);
            i++;
        }
        MultipartBody body = builder.build();

        try {
            String jsonStr = httpClient.execute(addPendingListUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response Pending: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess != 0) {
						/*
						 * application list
						 * "ID"
						 * "Name"
						 * "DatePublish"
						 * "Description"
						 * "IDUser"
						 * "IDOld"
						 */
                        JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                        JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                        for (int i1 = 0; i1 < mJsonValues.length(); i1++) {
                            ShoppingListItem shoppingListItem = new ShoppingListItem();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i1);

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    // The server's new ID replaces listId on the new object. The
                                    // ID the list had before is only available through barcode,
                                    // filled from IDOld below.
                                    shoppingListItem.setListId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // IDOld
                            try {
                                String mValue = mJsonValuesItem.getString("IDOld");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setBarcode(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Date
                            try {
                                String mValue = mJsonValuesItem.getString("DatePublish");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setUnit(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Name
                            try {
                                String mValue = mJsonValuesItem.getString("Name");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // IDUser
                            try {
                                String mValue = mJsonValuesItem.getString("IDUser");
                                if (!AppUtils.isEmpty(mValue)) {
                                    // This is the same slot createShoppingList fills with the
                                    // creating user's ID, so lists from either path carry their
                                    // owner in archivedUser.
                                    shoppingListItem.setArchivedUser(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Description
                            try {
                                String mValue = mJsonValuesItem.getString("Description");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setBrand(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            list.add(shoppingListItem);
                        }
                        map.put("Data", list);
                        return map;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Creates a category under parentId and writes the server's new ID into the caller's KeyValue,
     * which is returned as Data. Unlike most methods here, only a Success of exactly 1 counts. Any
     * other value is stored as Status with Data null.
     */
    private Map addCategory(String userId, String parentId, final KeyValue value) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Form_IDCreator", userId)
                .addFormDataPart("Form_IDFather", parentId)
                .addFormDataPart("Form_Name", value.getValue())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(addCategoryUrl + accessTokenQuery, 2, body);
            // Logged through Log.e directly rather than AppUtils.logDebug, as also done in
            // deleteCategory, deleteFriend and getCategories.
            Log.e("Response Add Category: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt("Success");
                    map.put("Status", iStatus);
                    if (iStatus == 1) {
                        // The ID sits one level deeper than in other replies, at Result.Data.ID.
                        // If either object is missing, the outer catch runs and Data stays null
                        // even though Status is 1.
                        JSONObject jsonResult = jsonObj.getJSONObject("Result").getJSONObject("Data");
                        // ID
                        try {
                            String mValue = jsonResult.getString("ID");
                            if (!AppUtils.isEmpty(mValue)) {
                                // value is changed in place, so the caller's own object has its
                                // new key before the callback runs. An empty or missing ID leaves
                                // the previous key untouched, and the object is still returned as
                                // Data.
                                value.setKey(mValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        map.put("Data", value);
                        return map;
                    }
                } catch (JSONException e) {
                    Log.e("Error JSON Exception", e.toString());
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Sends the device ID as a path segment with no body (mode 1). Data is Boolean false only when
     * Success is 0. A non-zero Success, a JSON error or a null body leave Data null.
     * unregisterDeviceAsync ignores Data and passes only Status.
     */
    private Map unregisterDevice(String deviceId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        try {
            String jsonStr = httpClient.execute(unregisterDeviceUrl + deviceId + accessTokenQuery, 1, null);

            AppUtils.logDebug("Response UnGCM: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess == 0) {
                        map.put("Data", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
                // Only this branch resets Data. On the parsed paths Data keeps its initial null
                // unless Success was 0.
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Looks up a friend by email and fills the passed User with the Name and ID from the reply.
     * Success values 0, -1 and -2 are handed back unchanged with no Data. Any other Success is
     * normalized to Status 1, so a Success of 3 reaches the caller as 1.
     */
    private Map addFriend(String userId, User friend) throws ServiceException {
        Map map = new HashMap();
        // Data is never set to an initial value here, so on the early return the map has no Data
        // key. map.get still returns null, which addFriendAsync turns into a null user.
        map.put("Status", 0);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDUser", userId)
                .addFormDataPart("EmailFriend", friend.getEmail())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(newFriendUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response Login: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt(successKey);
                    map.put("Status", iStatus);
                    if (iStatus == 0 || iStatus == -1 || iStatus == -2) {
                        return map;
                    }
                    map.put("Status", 1);
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    // Reads "ItemCount", not itemsCountKey. If the key is missing, the catch below
                    // runs with Status already set to 1 and Data null.
                    int itemsCount = jsonResult.getInt("ItemCount");

                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    // Items are read only when ItemCount matches the array length. On a mismatch
                    // the User is still returned as Data, unchanged, with Status 1.
                    if (itemsCount == mJsonValues.length()) {
                        // Every item overwrites the same User, so with several items the last
                        // one's Name and ID are the ones kept.
                        for (int i = 0; i < itemsCount; i++) {
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i);
                            // Name
                            try {
                                String mValue = mJsonValuesItem.getString("Name");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    map.put("Data", friend);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Sends edits to existing products in one form and returns a list of product IDs. The list
     * holds first the IDs of items skipped here for missing data, then the strings the server
     * lists in Result.Items. With a Success of 0, a null body or a JSON error the whole list is
     * dropped and Data is null, so skipped IDs are reported only after a non-zero Success.
     */
    private Map updatePendingProducts(User user, ArrayList<PendingProductUpdate> pendings) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList list = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDUser", user.getId())
                .setType(MultipartBody.FORM);
        // position advances only for items that were actually written, so the indexes stay
        // contiguous. For example, with three entries where the second lacks a name, the first and
        // third are sent as [0] and [1], and the second's product ID goes into the returned list.
        int position = 0;
        for (PendingProductUpdate pending : pendings) {
            try {
                // A missing value moves the item's ID into the returned list instead of sending
                // it; the values are checked before the first field is added, so none is left behind.
                int isBuyed = pending.isArchived() ? 1 : 0;
                if (pending.getProductId() == null || pending.getName() == null
                        || pending.getShoppingList().getListId() == null || pending.getCategoryId() == null)
                    throw new NullPointerException();

                AppUtils.logDebug("DownloadManager", "Añadimos el producto pendiente de envío: " + pending.getName());

                builder.addFormDataPart("IDProduct[" + position + "]", pending.getProductId());
                // IsBuyed is the archived flag written as 1 or 0. Quantity and Price are sent as
                // their string forms, for example a price of 2.5 becomes "2.5".
                builder.addFormDataPart("IsBuyed[" + position + "]", "" + isBuyed);
                builder.addFormDataPart("Quantity[" + position + "]", "" + pending.getQuantity());
                builder.addFormDataPart("Price[" + position + "]", "" + pending.getPrice());
                builder.addFormDataPart("NameProduct[" + position + "]", pending.getName());
                builder.addFormDataPart("IDShoppingList[" + position + "]", pending.getShoppingList().getListId());
                builder.addFormDataPart("IDCategory[" + position + "]", pending.getCategoryId());

                // Every sent item gets an Images[position] part. It carries the JPEG file only
                // when an image path is set, hasImage is true and the file exists. Otherwise an
                // empty string keeps that index present, in line with the other arrays.
                if (!AppUtils.isEmpty(pending.getImagePath()) && pending.hasImage()) {
                    final File imagefile = new File(pending.getImagePath());
                    if (imagefile.exists()) {
                        // The file part uses its own file name as the filename and is always
                        // labelled image/jpeg.
                        builder.addFormDataPart("Images[" + position + "]", imagefile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), imagefile));
                    } else {
                        builder.addFormDataPart("Images[" + position + "]", "");
                    }
                } else {
                    builder.addFormDataPart("Images[" + position + "]", "");
                }
            } catch (NullPointerException e) {
                // products with missing data are returned by id instead of being sent
                list.add(pending.getProductId());
                continue;
            }
            position++;
        }
        MultipartBody body = builder.build();

        try {
            String jsonStr = httpClient.execute(updatePendingProductUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response Pending Update: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess != 0) {

                        JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                        JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                        for (int i1 = 0; i1 < mJsonValues.length(); i1++) {
                            try {
                                // Here Items is an array of plain strings, not objects. Empty
                                // strings are skipped and the rest are added after the locally
                                // skipped IDs.
                                String mValue = mJsonValues.getString(i1);
                                if (!AppUtils.isEmpty(mValue)) {
                                    list.add(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        map.put("Data", list);
                        return map;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Adds one product by its text to a list and returns a ShoppingItem built from Result. In this
     * reply Result is a single object rather than an Items array. ID, DatePublish, Message and
     * IDUser are mapped as in getProducts. Price, quantity, image and category are not set here.
     */
    private Map addProduct(String userId, String itemId, String message) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDUser", userId)
                .addFormDataPart("IDList", itemId)
                .addFormDataPart("Message", message)
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(addSharedProductUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response New Product: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    // Any non-zero Success, including negative values, leads to reading Result. A
                    // missing Result then falls to the catch with Status set and Data null.
                    if (iSuccess != 0) {
						/*
						 * application list
						 * "ID"
						 * "DatePublish"
						 * "Message"
						 * "IDUser"
						 */
                        JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                        ShoppingItem shoppingItem = new ShoppingItem();
                        // ID
                        try {
                            String mValue = jsonResult.getString("ID");
                            if (!AppUtils.isEmpty(mValue)) {
                                shoppingItem.setName(mValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Date
                        try {
                            String mValue = jsonResult.getString("DatePublish");
                            if (!AppUtils.isEmpty(mValue)) {
                                shoppingItem.setBarcode(mValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Message
                        try {
                            String mValue = jsonResult.getString("Message");
                            if (!AppUtils.isEmpty(mValue)) {
                                shoppingItem.setDescription(mValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // IDUser
                        try {
                            String mValue = jsonResult.getString("IDUser");
                            if (!AppUtils.isEmpty(mValue)) {
                                shoppingItem.setUserId(mValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        map.put("Data", shoppingItem);
                        return map;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Sends the bought flag and quantity of several products of one room in a single form. When
     * Success is exactly 1, the same list object it was given is returned as Data. The reply is
     * not read beyond Success.
     */
    private Map updateProducts(String shoppingId, ArrayList<ShoppingItem> products, String userId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDRoom", shoppingId)
                .addFormDataPart("IDUser", userId)
                .setType(MultipartBody.FORM);
        int i = 0;
        for (ShoppingItem product : products) {

            // Items marked done are left out and do not use up an index, so [i] stays contiguous.
            // If every item is done, only IDRoom and IDUser are sent.
            if (product.isDone()) {
                continue;
            }
            // IsBuyed mirrors archived as 1 or 0. getProducts reads it back the same way, setting
            // archived only when IsBuyed is 1.
            int isBuyed = product.isArchived() ? 1 : 0;
            // IDProduct comes from name, which holds the server ID for products loaded by
            // getProducts.
            builder.addFormDataPart("IDProduct[" + i + "]", product.getName());
            builder.addFormDataPart("IsBuyed[" + i + "]", "" + isBuyed);
            builder.addFormDataPart("Quantity[" + i + "]", "" + product.getQuantity());
            i++;
        }
        MultipartBody body = builder.build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(updateSharedProductUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response update product: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    map.put("Data", null);
                    // Any Success other than 1, negative values included, returns Status with Data
                    // null. Since the list is returned unchanged on success, the caller's objects
                    // already hold the values that were sent.
                    if (iSuccess != 1) {
                        return map;
                    }
                    map.put("Data", products);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Updates a single product and can upload a new image. With a null product or an empty
     * description no request is made, and the method returns Status 0 with Data null. The async
     * wrapper passes that on like any other result.
     */
    private Map updateProductWithImage(String shoppingId, ShoppingItem product, String userId, File imageFile) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        if (product != null && !AppUtils.isEmpty(product.getDescription())) {

            int isBuyed = product.isArchived() ? 1 : 0;

            // Create data variable for sent values to server
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("IDProduct", product.getName())
                    .addFormDataPart("IsBuyed", "" + isBuyed)
                    .addFormDataPart("IDRoom", shoppingId)
                    .addFormDataPart("IDUser", userId)
                    .addFormDataPart("Quantity", "" + product.getQuantity())
                    .addFormDataPart("Price", "" + product.getPrice())
                    .addFormDataPart("NameProduct", product.getDescription());
            // An Image part is added only for a file that exists. A null or missing file sends the
            // other fields without any Image part.
            if (imageFile != null && imageFile.exists()) {
                builder.addFormDataPart("Image", imageFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
            }
            // The category ID is kept in note and is only sent when it is present.
            if (!AppUtils.isEmpty(product.getNote())) {
                builder.addFormDataPart("IDCategory", product.getNote());
            }
            MultipartBody body = builder.build();

            // Making a request to url and getting response
            try {

                // This is the same endpoint as updateProducts, but with unindexed field names, one
                // product per request.
                String jsonStr = httpClient.execute(updateSharedProductUrl + accessTokenQuery, 2, body);
                AppUtils.logDebug("Response update product: ", "> " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        int iSuccess = jsonObj.getInt(successKey);
                        map.put("Status", iSuccess);
                        map.put("Data", null);
                        // On Success 1, a returned Image URL replaces imageUrl and hasImage is
                        // reset to false, which is the state getProducts gives a product whose
                        // image lives on the server. The product object itself is then returned as
                        // Data.
                        if (iSuccess == 1) {
                            try {
                                String mValue = jsonObj.getString("Image");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setHasImage(false);
                                    product.setImageUrl(mValue);
                                }

                            } catch (JSONException e) {
                                // the response may carry no image
                            }

                            map.put("Data", product);
                        }
                        // This return runs for any Success that was parsed, so Status always
                        // carries the server's value, and only a Success of 1 also carries the
                        // product.
                        return map;
                    } catch (JSONException e) {
                        AppUtils.logDebug("Error JSON Exception", e.toString());
                    }
                } else {
                    AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
                }
                map.put("Data", null);
            } catch (IOException e) {
                e.printStackTrace();
                throw new ServiceException();
            }
        }
        return map;
    }

    /**
     * Creates a list from the item's name and brand. Before returning it as Data, the method fills
     * the caller's ShoppingListItem with the server's ID in listId, DatePublish in unit and the
     * creating user in archivedUser.
     */
    private Map createShoppingList(String userId, ShoppingListItem shoppingListItem) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDUser", userId)
                .addFormDataPart("Name", shoppingListItem.getName())
                .addFormDataPart("Description", shoppingListItem.getBrand() == null ? "" : shoppingListItem.getBrand())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(addSharedListUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response New Shooping: ", "> " + jsonStr);
            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    map.put("Status", jsonObj.getInt(successKey));
                    // Only a Success of exactly 0 stops here. Any other value, negatives included,
                    // goes on to read Result. A missing Result then falls to the catch with Status
                    // set and Data null.
                    if (jsonObj.getInt(successKey) == 0) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    // ID
                    try {
                        String mValue = jsonResult.getString("ID");
                        if (!AppUtils.isEmpty(mValue)) {
                            shoppingListItem.setListId(mValue);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // DatePublish
                    try {
                        String mValue = jsonResult.getString("DatePublish");
                        if (!AppUtils.isEmpty(mValue)) {
                            shoppingListItem.setUnit(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set whenever this point is reached, even if ID or DatePublish could not be
                    // read, so every list returned as Data has its creator in archivedUser.
                    shoppingListItem.setArchivedUser(userId);
                    map.put("Data", shoppingListItem);
                    return map;

                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Registers a card for a user from a QrCodeSettings. mode is sent as Form_IDFather, footer as
     * Form_NumCard, codeType as Form_TypeFormatCard and text as Form_NameCustomCard, the same
     * slots getLoyaltyCards fills when it reads cards back. Only a Success of 1 returns Data.
     */
    private Map createLoyaltyCard(String userId, QrCodeSettings qrCodeSettings) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Form_IDUser", userId)
                .addFormDataPart("Form_IDFather", qrCodeSettings.getMode())
                .addFormDataPart("Form_NumCard", qrCodeSettings.getFooter())
                .addFormDataPart("Form_TypeFormatCard", qrCodeSettings.getCodeType())
                .addFormDataPart("Form_NameCustomCard", qrCodeSettings.getText())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(newLoyaltyCardUrl + accessTokenQuery, 2, body);
            // The log tag matches createShoppingList's, so entries from both requests appear under
            // the same label.
            AppUtils.logDebug("Response New Shooping: ", "> " + jsonStr);
            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    map.put("Status", jsonObj.getInt(successKey));

                    if (jsonObj.getInt(successKey) != 1) {
                        return map;
                    }
                    // ID
                    try {
                        // ID and ContentLight are read from the top-level object, not from a
                        // Result wrapper as in most replies here. The new ID goes into title,
                        // where getLoyaltyCards also puts it.
                        String mValue = jsonObj.getString("ID");
                        if (!AppUtils.isEmpty(mValue)) {
                            qrCodeSettings.setTitle(mValue);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // ContentLight
                    try {
                        int iValue = jsonObj.getInt("ContentLight");
                        // Only the value 1 makes the card visible; any other integer hides it. A
                        // missing key leaves visibility as it was on the passed object.
                        boolean bActive = iValue == 1;
                        qrCodeSettings.setVisible(bActive);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    map.put("Data", qrCodeSettings);
                    return map;

                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Removes a category identified by its key. When Success is exactly 1, the same KeyValue is
     * returned as Data so the caller can identify which entry went away. Otherwise Data stays at
     * its initial null, because no later step resets it.
     */
    private Map deleteCategory(String userId, String roomId, final KeyValue category) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDUser", userId)
                .addFormDataPart("IDRoom", roomId)
                .addFormDataPart("ID", category.getKey())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(deleteCategoryUrl + accessTokenQuery, 2, body);

            Log.e("Res delete Category: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt("Success");

                    map.put("Status", iStatus);
                    if (iStatus == 1) {
                        map.put("Data", category);
                    }

                } catch (JSONException e) {
                    Log.e("Error JSON Exception", e.toString());
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Sends only the friend's ID and reports the Success value as Status. Data is never filled, so
     * deleteFriendAsync always passes null as its first argument.
     */
    private Map deleteFriend(User friend) throws ServiceException {

        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        new ArrayList<>();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDFriend", friend.getId())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(deleteFriendUrl + accessTokenQuery, 2, body);

            Log.e("Response Delete Friend:", "> " + jsonStr);

            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt("Success");
                    map.put("Status", iStatus);
                } catch (JSONException e) {
                    Log.e("Error JSON Exception", e.toString());
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Asks the server to drop a product's image. The product is identified by its name, which
     * carries the server ID, together with the user and room. Only Status matters.
     * deleteProductImageAsync passes 0 on transport failure, the same value as a reply that had no
     * readable Success.
     */
    private Map deleteProductImage(String shoppingId, ShoppingItem product, String userId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDProduct", product.getName())
                .addFormDataPart("IDUser", userId)
                .addFormDataPart("IDRoom", shoppingId)
                .setType(MultipartBody.FORM);
        MultipartBody body = builder.build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(deleteProductImageUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response delete IMAGE: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt(successKey);

                    map.put("Status", iStatus);
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Data starts as false rather than null. For example, Success 1 leads to Data true, Success 0
     * to an early return with Data false, and a null body or a JSON error to Data null.
     * deleteLoyaltyCardAsync turns that null back into false, so only a transport failure reaches
     * the callback with null.
     */
    private Map deleteLoyaltyCard(String deviceId, String cardId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", false);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Making a request to url and getting response
        try {
            // deviceId and cardId become two path segments, for example
            // .../loyaltycards/delete/d1/c2 followed by the token query, sent with no body.
            String jsonStr = httpClient.execute(deleteLoyaltyCardUrl + deviceId + "/" + cardId + accessTokenQuery, 1, null);

            AppUtils.logDebug("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);

                    if (iSuccess != 1) {
                        return map;
                    }
                    map.put("Data", true);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Sends deletions as four parallel indexed arrays and, when Success is non-zero, returns the
     * strings in Result.Items. TypeDelete is the pending type's toString, IDProduct comes from
     * getProductName, IDUser from getBrandName and IDShoppingList from getUnitName.
     */
    private Map deletePendingProducts(ArrayList<PendingDeletion> pendings) throws ServiceException {

        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList list = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        int i = 0;
        // There is no per-item check here, unlike updatePendingProducts, so every entry takes an
        // index. getPendingType() must therefore be non-null for each entry.
        for (PendingDeletion pending : pendings) {
            builder.addFormDataPart("TypeDelete[" + i + "]", pending.getPendingType().toString());
            builder.addFormDataPart("IDProduct[" + i + "]", pending.getProductName());
            builder.addFormDataPart("IDUser[" + i + "]", pending.getBrandName());
            builder.addFormDataPart("IDShoppingList[" + i + "]", pending.getUnitName());
            i++;
        }
        MultipartBody body = builder.build();

        try {
            String jsonStr = httpClient.execute(deletePendingProductUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response Pending DELETE: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess != 0) {

                        JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                        JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                        for (int i1 = 0; i1 < mJsonValues.length(); i1++) {
                            try {
                                // As in updatePendingProducts, Items is an array of strings. Empty
                                // ones are skipped, and the result is null rather than empty after
                                // a zero Success.
                                String mValue = mJsonValues.getString(i1);
                                if (!AppUtils.isEmpty(mValue)) {
                                    list.add(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        map.put("Data", list);
                        return map;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Removes products from a room by their IDs, sent as IDProducts[i] from each item's name in
     * list order. The result is Status only, and Data is always null.
     */
    private Map deleteProducts(ArrayList<ShoppingItem> products, String shoppingId, String userId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDRoom", shoppingId)
                .addFormDataPart("IDUser", userId)
                .setType(MultipartBody.FORM);

        int i = 0;
        for (ShoppingItem product : products) {
            builder.addFormDataPart("IDProducts[" + i + "]", product.getName());
            i++;
        }
        MultipartBody body = builder.build();


        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(deleteSharedProductUrl + accessTokenQuery, 2, body);

            AppUtils.logDebug("Response delete product: ", "> " + jsonStr);


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);

                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Sends the acting user, the user to remove and each room as IDRooms[i]. The result is Status
     * only. deleteRoomsForUserAsync reports -9999 in place of a status when the request throws.
     */
    private Map deleteRoomsForUser(ArrayList<String> rooms, String idUser, String idToDelete) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);

        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("IDUser", idUser)
                .addFormDataPart("IDToDelete", idToDelete)
                .setType(MultipartBody.FORM);
        int i = 0;
        for (String room : rooms) {
            builder.addFormDataPart("IDRooms[" + i + "]", room);
            i++;
        }
        MultipartBody body = builder.build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(deleteSharedListUsersUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response delete: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt(successKey);
                    map.put("Status", iStatus);
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Renames a list and updates its description, using an empty string for a null brand. Data is
     * always null, so editShoppingListAsync always hands its callback a null list, and Status
     * alone tells whether the server accepted the change.
     */
    private Map editShoppingList(String id, ShoppingListItem list) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Create data variable for sent values to server
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDShoppingList", id)
                .addFormDataPart("Name", list.getName())
                .addFormDataPart("Description", list.getBrand() == null ? "" : list.getBrand())
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(editSharedListUrl + accessTokenQuery, 2, body);
            // Unlike the other requests, this reply is not logged.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    map.put("Status", jsonObj.getInt(successKey));
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Loads the categories of one room. Success must be exactly 1. Each item then needs ID and
     * Name keys or it is dropped, while IDCreator is optional and goes into title. Data is the
     * list, possibly empty, on success, and null otherwise.
     */
    private Map getCategories(String roomId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList categories = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(getCategoriesUrl + roomId + accessTokenQuery, 1, null);

            Log.e("Response Get Category: ", "> " + jsonStr);

            // Sets the same values as the start of the method again. They are what the null-body
            // case returns: Status 0 and Data null.
            map.put("Status", 0);
            map.put("Data", null);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt("Success");

                    map.put("Status", iStatus);
                    if (iStatus != 1) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject("Result");
                    int Count = jsonResult.getInt(itemsCountKey);

                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    // ItemsCount only decides whether the loop runs; the loop then covers the
                    // whole array. With ItemsCount 0 and two entries nothing is parsed, and with
                    // ItemsCount 1 and two entries both are.
                    if (Count > 0) {
                        for (int i = 0; i < mJsonValues.length(); i++) {

                            KeyValue category = new KeyValue();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i);
                            // bError is set only when getString throws, that is, when the key is
                            // missing. A present but empty ID or Name keeps the item with that
                            // property unset. getShoppingLists is stricter and also drops empty
                            // values.
                            boolean bError = false;

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    category.setKey(mValue);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Name
                            try {
                                String mValue = mJsonValuesItem.getString("Name");
                                if (!AppUtils.isEmpty(mValue)) {
                                    category.setValue(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // IDCreator
                            try {
                                String mValue = mJsonValuesItem.getString("IDCreator");
                                if (!AppUtils.isEmpty(mValue)) {
                                    category.setTitle(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!bError) {
                                categories.add(category);
                            }

                        }
                    }
                    map.put("Data", categories);
                } catch (JSONException e) {
                    Log.e("Error JSON Exception", e.toString());
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            // Returns from inside the try. After a JSON error Data is still the null set before
            // parsing, while Status may already hold the server's value.
            return map;
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
    }

    /**
     * Fetches the signed-in user's profile with the token passed in, not the instance's
     * accessTokenQuery, and copies each non-empty field onto the caller's User. There is no
     * Success check. Any reply that parses as a JSON object gives Data = user while Status stays
     * 0, so getCurrentUserAsync reports 0 alongside a filled user and -1 only on transport
     * failure.
     */
    private Map getCurrentUser(User user, String accessToken) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(meUrl + "?access_token=" + accessToken, 1, null);
            // Only whether a body arrived is logged, so the profile fields, including PassW, stay
            // out of the debug output.
            AppUtils.logDebug("Response Me User: ", "> " + (jsonStr != null ? "received" : null));

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // ID
                    try {
                        String mValue = jsonObj.getString("ID");
                        if (!AppUtils.isEmpty(mValue)) {
                            user.setId(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // UserName
                    try {
                        String mValue = jsonObj.getString("UserName");
                        // Besides empty strings, the literal text "null" is rejected. That is what
                        // getString returns for a JSON null, so a server null never overwrites a
                        // value already on the User.
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setUserName(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Name
                    try {
                        String mValue = jsonObj.getString("Name");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setName(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Email
                    try {
                        String mValue = jsonObj.getString("Email");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setEmail(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Password
                    try {
                        // PassW is copied into the User exactly as received. It uses the same
                        // non-empty and not-"null" rule as the other text fields.
                        String mValue = jsonObj.getString("PassW");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setPassword(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Telephone
                    try {
                        String mValue = jsonObj.getString("Telephone");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setTelephone(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Street
                    try {
                        String mValue = jsonObj.getString("Street");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setStreet(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // City
                    try {
                        String mValue = jsonObj.getString("City");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setCity(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // ZipCode
                    try {
                        String mValue = jsonObj.getString("ZipCode");
                        if (mValue != null && !mValue.equals("") && !mValue.equals("null")) {
                            user.setZipCode(mValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // HideAds
                    try {
                        int iHideAds = jsonObj.getInt("HideAds");
                        // Only 1 hides ads; 0 or any other integer shows them. A missing key
                        // leaves the User's current flag unchanged.
                        boolean bHideAds = iHideAds == 1 ? true : false;
                        user.setHideAds(bHideAds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Data is the same User object the caller passed in. Fields absent from the
                    // reply keep whatever values it already had.
                    map.put("Data", user);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Requests the catalogue of base cards for a set of countries and returns them as
     * SelectableOptions. ID goes into key, Title into parentKey, Summary into sortOrder and Image
     * into label. Items missing ID or Title are dropped, and Success must be exactly 1.
     */
    private Map getLoyaltyBaseCards(ArrayList<DialogMessage> countries) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList list = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        String sCountries = "";
        MultipartBody body = null;

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("NoEliminar", "")
                .setType(MultipartBody.FORM);

        // Joins each country's message with commas and removes the trailing comma. For example,
        // messages A and B give "A,B", and an empty list gives an empty Countries value.
        // getCountries stores CodeCountry in message, so its result can be passed straight in.
        for (DialogMessage pending : countries) {
            sCountries += pending.getMessage() + ",";
        }
        if (sCountries.endsWith(",")) {
            sCountries = sCountries.substring(0, sCountries.length() - 1);
        }
        builder.addFormDataPart("Countries", sCountries);
        body = builder.build();

        try {
            String jsonStr = httpClient.execute(loyaltyBaseCardsListUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess != 1) {
                        return map;
                    }

                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    // An empty Items array still returns an empty list as Data, not null, since
                    // the list is put in the map either way.
                    if (mJsonValues.length() > 0) {
                        for (int i = 0; i < mJsonValues.length(); i++) {
                            SelectableOption qrCodeSettings = new SelectableOption();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i);
                            boolean bError = false;
                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    qrCodeSettings.setKey(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Title
                            try {
                                String mValue = mJsonValuesItem.getString("Title");
                                if (!AppUtils.isEmpty(mValue)) {
                                    qrCodeSettings.setParentKey(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Summary
                            try {
                                String mValue = mJsonValuesItem.getString("Summary");
                                if (!AppUtils.isEmpty(mValue)) {
                                    qrCodeSettings.setSortOrder(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Image
                            try {
                                String mValue = mJsonValuesItem.getString("Image");
                                if (!AppUtils.isEmpty(mValue)) {
                                    qrCodeSettings.setLabel(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!bError) {
                                list.add(qrCodeSettings);
                            }
                        }
                    }
                    map.put("Data", list);
                    return map;

                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Lists a user's cards. A card is kept only when ID, NumCard, TypeFormatCard, IDFather, the
     * nested Father object and Father's Title are all present. Father's Summary, Image,
     * ContentLight and CustomCard are optional. The values land in the same QrCodeSettings slots
     * that createLoyaltyCard sends from.
     */
    private Map getLoyaltyCards(String userId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList qrCodeSettings = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(loyaltyCardsListUrl + userId + accessTokenQuery, 1, null);
            AppUtils.logDebug("Response: Loyalty", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess != 1) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    if (mJsonValues.length() > 0) {
                        for (int i = 0; i < mJsonValues.length(); i++) {
                            QrCodeSettings card = new QrCodeSettings();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i);
                            boolean bError = false;

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    card.setTitle(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // NumCard
                            try {
                                String mValue = mJsonValuesItem.getString("NumCard");
                                if (!AppUtils.isEmpty(mValue)) {
                                    card.setFooter(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // TypeFormatCard
                            try {
                                String mValue = mJsonValuesItem.getString("TypeFormatCard");
                                if (!AppUtils.isEmpty(mValue)) {
                                    card.setCodeType(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // IDFather
                            try {
                                String mValue = mJsonValuesItem.getString("IDFather");
                                if (!AppUtils.isEmpty(mValue)) {
                                    card.setMode(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Father
                            try {
                                // A missing Father object marks the card as bad through the outer
                                // catch, so none of its nested fields are read and the card is
                                // dropped.
                                JSONObject mJsonFather = mJsonValuesItem.getJSONObject("Father");

                                // Title
                                try {
                                    String mValue = mJsonFather.getString("Title");
                                    if (!AppUtils.isEmpty(mValue)) {
                                        card.setColor(mValue);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    bError = true;
                                }
                                // Summary
                                try {
                                    String mValue = mJsonFather.getString("Summary");
                                    if (!AppUtils.isEmpty(mValue)) {
                                        card.setHint(mValue);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Image
                                try {
                                    String mValue = mJsonFather.getString("Image");
                                    if (!AppUtils.isEmpty(mValue)) {
                                        card.setContent(mValue);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // ContentLight
                                try {
                                    // ContentLight and CustomCard are integers where only 1 means
                                    // true; for example, a CustomCard of 2 gives enabled false.
                                    // Either key may be missing without dropping the card.
                                    int iVisible = mJsonFather.getInt("ContentLight");
                                    card.setVisible(iVisible == 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // CustomCard
                                try {
                                    int iEnabled = mJsonFather.getInt("CustomCard");
                                    card.setEnabled(iEnabled == 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }

                            if (!bError) {
                                qrCodeSettings.add(card);
                            }
                        }
                    }
                    map.put("Data", qrCodeSettings);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Lists countries as DialogMessages: ID in title, Title in subtitle, CodeCountry in message,
     * Image in hint, and the optional Summary in footer. Every field except Summary must be
     * present or the entry is dropped. Success must be exactly 1, and an empty Items array gives
     * an empty list.
     */
    private Map getCountries() throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList countries = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(loyaltyCountriesUrl + accessTokenQuery, 1, null);
            AppUtils.logDebug("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);

                    map.put("Status", iSuccess);
                    if (iSuccess != 1) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    if (mJsonValues.length() > 0) {

                        for (int i = 0; i < mJsonValues.length(); i++) {
                            DialogMessage message = new DialogMessage();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i);
                            boolean bError = false;

                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    message.setTitle(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Title
                            try {
                                String mValue = mJsonValuesItem.getString("Title");
                                if (!AppUtils.isEmpty(mValue)) {
                                    message.setSubtitle(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // CodeCountry
                            try {
                                String mValue = mJsonValuesItem.getString("CodeCountry");
                                if (!AppUtils.isEmpty(mValue)) {
                                    message.setMessage(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Image
                            try {
                                String mValue = mJsonValuesItem.getString("Image");
                                if (!AppUtils.isEmpty(mValue)) {
                                    message.setHint(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                bError = true;
                            }
                            // Summary
                            try {
                                String mValue = mJsonValuesItem.getString("Summary");
                                if (!AppUtils.isEmpty(mValue)) {
                                    message.setFooter(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!bError) {
                                countries.add(message);
                            }
                        }
                    }
                    map.put("Data", countries);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Lists a user's friends. Success 0 returns Data null. Otherwise Data is a list, which is
     * empty whenever ItemCount disagrees with the array length; for example, ItemCount 3 with two
     * entries gives no friends at all.
     */
    private Map getFriends(String userId) throws ServiceException {

        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList<User> friends = new ArrayList<>();
        HttpClientWrapper httpClient = new HttpClientWrapper();
        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(friendsUrl + userId + accessTokenQuery, 1, null);

            AppUtils.logDebug("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt(successKey);
                    map.put("Status", iStatus);
                    if (iStatus == 0) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    int itemsCount = jsonResult.getInt("ItemCount");

                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    if (itemsCount == mJsonValues.length()) {
                        for (int i = 0; i < mJsonValues.length(); i++) {
                            User friend = new User();
                            JSONObject mJsonValuesItem = mJsonValues.getJSONObject(i);
                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Email
                            try {
                                String mValue = mJsonValuesItem.getString("Email");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setEmail(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Name
                            try {
                                String mValue = mJsonValuesItem.getString("Name");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The server sends no picture for friends. imageUrl is filled from
                            // ResourceUtils.getRandomColor with the application context and the
                            // argument "400".
                            friend.setImageUrl(ResourceUtils.getRandomColor(context, "400"));
                            friends.add(friend);
                        }
                    }
                    map.put("Data", friends);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Loads the user's lists and, in the same reply, their categories. Data is an empty list even
     * for Success 0. The categories of all lists are flattened into one "Categories" list that
     * records no link to the list each came from. That key is set only when the whole reply was
     * parsed.
     */
    private Map getShoppingLists(String userId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList<ShoppingListItem> shoppingListItemArrayList = new ArrayList<>();
        ArrayList<KeyValue> categories = new ArrayList();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDUser", userId)
                .build();

        // Making a request to url and getting response
        try {

            AppUtils.logDebug("DownloadManager", "URL: " + sharedListsUrl);
            String jsonStr = httpClient.execute(sharedListsUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response MyLists: ", "> " + jsonStr);

            JSONObject mJsonValuesItem;
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iStatus = jsonObj.getInt(successKey);
                    map.put("Status", iStatus);
                    // Putting the empty list in Data before the status check is why Success 0
                    // gives an empty list rather than null. A later JSON error replaces it with
                    // null at the end of the method.
                    map.put("Data", shoppingListItemArrayList);
                    if (iStatus == 0) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    int itemsCount = jsonResult.getInt("ItemCount");

                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);

                    // An ItemCount that differs from the array length skips every list, so both
                    // Data and Categories come back as empty lists with the server's Status.
                    if (itemsCount == mJsonValues.length()) {
                        for (int i = 0; i < mJsonValues.length(); i++) {
                            ShoppingListItem shoppingListItem = new ShoppingListItem();
                            shoppingListItem.setChecked(true);
                            mJsonValuesItem = mJsonValues.getJSONObject(i);
                            // ID
                            try {
                                String mValue = mJsonValuesItem.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setListId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Name
                            try {
                                String mValue = mJsonValuesItem.getString("Name");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Description
                            try {
                                String mValue = mJsonValuesItem.getString("Description");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setBrand(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // DatePublish
                            try {
                                String mValue = mJsonValuesItem.getString("DatePublish");
                                if (!AppUtils.isEmpty(mValue)) {
                                    shoppingListItem.setUnit(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // A missing CategoriesCount or Categories only skips that list's
                                // categories through the surrounding catch. The list itself is
                                // still added.
                                if (mJsonValuesItem.getInt("CategoriesCount") > 0) {
                                    JSONArray mJsonCategories = mJsonValuesItem.getJSONArray("Categories");
                                    if (mJsonCategories.length() > 0) {
                                        for (int i1 = 0; i1 < mJsonCategories.length(); i1++) {
                                            JSONObject mJsonCategoryObject = mJsonCategories.getJSONObject(i1);
                                            boolean bError = false;
                                            KeyValue category = new KeyValue();
                                            // ID
                                            try {
                                                String mValue = mJsonCategoryObject.getString("ID");
                                                if (!AppUtils.isEmpty(mValue)) {
                                                    // Here an empty ID or Name also drops the category.
                                                    // That is stricter than getCategories, which drops
                                                    // one only when a key is missing.
                                                    category.setKey(mValue);
                                                } else bError = true;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                bError = true;
                                            }
                                            // Name
                                            try {
                                                String mValue = mJsonCategoryObject.getString("Name");
                                                if (!AppUtils.isEmpty(mValue)) {
                                                    category.setValue(mValue);
                                                } else bError = true;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                bError = true;
                                            }
                                            // IDCreator
                                            try {
                                                String mValue = mJsonCategoryObject.getString("IDCreator");
                                                if (!AppUtils.isEmpty(mValue)) {
                                                    category.setTitle(mValue);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (!bError) {
                                                categories.add(category);
                                            }

                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shoppingListItemArrayList.add(shoppingListItem);

                        }
                    }
                    map.put("Data", shoppingListItemArrayList);
                    map.put("Categories", categories);
                    return map;

                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Loads the products of one room. Success 0 returns an empty list, and other values lead to
     * parsing Result. Items are read only when ItemsCount equals the array length. Each
     * ShoppingItem gets the server ID in name, the text in description, DatePublish in barcode,
     * the category ID in note and the category name in storeName.
     */
    private Map getProducts(String shoppingId) throws ServiceException {
        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList<ShoppingItem> products = new ArrayList<>();
        HttpClientWrapper httpClient = new HttpClientWrapper();

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDRoom", shoppingId)
                .build();

        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(sharedProductListUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response Message list: ", "> " + jsonStr);
            if (jsonStr != null) {
				/*
				 * application list
				 * "ID"
				 * "DatePublish"
				 * "Message"
				 * "IDUser"
				 */
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess == 0) {
                        map.put("Data", products);
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    // This reply counts with ItemsCount, while the friend, list and room-user
                    // replies use ItemCount. A mismatch with the array length gives an empty list
                    // with the server's Status.
                    int itemsCount = jsonResult.getInt(itemsCountKey);

                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);
                    if (itemsCount == mJsonValues.length()) {
                        for (int i = 0; i < itemsCount; i++) {
                            JSONObject jsonObject = mJsonValues.getJSONObject(i);
                            ShoppingItem product = new ShoppingItem();
                            // Products from the server are marked checked, as getShoppingLists
                            // does for lists.
                            product.setChecked(true);
                            // ID
                            try {
                                String mValue = jsonObject.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // IDUser
                            try {
                                String mValue = jsonObject.getString("IDUser");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setUserId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Message
                            try {
                                String mValue = jsonObject.getString("Message");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setDescription(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // ImageUrl
                            try {
                                String mValue = jsonObject.getString("Image");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setImageUrl(mValue);
                                    // hasImage is cleared whenever the image comes from a URL.
                                    // updatePendingProducts uploads a file only while hasImage is
                                    // true, so an image the server already holds is not sent back
                                    // to it.
                                    product.setHasImage(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // IsBuyed
                            try {
                                // Only an IsBuyed of 1 sets archived; any other value leaves the
                                // new item's flag as it was.
                                if (jsonObject.getInt("IsBuyed") == 1) {
                                    product.setArchived(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Quantity
                            try {
                                // Quantity is read as an int and Price below as a double. A
                                // missing key leaves that field unset rather than dropping the
                                // product.
                                int iValue = jsonObject.getInt("Quantity");
                                product.setQuantity(iValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Price
                            try {
                                double iValue = jsonObject.getDouble("Price");
                                product.setPrice(iValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // DatePublish
                            try {
                                String mValue = jsonObject.getString("DatePublish");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setBarcode(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // sCategory keeps the category ID for the NameCategory fallback below.
                            // note carries the same ID back to the server as IDCategory in
                            // updateProductWithImage.
                            String sCategory = null;
                            try {
                                String mValue = jsonObject.getString("IDCategory");
                                if (!AppUtils.isEmpty(mValue)) {
                                    sCategory = mValue;
                                    product.setNote(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // NameCategory; category "-99" falls back to a fixed string resource
                            try {
                                String mValue = jsonObject.getString("NameCategory");
                                if (!AppUtils.isEmpty(mValue)) {
                                    product.setStoreName(mValue);
                                } else if (sCategory != null && sCategory.equalsIgnoreCase("-99")) {
                                    product.setStoreName(context.getString(R.string.sin_categoria));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (sCategory != null && sCategory.equalsIgnoreCase("-99")) {
                                    product.setStoreName(context.getString(R.string.sin_categoria));
                                }
                            }

                            products.add(product);
                        }
                    }
                    map.put("Data", products);
                    return map;
                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }
        return map;
    }

    /**
     * Lists the users of a room, posting IDRoom in a form body. Parsing matches getFriends:
     * Success 0 gives Data null, an ItemCount mismatch gives an empty list, and every user gets an
     * imageUrl from ResourceUtils.getRandomColor.
     */
    private Map getRoomUsers(String roomId) throws ServiceException {

        Map map = new HashMap();
        map.put("Status", 0);
        map.put("Data", null);
        ArrayList<User> friends = new ArrayList<>();

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("IDRoom", roomId)
                .build();

        HttpClientWrapper httpClient = new HttpClientWrapper();
        // Making a request to url and getting response
        try {
            String jsonStr = httpClient.execute(sharedUsersListUrl + accessTokenQuery, 2, body);
            AppUtils.logDebug("Response : ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int iSuccess = jsonObj.getInt(successKey);
                    map.put("Status", iSuccess);
                    if (iSuccess == 0) {
                        return map;
                    }
                    JSONObject jsonResult = jsonObj.getJSONObject(resultKey);
                    int itemsCount = jsonResult.getInt("ItemCount");
                    JSONArray mJsonValues = jsonResult.getJSONArray(itemsKey);
                    // ID, Email, Name
                    if (itemsCount == mJsonValues.length()) {
                        for (int i = 0; i < itemsCount; i++) {
                            JSONObject friendJson = mJsonValues.getJSONObject(i);
                            User friend = new User();

                            // ID
                            try {
                                String mValue = friendJson.getString("ID");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setId(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Name
                            try {
                                String mValue = friendJson.getString("Name");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setName(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Email
                            try {
                                String mValue = friendJson.getString("Email");
                                if (!AppUtils.isEmpty(mValue)) {
                                    friend.setEmail(mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // ImageUrl
                            friend.setImageUrl(ResourceUtils.getRandomColor(context, "400"));

                            friends.add(friend);
                        }
                    }
                    map.put("Data", friends);
                    return map;

                } catch (JSONException e) {
                    AppUtils.logDebug("Error JSON Exception", e.toString());
                }
            } else {
                AppUtils.logDebug("ServiceHandler", "Couldn't get any data from the url");
            }
            map.put("Data", null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException();
        }

        return map;
    }

    /**
     * Runs registerDevice on the background executor and posts the outcome through mainThread. The
     * callback receives null plus 0 for any answered request, or null plus -1 when the request
     * threw. The null check lets callers pass no callback at all.
     */
    public void registerDeviceAsync(final String deviceId, final String userId, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Map is built on the background thread and read only inside the posted
                    // Runnable, so the callback is reached only through mainThread.post.
                    final Map map = registerDevice(deviceId, userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On a completed request the list is Data, which is non-null only after a non-zero Success
     * that parsed fully. On transport failure the callback gets a new empty list, rather than
     * null, together with -1.
     */
    public void sendMessagesAsync(final String userId, final String listId, final String[] messages, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = sendMessages(userId, listId, messages);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(new ArrayList<>(), -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the items the server created, each with its new ID in name and the echoed old ID in
     * comment, along with the server status. A transport failure gives a null list and -1.
     */
    public void sendPendingProductsAsync(final String userId, final ArrayList<ShoppingItem> pendingLists, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = sendPendingProducts(userId, pendingLists);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports status only. A transport failure is passed as 0, the same value a reply without a
     * readable Success produces.
     */
    public void addUsersToListAsync(final String listId, final ArrayList<String> friends, final StatusCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = addUsersToList(listId, friends);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult((Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the created lists with the server status. A transport failure gives a null list and
     * 0, the same status as a zero Success.
     */
    public void addPendingListsAsync(final String userId, final ArrayList<ShoppingListItem> pendingLists, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = addPendingLists(userId, pendingLists);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Data is the caller's own KeyValue with its new key, or null. -1 marks a transport failure,
     * and any Success other than 1 reaches the callback with null Data.
     */
    public void addCategoryAsync(final String userId, final String parentId, final KeyValue category, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = addCategory(userId, parentId, category);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(map.get("Data"), (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes only Status, with null as the first argument whatever Data held. -1 marks a transport
     * failure.
     */
    public void unregisterDeviceAsync(final String registrationId, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = unregisterDevice(registrationId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The User in the callback is the same object that was passed in, filled from the reply. It is
     * null when the server answered 0, -1 or -2 or the reply was unreadable. -1 is also this
     * wrapper's transport-failure status, so a -1 can come from either source.
     */
    public void addFriendAsync(final String userId, final User friend, final CurrentUserListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = addFriend(userId, friend);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            User user = null;
                            if (map.get("Data") != null) {
                                user = (User) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(user, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The list holds the locally skipped product IDs followed by the IDs the server returned, or
     * is null. A transport failure gives null and 0.
     */
    public void updatePendingProductsAsync(final User user, final ArrayList<PendingProductUpdate> pendingLists, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = updatePendingProducts(user, pendingLists);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the created ShoppingItem, or null when Success was 0 or the reply was unreadable. -1
     * marks a transport failure.
     */
    public void addProductAsync(final String userId, final String listId, final String message, final ProductCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = addProduct(userId, listId, message);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ShoppingItem product = null;
                            if (map.get("Data") != null) {
                                product = (ShoppingItem) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(product, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * When Success was 1, Data is the list the caller passed in, so the callback receives its own
     * objects back. -1 marks a transport failure.
     */
    public void updateProductsAsync(final String shoppingId, final ArrayList<ShoppingItem> products, final String userId, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = updateProducts(shoppingId, products, userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(map.get("Data"), (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the caller's own ShoppingListItem, now filled with listId, unit and archivedUser, or
     * null. A transport failure gives null and 0.
     */
    public void createShoppingListAsync(final String userId, final ShoppingListItem shoppingListItem, final ShoppingListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = createShoppingList(userId, shoppingListItem);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ShoppingListItem createdList = null;
                            if (map.get("Data") != null) {
                                createdList = (ShoppingListItem) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(createdList, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Data is the caller's ShoppingItem, possibly with a new imageUrl, when Success was 1. It is
     * null otherwise, including when no request was made because the description was empty.
     */
    public void updateProductWithImageAsync(final String shoppingId, final ShoppingItem product, final String userId, final File imageFile, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = updateProductWithImage(shoppingId, product, userId, imageFile);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(map.get("Data"), (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the caller's QrCodeSettings, now holding the new ID in title, or null. A transport
     * failure gives null and 0.
     */
    public void createLoyaltyCardAsync(final String userId, final QrCodeSettings qrCodeSettings, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = createLoyaltyCard(userId, qrCodeSettings);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            QrCodeSettings createdCard = null;
                            if (map.get("Data") != null) {
                                createdCard = (QrCodeSettings) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(createdCard, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Data is the deleted KeyValue on Success 1 and null otherwise. -1 marks a transport failure.
     */
    public void deleteCategoryAsync(final String userId, final String roomId, final KeyValue id, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deleteCategory(userId, roomId, id);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(map.get("Data"), (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The first argument is always null because deleteFriend never fills Data. Status is the
     * server's Success value, or -1 on transport failure.
     */
    public void deleteFriendAsync(final User friend, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deleteFriend(friend);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(map.get("Data"), (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes null and the status. A transport failure is reported as 0, which is also what an
     * unreadable reply gives.
     */
    public void deleteProductImageAsync(final String shoppingId, final ShoppingItem product, final String userId, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deleteProductImage(shoppingId, product, userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    public void deleteLoyaltyCardAsync(final String shoppingId, final String product, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deleteLoyaltyCard(shoppingId, product);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            // Starts at false so that a null Data, from a null body or a JSON
                            // error, still reaches the callback as false. Only a transport failure
                            // passes null, with status 0.
                            Boolean result = false;
                            if (map.get("Data") != null) {
                                result = (Boolean) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(result, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the server's list of ID strings, or null. A transport failure gives null and 0.
     */
    public void deletePendingProductsAsync(final ArrayList<PendingDeletion> pendings, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deletePendingProducts(pendings);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports status only. A transport failure gives 0.
     */
    public void deleteProductsAsync(final ArrayList<ShoppingItem> products, final String shoppingId, final String userId, final StatusCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deleteProducts(products, shoppingId, userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult((Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports status only. A transport failure is reported as -9999, a value none of the request
     * methods here return.
     */
    public void deleteRoomsForUserAsync(final ArrayList<String> rooms, final String idUser, final String idToDelete, final StatusCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = deleteRoomsForUser(rooms, idUser, idToDelete);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult((Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(-9999);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The list passed to the callback is always null, because editShoppingList never fills Data.
     * Only the status distinguishes the outcomes, and a transport failure gives 0.
     */
    public void editShoppingListAsync(final String id, final ShoppingListItem shoppingListItem, final ShoppingListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = editShoppingList(id, shoppingListItem);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ShoppingListItem editedList = null;
                            if (map.get("Data") != null) {
                                editedList = (ShoppingListItem) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(editedList, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the category list, possibly empty, on Success 1 and null otherwise. -1 marks a
     * transport failure.
     */
    public void getCategoriesAsync(final String roomId, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getCategories(roomId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(map.get("Data"), (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Because getCurrentUser does not store Success, a parsed reply arrives here as the filled
     * User with status 0. -1 marks a transport failure, and a null body or unreadable reply gives
     * null with 0.
     */
    public void getCurrentUserAsync(final User user, final String accessToken, final CurrentUserListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getCurrentUser(user, accessToken);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            User currentUser = null;
                            if (map.get("Data") != null) {
                                currentUser = (User) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(currentUser, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the SelectableOption list, or null when Success was not 1. A transport failure gives
     * null and 0.
     */
    public void getLoyaltyBaseCardsAsync(final ArrayList<DialogMessage> countries, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getLoyaltyBaseCards(countries);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the QrCodeSettings list, or null when Success was not 1. A transport failure gives
     * null and 0.
     */
    public void getLoyaltyCardsAsync(final String userId, final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getLoyaltyCards(userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the DialogMessage list, or null when Success was not 1. A transport failure gives
     * null and 0.
     */
    public void getCountriesAsync(final PlansRefreshListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getCountries();
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the friend list, or null on Success 0. A transport failure gives null and 0, the same
     * pair as a zero Success.
     */
    public void getFriendsAsync(final String userId, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getFriends(userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * This callback takes the status first, then the lists and the flattened categories. A
     * transport failure gives -9999 and two nulls.
     */
    public void getShoppingListsAsync(final String userId, final CategoriesListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getShoppingLists(userId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            ArrayList shoppingCategories = null;
                            Object listaCategorias = map.get("Categories");
                            // Categories is missing whenever parsing stopped early, for example
                            // after Success 0 or a JSON error. In those cases the second list
                            // stays null while the first may still be an empty list.
                            if (map.containsKey("Categories") && listaCategorias != null) {
                                shoppingCategories = (ArrayList) map.get("Categories");
                            }

                            if (callback != null) {
                                callback.onResult((Integer) map.get("Status"), list, shoppingCategories);
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(-9999, null, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the product list: empty on Success 0 and null after a parse error. A transport
     * failure gives null and -9999.
     */
    public void getProductsAsync(final String shoppingId, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getProducts(shoppingId);
                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, -9999);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the user list, or null on Success 0. A transport failure gives null and 0.
     */
    public void getRoomUsersAsync(final String roomId, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map map = getRoomUsers(roomId);

                    mainThread.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            ArrayList list = null;
                            if (map.get("Data") != null) {
                                list = (ArrayList) map.get("Data");
                            }
                            if (callback != null) {
                                callback.onResult(list, (Integer) map.get("Status"));
                            }
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Carries no message and no cause. Each request method prints the IOException's stack trace
     * before throwing it, and each async wrapper catches it and prints the stack trace again.
     */
    public static class ServiceException extends Exception {
    }
}
