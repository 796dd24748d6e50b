/*
 * Downloads ad configuration as JSON on a background executor and turns it into a map of settings
 * plus a list of ad objects. Every parsed ad is saved through AdsDao, and the settings go to the
 * view's loadConfig on the main thread. fetchAds is the entry point, and loadAds does the blocking
 * work inside fetchAds' background task. The map starts filled with defaults, and server values
 * replace them one by one, so a partial, unreadable or failed response still yields a full
 * configuration. fetchAds and loadAds share the map's key names, so renaming a key in one means
 * changing it in the other.
 */
package app.ads;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import app.ads2.AdProvider;

import android.content.Context;

import com.dalrirex.adswappsstudio.AdViewWapps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.dalrirex.adswappsstudio.objects.ObjectAds;
import com.dalrirex.adswappsstudio.util.Consts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads3.AdsDao;

import app.net.DebugLogger;
import com.dalrirex.lib.alertmessages.utils.ServiceHandler;

/**
 * Loads ad configuration off the UI thread.
 */
public class AdsFetcher {

    /**
     * Signals that ad configuration could not be retrieved.
     */
    public static class AdsFetchException extends Exception {
    }

    /**
     * Runs loadAds so the network call and database writes stay off the UI thread.
     */
    private final BackgroundExecutor executor;
    /**
     * Posts the result back to the main thread, where the view is touched.
     */
    private final MainThreadExecutor callback;
    /**
     * successKey, resultKey and itemsKey name fields in the server response: the top-level flag,
     * the result object and its item array.
     */
    private String successKey = "Success";
    private String resultKey = "Result";
    private String itemsCountKey = "ItemsCount";
    private String itemsKey = "Items";
    private Context context;

