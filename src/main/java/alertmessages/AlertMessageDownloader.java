/*
 * Downloads the alert message list from the server and turns it into one ObjectAlertMessage. The
 * constructor builds the request address from the server name, language code and access token.
 * fetch runs fetchResponse on the background executor, which requests that address and parses the
 * JSON into a map with "Status" and "Data" entries. The map is then handed through the dispatcher
 * executor, and its "Data" entry goes to the callback.
 */
package alertmessages;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import app.net.DebugLogger;
import app.net.RemoteRequester;
import com.dalrirex.lib.alertmessages.objects.ObjectAlertMessage;

public class AlertMessageDownloader {
    private Context context;
    private final BackgroundExecutor backgroundExecutor;
    private final MainThreadExecutor dispatcher;

    public static String url;
    private String query;

    private String successKey = "Success";
    private String resultKey = "Result";
    private String itemCountKey = "ItemCount";
    private String itemsKey = "Items";

    public static class DownloadException extends Exception {
    }

    public interface AlertsCallback {
        void onResult(ObjectAlertMessage result);
    }

    public AlertMessageDownloader(Context context, BackgroundExecutor executors, MainThreadExecutor dispatcher, String serverName, String accessToken, String langCode) {
        // Only the application context is kept, so the downloader does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.backgroundExecutor = executors;
        this.dispatcher = dispatcher;
        // For server name S and language code es the address is S/api/v1/mobilemessages/list/es,
        // and fetchResponse appends the token as the access_token query parameter.
        url = serverName + "/api/v1/mobilemessages/list/" + langCode;
        query = "?access_token=" + accessToken;
    }

    /**
     * True for null text, empty or whitespace-only text, and the literal texts "null" and "false";
     * such field values leave the matching setter uncalled.
     */
    private boolean isEmptyValue(String str) {
        return (str == null || "".equals(str.trim()) || " ".equals(str.trim()) || "null".equals(str.trim()) || str.equals(false) || str.equals("false"));
    }

    /**
     * Status starts at 0 and Data at null, and they are replaced by the parsed Success value and
     * message. A malformed body or a missing Success, Result or Items field is only logged, so
     * Data stays null. Only an IOException from the request escapes, as DownloadException.
     */
    private Map fetchResponse() throws DownloadException {
        Map map = new HashMap();
        String response = null;
        ObjectAlertMessage message = null;
        RemoteRequester sh = new RemoteRequester();
        map.put("Status", 0);
        map.put("Data", null);
        try {
            response = sh.fetch(url + query, 1, null);
            DebugLogger.logError("DownloadManager", "AlertMesasges-> " + response);
            Log.e("DownloadManager", "AlertMesasges-> " + response);
            if (response != null) {
                try {
                    JSONObject jsonFileObj = new JSONObject(response);
                    int success = jsonFileObj.getInt(successKey);
                    map.put("Status", success);
                    // Only Success equal to 1 is parsed. Any other value leaves message null, so
                    // Data is null while Status keeps that value.
                    if (success == 1) {
                        JSONObject result = jsonFileObj.getJSONObject(resultKey);
                        JSONArray items = result.getJSONArray(itemsKey);
                        // message is replaced on every pass, so only the last item survives; with
                        // an empty Items array it stays null. Two items with IDs 3 and 4 give Data
                        // the message with ID 4.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject itemValue = items.getJSONObject(i);
                            message = new ObjectAlertMessage();
                            // Each field has its own try, so a missing field skips only its setter
                            // and the message keeps its other fields.
                            try {
                                String val = itemValue.getString("ID");
                                if (!isEmptyValue(val))
                                    message.setId(val);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String val = itemValue.getString("Title");
                                if (!isEmptyValue(val))
                                    message.setTitle(val);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String val = itemValue.getString("ShortDescription");
                                if (!isEmptyValue(val))
                                    message.setShorDescription(val);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String val = itemValue.getString("LongDescription");
                                if (!isEmptyValue(val))
                                    message.setLongDescription(val);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // No empty check here; a missing or non-integer EveryHoursToShow just
                            // leaves the setter uncalled.
                            try {
                                message.setEveryHoursToShow(itemValue.getInt("EveryHoursToShow"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    map.put("Data", message);
                } catch (JSONException e) {
                    DebugLogger.logError("Error JSON Exception", e.toString());
                }
            } else {
                DebugLogger.logError("ServiceHandler", "Couldn't get any data from the url");
                map.put("Data", null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException();
        }
        return map;
    }

    /**
     * Parsing runs on backgroundExecutor. The callback always runs through dispatcher, getting null on
     * DownloadException or when no message was parsed.
     */
    public void fetch(final AlertsCallback callback) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Map map;
                try {
                    map = fetchResponse();
                    dispatcher.execute(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAlertMessage result = null;
                            // Status is not looked at, so a Success other than 1, a parse failure
                            // and an empty list all reach the callback as null.
                            if (map.get("Data") != null) {
                                result = (ObjectAlertMessage) map.get("Data");
                            }
                            // A null callback is allowed: the download still runs and its result
                            // is dropped.
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    });
                } catch (DownloadException e) {
                    e.printStackTrace();
                    dispatcher.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
                }
            }
        });
    }
}
