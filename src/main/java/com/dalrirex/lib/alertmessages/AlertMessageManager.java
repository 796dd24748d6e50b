/*
 * Fetches alert messages from a web service and hands the last one to a caller-supplied listener.
 * The constructor builds the endpoint from the server root, a fixed path and the language code,
 * and builds the access-token query string. getAlertMessages starts a DownloadAlertMessages task.
 * Its background step performs the GET and parses the JSON. Its post-execute step, on the main
 * thread, passes the resulting ObjectAlertMessage, or null on any failure, to the listener.
 */
package com.dalrirex.lib.alertmessages;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrirex.lib.alertmessages.objects.ObjectAlertMessage;
import com.dalrirex.lib.alertmessages.utils.ServiceHandler;
import com.dalrirex.lib.alertmessages.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase manager de librería alertmassagges
 */
public class AlertMessageManager {

    private static final String TAG = "DownloadManager";

    /**
     * This field is static, so every instance shares one endpoint and each new constructor
     * overwrites it; a running task reads the value current when its background step starts.
     */
    public static String URL_ALERT_MESSAGES;
    private String TAG_SUCESS = "Success";
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemCount";
    private String TAG_ITEMS = "Items";

    private String ACCESS_TOKEN;

    private Context context;


    public AlertMessageManager(Context context, String urlServerRoot, String accessToken, String langCode) {
        // Keeps the application context, not the caller's, so the manager holds no activity.
        this.context = context.getApplicationContext();
        // For a root R and langCode es this gives R/api/v1/mobilemessages/list/es; the token query
        // is appended at request time.
        this.URL_ALERT_MESSAGES = urlServerRoot+"/api/v1/mobilemessages/list/"+langCode;
        ACCESS_TOKEN = "?access_token=" + accessToken;
    }


    /**
     * Treats null, blank, "null" and "false" as empty, so such field values leave the message
     * property unset.
     */
    private boolean isStringNullOrEmpty(String text) {
        if (text == null || "".equals(text.trim()) || " ".equals(text.trim()) || "null".equals(text.trim()) || (text.equals(Boolean.valueOf(false))) || (text.equals("false")))
            return true;

        return false;
    }


    /**
     * Tarea para descargar los mensajes de alerta del webservice.
     */
    private class DownloadAlertMessages extends AsyncTask<String, Void, Object> {

        private final AlertMessageManager.OnAlertMessageDownloadedListener listener;

        DownloadAlertMessages(AlertMessageManager.OnAlertMessageDownloadedListener listener) {
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(String... args) {

            String jsonStr;
            // Creando objeto service handler para hacer la llamada al web service.
            ServiceHandler sh = new ServiceHandler();

            // Haciendo el request a la URL y obteniendo respuesta
            jsonStr = sh.makeServiceCall(URL_ALERT_MESSAGES + ACCESS_TOKEN, ServiceHandler.GET, null);

            Utils.logE(TAG, "AlertMesasges-> " + jsonStr);

            // A null body yields null for the listener.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getInt throws if Success is absent or not numeric, which lands in the outer
                    // catch and yields null; any value other than 1 falls through to the final
                    // return null.
                    if (jsonObj.getInt(TAG_SUCESS) == 1) {

                        //Hay resultados
                        JSONObject result = jsonObj.getJSONObject(TAG_RESULT);
                        // Getting JSON Array node
                        JSONArray items = result.getJSONArray(TAG_ITEMS);
                        //Se devuelve el último mensaje del array
                        ObjectAlertMessage messages = null;
                        //Obetenemos el array
                        for (int i = 0; i < items.length(); i++) {

                            //Item
                            JSONObject indexItem = items.getJSONObject(i);

                            // Each pass replaces the previous object, so only the last item is
                            // returned; with three items the third comes back, and an empty Items
                            // array returns null.
                            messages = new ObjectAlertMessage();
                            // Each field has its own try, so a missing key leaves only that field
                            // unset while the rest are still read.
                            try {
                                String id = indexItem.getString("ID");
                                if (!isStringNullOrEmpty(id)) messages.setId(id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String title = indexItem.getString("Title");
                                if (!isStringNullOrEmpty(title)) messages.setTitle(title);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                String shortDescription = indexItem.getString("ShortDescription");
                                if (!isStringNullOrEmpty(shortDescription)) messages.setShorDescription(shortDescription);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                String longDescription = indexItem.getString("LongDescription");
                                if (!isStringNullOrEmpty(longDescription)) messages.setLongDescription(longDescription);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return messages;
                    }
                } catch (JSONException e) {
                    return null;
                }
            } else {
                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object objAlertMessage) {
            ObjectAlertMessage objectAlertMessage = null;
            if (objAlertMessage!=null)
            {
                objectAlertMessage = (ObjectAlertMessage) objAlertMessage;
            }

            if (listener!=null)
                listener.onAlertMessageDownloaded(objectAlertMessage);
        }

    }


    public interface OnAlertMessageDownloadedListener {
        void onAlertMessageDownloaded(ObjectAlertMessage objectAlertMessage);
    }

    /**
     * Returns at once; the listener is called later, once download and parsing finish, with null
     * on failure.
     */
    public void getAlertMessages(final AlertMessageManager.OnAlertMessageDownloadedListener listener) {
        //Descargamos el archivo
        new DownloadAlertMessages(listener).execute();
    }
}
