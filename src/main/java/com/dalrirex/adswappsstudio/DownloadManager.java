/*
 * Downloads the ad list for an AdViewWapps from a JSON web service on a background thread. It
 * replaces the locally stored ads with that list and hands the result to the view. getMyAds starts
 * an AsyncTask whose doInBackground clears the AdsDao store, fetches and parses the response,
 * saves each parsed ObjectAds and may override three display settings. onPostExecute then calls
 * loadConfig on the UI thread with the list and those settings. The list passed on is null when
 * the request or parsing fails, and empty when the declared item count does not match the array.
 */
package com.dalrirex.adswappsstudio;

import android.content.Context;
import android.os.AsyncTask;

import app.ads3.AdsDao;
import com.dalrirex.adswappsstudio.enums.BusinessAd;
import com.dalrirex.adswappsstudio.objects.ObjectAds;
import com.dalrirex.adswappsstudio.util.Consts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();

    private String TAG_SUCESS = "Success";
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemsCount";
    private String TAG_ITEMS = "Items";

    private Context context;

    public DownloadManager(Context context) {
        // Only the application context is kept, so the background task started by getMyAds holds
        // no reference to an activity that may finish before the request returns.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the download and returns at once; the result reaches the caller only through
     * adView.loadConfig. Each call creates its own task, so the settings below start from their
     * defaults again. The request URL comes from this method's parameter, not from the task's
     * varargs.
     */
    public void getMyAds(final String URL, final AdViewWapps adView) {

        new AsyncTask<String, Void, ArrayList<ObjectAds>>() {

            // Defaults from Consts and the AdMob business type. doInBackground overwrites them
            // when the response carries the matching keys, and onPostExecute reads them, so they
            // reach loadConfig even when the list is null.
            int durationAds = Consts.MILISECONS_DURATION_AD_WAPPS;
            int percentShowAdsDalriRex = Consts.PERCENT_SHOW_ADS_WAPPS;
            int businessAdToLoad = BusinessAd.GOOGLE_ADMOB.value();

            @Override
            protected ArrayList<ObjectAds> doInBackground(String... strings) {

                // Primeramente borramos todos los registros de anuncios almacenados del objeto ads
                AdsDao dbAds = new AdsDao(context);
                // The stored ads are cleared before the request is made. After a null response, a
                // Success of 0 or a parse error, the database is therefore empty or holds only the
                // items saved before the error.
                dbAds.clear();

                ArrayList<ObjectAds> adsReceived = new ArrayList<>();
                // Creating service handler class instance
                com.dalrirex.lib.alertmessages.utils.ServiceHandler sh = new com.dalrirex.lib.alertmessages.utils.ServiceHandler();

                // Making a request to url and getting response
                String response = sh.makeServiceCall(URL, com.dalrirex.lib.alertmessages.utils.ServiceHandler.GET, null);

                com.dalrirex.adswappsstudio.util.Utils.logE("Response Ads: ", "> " + response);

                // A null response skips parsing and ends at the final return null.
                if (response != null) {

                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        // Success, Result, ItemCount and Items are required: if any is missing,
                        // getInt, getJSONObject or getJSONArray throws JSONException, and the
                        // outer catch turns that into a null result.
                        int succes = jsonObj.getInt(TAG_SUCESS);

                        // A Success of 0 ends the task before anything is read from Result, so
                        // loadConfig gets null with the default settings unchanged.
                        if (succes == 0) {
                             // TODO: Error al conectar con la api - VERIFICAR SI ES NECESARIO ESTO
                            return null;
                        }

                        // Obtenemos el "Result" tag de la respuesta, con el contenido de todos los items con anuncios
                        JSONObject postresult = jsonObj.getJSONObject(TAG_RESULT);

                        // Numero de items que indica la respuesta
                        int itemsSize = postresult.getInt("ItemCount");

                        // Obtenemos el porcentaje de anuncios para el tag de Facebook/Admob
                        try {
                            // Each optional setting has its own try, so a missing or non-integer
                            // value keeps its default without aborting the parse. Values set here
                            // stay changed even if a later step fails and the task returns null.
                            percentShowAdsDalriRex = postresult.getInt("PercentShowAdsInMobilesByCategory");
                        } catch (JSONException e) {
                            com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "error al obtener el porcentaje " + e);
                        }

                        // Obtenemos la duracion del anuncio en caso de ser aleatorio
                        try {
                            durationAds = postresult.getInt("DurationAdsInMobilesByCategory");
                        } catch (JSONException e) {
                            com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "error al obtener la duracion " + e);
                        }

                        // Obtenemos el tipo de anuncio a mostrar principal
                        try {
                            businessAdToLoad = postresult.getInt("BusinessAds");
                        } catch (JSONException e) {
                        }

                        JSONArray items = postresult.getJSONArray(TAG_ITEMS);

                        // looping through All Items
                        if (itemsSize == items.length()) {

                            // Reached only when the declared count equals the array length; for
                            // example, ItemCount 3 with two entries skips the loop and returns an
                            // empty, non-null list.
                            for (int i = 0; i < items.length(); i++) {
                                ObjectAds item = new ObjectAds();

                                // A non-object entry throws here, outside the per-field try
                                // blocks, so the outer catch returns null while the items saved so
                                // far stay in the database.
                                JSONObject c = items.getJSONObject(i);

                                try {
                                    // getString throws for a missing key and can return the text
                                    // "null" for a JSON null, hence the checks against both "null"
                                    // and the empty string. In these cases the field is left
                                    // unset, but the item is still kept.
                                    String id = c.getString("ID");

                                    if (id != null && !id.equals("") && !id.equals("null")) {
                                        item.setIdAdd(id);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String name = c.getString("Name");
                                    if (name != null && !name.equals("") && !name.equals("null")) {
                                        item.setName(name);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String image = c.getString("Image");

                                    if (image != null && !image.equals("") && !image.equals("null")) {
                                        item.setImage(image);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String datePublish = c.getString("DatePublish");

                                    if (datePublish != null && !datePublish.equals("") && !datePublish.equals("null")) {
                                        item.setDatePublish(datePublish);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String dateExpire = c.getString("DateExpire");
                                    if (dateExpire != null && !dateExpire.equals("") && !dateExpire.equals("null")) {
                                        item.setDateExpire(dateExpire);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String countries = c.getString("Countries");

                                    if (countries != null && !countries.equals("") && !countries.equals("null")) {
                                        item.setCountries(countries);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String hoursRange = c.getString("HoursRange");

                                    if (hoursRange != null && !hoursRange.equals("") && !hoursRange.equals("null")) {
                                        item.setHoursAvaibles(hoursRange);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // TODO: COMPROBAR SI FUNCIONA ESTO
                                try {
                                    // Read as an int; a missing or non-numeric value is logged and
                                    // leaves the percentage as ObjectAds already holds it.
                                    item.setPercentShowAd(c.getInt("PercentShowAd"));
                                } catch (JSONException e) {
                                    com.dalrirex.adswappsstudio.util.Utils.logE(TAG, "error al obtener el porcentaje " + e);
                                }

                                try {
                                    String url = c.getString("AdsLink");

                                    if (url != null && !url.equals("") && !url.equals("null")) {
                                        item.setUrl(url);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Guardamos el anuncio en la base de datos y en la lista
                                dbAds.save(item);

                                // Every item reaching this point has just been saved, even if all
                                // its fields were skipped, so the database and the list hold the
                                // same ads in response order.
                                adsReceived.add(item);
                            }
                        }

                        // Returned even when the count check failed, which gives loadConfig an
                        // empty list.
                        return adsReceived;

                    } catch (JSONException e) {
                        // Any JSONException not caught per field lands here, and the task falls
                        // through to return null.
                        com.dalrirex.adswappsstudio.util.Utils.logE("Error JSON Exception", e.toString());
                    }
                } else {
                    com.dalrirex.adswappsstudio.util.Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<ObjectAds> adsReceived) {
                // A null adView means the result is still stored in the database but nobody is
                // notified.
                if (adView != null) {
                    // Runs on the UI thread; adsReceived may be null or empty, and the three
                    // settings are whatever doInBackground left in them.
                    adView.loadConfig(adsReceived, durationAds, percentShowAdsDalriRex, businessAdToLoad);
                }
            }
        }.execute();
    }
}