    /**
     * Stores the dependencies needed to fetch ads.
     */
    public AdsFetcher(Context context, BackgroundExecutor executor, MainThreadExecutor callback) {
        // Keeps the application context, not the passed one, so a long-lived fetcher holds no
        // Activity reference.
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * Downloads the ad configuration and stores each ad locally.
     * Returns the defaults without "Data" when the server does not report success.
     */
    private Map loadAds(String url, AdViewWapps view) throws AdsFetchException {
        // Raw map whose setting values are Integers, while "Data" holds an ArrayList or null;
        // fetchAds casts them back by these key names.
        Map ads = new HashMap();
        ads.put("Status", 0);
        ads.put("DurationAds", Consts.MILISECONS_DURATION_AD_WAPPS);
        ads.put("PercentShowDalriRexAds", Consts.PERCENT_SHOW_ADS_WAPPS);
        ads.put("BusinessAdToLoad", AdProvider.GOOGLE_ADMOB.getCode());
        ArrayList data = new ArrayList();
        // A new DAO is made on each call and used to save every parsed ad.
        AdsDao dbHelper = new AdsDao(context);
        ServiceHandler sh = new ServiceHandler();
        try {
            // A blocking call, which is why fetchAds runs this method on the background executor;
            // an IOException in this block ends as AdsFetchException.
            String jsonStr = sh.makeCallService(url, 1, null);
            DebugLogger.logError("Response Ads: ", "> " + jsonStr);
            // A null response is logged and falls through to return the defaults with "Data" set
            // to null.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // A zero success flag returns the defaults, and fetchAds hands on an empty list.
                    if (jsonObj.getInt(successKey) == 0) {
                        return ads;
                    }
                    // A missing Result object or ItemCount throws JSONException, caught below, so
                    // the defaults come back with "Data" null.
                    JSONObject jResult = jsonObj.getJSONObject(resultKey);
                    int itemCount = jResult.getInt("ItemCount");
                    try {
                        // Each optional setting has its own try, so a missing one keeps its
                        // default while the others still apply; for example, a result with a
                        // duration but no percent returns the server's duration and the default
                        // percent.
                        ads.put("PercentShowDalriRexAds", jResult.getInt("PercentShowAdsInMobilesByCategory"));
                    } catch (JSONException e) {
                        DebugLogger.logError("DownloadManager", "error al obtener el porcentaje " + e);
                    }
                    try {
                        ads.put("DurationAds", jResult.getInt("DurationAdsInMobilesByCategory"));
                    } catch (JSONException e) {
                        DebugLogger.logError("DownloadManager", "error al obtener la duracion " + e);
                    }
                    try {
                        jResult.getInt("BusinessAds");
                        ads.put("BusinessAdToLoad", AdProvider.GOOGLE_ADMOB.getCode());
                    } catch (JSONException e) {
                    }
                    // A missing item array also throws JSONException and ends with "Data" null.
                    JSONArray dList = jResult.getJSONArray(itemsKey);
                    // Items are parsed only when the declared count equals the array length; for
                    // example, ItemCount 3 with two items saves nothing and returns an empty list.
                    if (itemCount == dList.length()) {
                        for (int i = 0; i < dList.length(); i++) {
                            ObjectAds ad = new ObjectAds();
                            JSONObject jsonAd = dList.getJSONObject(i);
                            // Each field is read in its own try, and an empty string or the text
                            // "null" is skipped, so a bad field leaves that property of the
                            // ObjectAds unset and the rest of the ad is still read.
                            try {
                                String id = jsonAd.getString("ID");
                                if (!(id == null || id.equals("") || id.equals("null"))) {
                                    ad.setIdAdd(id);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String name = jsonAd.getString("Name");
                                if (!(name == null || name.equals("") || name.equals("null"))) {
                                    ad.setName(name);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String image = jsonAd.getString("Image");
                                if (!(image == null || image.equals("") || image.equals("null"))) {
                                    ad.setImage(image);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String date = jsonAd.getString("DatePublish");
                                if (!(date == null || date.equals("") || date.equals("null"))) {
                                    ad.setDatePublish(date);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String dateExpires = jsonAd.getString("DateExpire");
                                if (!(dateExpires == null || dateExpires.equals("") || dateExpires.equals("null"))) {
                                    ad.setDateExpire(dateExpires);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String countries = jsonAd.getString("Countries");
                                if (!(countries == null || countries.equals("") || countries.equals("null"))) {
                                    ad.setCountries(countries);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String hoursRange = jsonAd.getString("HoursRange");
                                if (!(hoursRange == null || hoursRange.equals("") || hoursRange.equals("null"))) {
                                    ad.setHoursAvaibles(hoursRange);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // A missing or non-integer percent is logged, and the ad is still
                                // saved without it.
                                ad.setPercentShowAd(jsonAd.getInt("PercentShowAd"));
                            } catch (JSONException e) {
                                DebugLogger.logError("DownloadManager", "error al obtener el porcentaje " + e);
                            }
                            try {
                                String adLink = jsonAd.getString("AdsLink");
                                if (!(adLink == null || adLink.equals("") || adLink.equals("null"))) {
                                    ad.setUrl(adLink);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Ads are saved one by one as they are parsed, so if a later array
                            // entry is not an object, the earlier ones stay saved while "Data"
                            // comes back null.
                            dbHelper.save(ad);
                            data.add(ad);
                        }
                    }
                    // On the success path "Data" is always set, to an empty list when the counts
                    // differ.
                    ads.put("Data", data);
                    return ads;
                } catch (JSONException e) {
                    DebugLogger.logError("Error JSON Exception", e.toString());
                }
            } else {
                DebugLogger.logError("ServiceHandler", "Couldn't get any data from the url");
            }
            // Reached after a null response or any JSON error that escapes the field-level
            // handlers.
            ads.put("Data", null);
            return ads;
        } catch (IOException e) {
            e.printStackTrace();
            throw new AdsFetchException();
        }
    }

    /**
     * Fetches ads in background and passes the result to the view on the main thread.
     *
     * @param url  The url to load.
     * @param view The ad view.
     */
    public void fetchAds(final String url, final AdViewWapps view) {
        // The whole load runs on the background executor, and both the success and the failure
        // branch post their result to the main thread.
        this.executor.execute(new Runnable() {
            public void run() {
                try {
                    final Map map = loadAds(url, view);
                    AdsFetcher.this.callback.post(new Runnable() {
                        public void run() {
                            ArrayList data = new ArrayList();
                            // A null "Data" is replaced by an empty list, so loadConfig always
                            // receives a list.
                            if (map.get("Data") != null) {
                                data = (ArrayList) map.get("Data");
                            }
                            // With a null view the result is dropped, although any parsed ads have
                            // already been saved.
                            if (view != null) {
                                // The Integer casts hold because every one of these keys was
                                // seeded with a default in loadAds and is replaced only by getInt
                                // values.
                                view.loadConfig(data, (Integer) map.get("DurationAds"),
                                        (Integer) map.get("PercentShowDalriRexAds"),
                                        (Integer) map.get("BusinessAdToLoad"));
                            }
                        }
                    });
                } catch (AdsFetchException e) {
                    e.printStackTrace();
                    // A fetch failure still configures the view, so the view gets a configuration
                    // whether or not the download succeeds.
                    AdsFetcher.this.callback.post(new Runnable() {
                        public void run() {
                            if (view != null) {
                                // These fallback values match the defaults set in loadAds.
                                view.loadConfig(new ArrayList(), Consts.MILISECONS_DURATION_AD_WAPPS, Consts.PERCENT_SHOW_ADS_WAPPS, AdProvider.GOOGLE_ADMOB.getCode());
                            }
                        }
                    });
                }
            }
        });
    }
}
