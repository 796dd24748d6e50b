/*
 * Downloads a list of FAQ entries from a JSON endpoint in the background and hands it to an
 * OnFaqsLoadedListener on the main thread. getFaq issues a GET through
 * ServiceHandler.makeServiceCall and checks the numeric Success field. It then walks Result.Items
 * and turns each entry into an ObjectFaq. Entries missing any of ID, Title, Description or
 * Permalink are dropped. A failed request or a failure in the outer JSON yields null instead of a
 * list, so the listener can tell a failed load (null) from an empty one.
 */
package com.dalrirex.libs.faq;

import android.content.Context;
import android.os.AsyncTask;

import listeners.OnFaqsLoadedListener;
import com.dalrirex.libs.faq.Objects.ObjectFaq;
import com.dalrirex.lib.alertmessages.utils.ServiceHandler;
import com.dalrirex.checkstatusapp.Util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqManager {

    private Context context;

    //Global
    private static final String TAG = "FaqManager";
    private String TAG_SUCESS = "Success";
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemsCount";
    private String TAG_ITEMS = "Items";

    public FaqManager(Context context) {
        // Keeps only the application context, so the manager does not hold on to the Activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads the FAQ list in the background and passes it to the listener
     */
    public void getFaq (final String urlToDownload, final OnFaqsLoadedListener listener){

        new AsyncTask<String, Void, Object>() {


            @Override
            protected Object doInBackground(String... params) {
                ArrayList<ObjectFaq> arrayObjectsFaq = new ArrayList<>();
                // Creating service handler class instance
                ServiceHandler sh = new ServiceHandler();
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(urlToDownload, ServiceHandler.GET, null);

                Utils.logE("Response: GetFaq", "> " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // Success must be the number 1, and any other number returns null. A value
                        // that can't be read as an int throws JSONException, which the outer catch
                        // also turns into null.
                        if(jsonObj.getInt(TAG_SUCESS) != 1)
                            return null;

                        // A missing Result object or Items array throws here and fails the whole
                        // load. An empty Items array gives an empty list, not null.
                        JSONObject jsonResult = jsonObj.getJSONObject(TAG_RESULT);
                        JSONArray items = jsonResult.getJSONArray(TAG_ITEMS);


                        // looping through All data
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject c = items.getJSONObject(i);
                            ObjectFaq faq = new ObjectFaq();
                            /* * Verifying that all have values*/
                            boolean ignoreFaq = false;
                            // Each of the four keys is read in its own try block. getString throws
                            // when a key is absent, which flags the entry to be skipped while the
                            // remaining keys are still read. A present value that
                            // Utils.isStringNullOrEmpty reports as empty leaves that field unset
                            // but keeps the entry.
                            try {
                                String value_id = c.getString("ID");
                                if (!Utils.isStringNullOrEmpty(value_id))
                                    faq.setId(value_id);
                            } catch (JSONException e) {
                                ignoreFaq = true;
                                e.printStackTrace();
                            }
                            try {
                                String value_title = c.getString("Title");
                                if (!Utils.isStringNullOrEmpty(value_title))
                                    faq.setTitle(value_title);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ignoreFaq = true;
                            }
                            try {
                                String value_description = c.getString("Description");
                                if (!Utils.isStringNullOrEmpty(value_description))
                                    faq.setDescription(value_description);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ignoreFaq = true;
                            }

                            try {
                                String value_permalink = c.getString("Permalink");
                                if (!Utils.isStringNullOrEmpty(value_permalink))
                                    faq.setPermalink(value_permalink);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ignoreFaq = true;
                            }

                            // Example: an item with ID, Title and Description but no Permalink has
                            // its first three fields set and is still left out of the list.
                            if(!ignoreFaq)
                                arrayObjectsFaq.add(faq);
                        }

                        return arrayObjectsFaq;

                    } catch (JSONException e) {
                        Utils.logE("Error JSON Exception", e.toString());
                    }

                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object obj_listItems) {
                // A null result from any failure path above reaches the listener as null. The cast
                // is unchecked because doInBackground returns Object.
                ArrayList<ObjectFaq> arrayObjectFaq = null;
                if (obj_listItems != null)
                    arrayObjectFaq= (ArrayList<ObjectFaq>) obj_listItems;
                // A null listener is allowed, and the downloaded result is then discarded.
                if(listener != null){
                    listener.onFaqsLoaded(arrayObjectFaq);
                }
            }

        }.execute();

    }

}
