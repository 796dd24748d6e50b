/*
 * Fetches an app's remote status over HTTP and turns the JSON reply into a StatusApp. fetchStatus
 * makes the blocking request and parses the reply on the caller's thread. requestStatus runs
 * fetchStatus on the background executor and posts the result, or null, to the main-thread
 * executor for the listener. The reply must hold a true Success flag and a Result object whose
 * ItemCount equals the length of its Items array; anything else yields null. Fields inside an item
 * are read one at a time, so a missing field is logged and skipped without dropping the item.
 */
package app.update;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import net.jalvovia.HttpClient;
import net.jalvovia.StringUtils;
import com.dalrirex.checkstatusapp.OnStatusDownloadedListener;
import com.dalrirex.checkstatusapp.StatusApp;

public class StatusService {

    /**
     * This field is static, so the system property is read once when the class loads; the default
     * host is used when the property is unset, and api/v1/ is appended in either case.
     */
    private static String apiBaseUrl = System.getProperty("shoppinglist.server", "https://status-host.example/") + "api/v1/";

    private Context appContext;
    private Context context;

    private final BackgroundExecutor backgroundExecutor;
    private final MainThreadExecutor mainThreadExecutor;

    /**
     * Keys of the top-level response envelope; the keys for each item are written inline in
     * fetchStatus.
     */
    private String successKey = "Success";
    private String resultKey = "Result";
    private String itemCountKey = "ItemCount";
    private String itemsKey = "Items";

    /**
     * fetchStatus appends the app id to this URL as is, with no encoding.
     */
    private String statusUrl = apiBaseUrl + "apps/status/";


    /**
     * Stores the two executors that requestStatus uses to move work off the main thread and back
     * onto it.
     */
    public StatusService(Context context, BackgroundExecutor backgroundExecutor, MainThreadExecutor mainThreadExecutor) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
        this.appContext = context.getApplicationContext();
        this.context = context;
    }

    /**
     * Checked exception that fetchStatus throws only when the HTTP call throws IOException; parse
     * and format problems return null instead.
     */
    public static class StatusException extends Exception {
    }

    public StatusApp fetchStatus(String appId) throws StatusException {
        StatusApp appStatus = null;
        try {
            // Making a request to url and getting response
            HttpClient sh = new HttpClient();
            // Blocks until the response arrives or an IOException is thrown, and the whole
            // response is logged.
            String response = sh.request(this.statusUrl + appId, 1, null);
            StringUtils.logError("Response Check Status: ", "> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing Success, Result, ItemCount or Items key throws JSONException,
                    // which the outer catch logs before the method falls through to return null.
                    if (jsonObj.getBoolean(successKey)) {
                        JSONObject result = jsonObj.getJSONObject(resultKey);

                        // Getting result
                        int itemCount = result.getInt(itemCountKey);
                        JSONArray items = result.getJSONArray(itemsKey);

                        // Example: an ItemCount of 2 with three Items returns null, and an
                        // ItemCount of 0 with an empty array skips the loop and returns the
                        // initial null.
                        if (itemCount == items.length()) {
                            // Looping through all items; the last one is returned
                            for (int i = 0; i < items.length(); i++) {
                                // A new StatusApp is created for each item, so each item replaces
                                // the one before and only the last item's fields reach the caller.
                                appStatus = new StatusApp(appId);
                                JSONObject c = items.getJSONObject(i);
                                // Each field has its own try, so a missing or non-numeric field
                                // keeps the StatusApp default for that field while the other
                                // fields are still read.
                                try {
                                    // A flag counts as true only for the value 1; 0, 2 or any
                                    // other number reads as false.
                                    boolean locked = c.getInt("Locked") == 1;
                                    appStatus.setLocked(locked);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    boolean maintenance = c.getInt("Maintenance") == 1;
                                    appStatus.setInMaintenance(maintenance);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    int version = c.getInt("Version");
                                    appStatus.setVersion(version);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String date = c.getString("DateVersion");
                                    // A blank date is skipped, so the StatusApp keeps its default
                                    // for that field.
                                    if (!StringUtils.isBlankString(date)) {
                                        appStatus.setDateVersion(date);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    boolean required = c.getInt("Required") == 1;
                                    appStatus.setRequired(required);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    boolean fileType = c.getInt("DownloadFromServer") == 1;
                                    appStatus.setDownloadFromServer(fileType);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String fileUrl = c.getString("File");
                                    if (!StringUtils.isBlankString(fileUrl)) {
                                        // The server sends a relative path, which is turned into a
                                        // full URL on the status host.
                                        appStatus.setUrlDownloadFile("https://status-host.example/" + fileUrl);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            return appStatus;
                        }
                    }
                } catch (final JSONException e) {
                    StringUtils.logError("Error JSON Exception", e.toString());
                }
            } else {
                StringUtils.logError("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new StatusException();
        }
        return null;
    }

    /**
     * The network call runs on backgroundExecutor. The listener is always invoked on
     * mainThreadExecutor, and receives null on an I/O failure.
     */
    public void requestStatus(final String id, final OnStatusDownloadedListener listener) {
        // A null listener drops the result. The listener also receives a null status when
        // fetchStatus returns null for missing or malformed data, not only on an I/O failure.
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final StatusApp status = fetchStatus(id);
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStatusDownloaded(status);
                            }
                        }
                    });
                } catch (StatusException e) {
                    e.printStackTrace();
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStatusDownloaded(null);
                            }
                        }
                    });
                }
            }
        });
    }
}
