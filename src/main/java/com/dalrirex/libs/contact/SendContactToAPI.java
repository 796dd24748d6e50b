/*
 * Posts a contact form to a URL in the background and reports the outcome to a listener on the
 * main thread. sendEmail builds a multipart form from the Name, Email and Message of an
 * ObjectContactDefault and sends it as a POST through ServiceHandler.makeServiceCall. It then
 * reads the Success flag from the JSON reply. The listener gets true or false from that flag, or
 * null when no reply arrived or the reply could not be parsed.
 */
package com.dalrirex.libs.contact;

import android.os.AsyncTask;
import android.util.Log;

import com.dalrirex.libs.contact.objects.ObjectContactDefault;
import com.dalrirex.lib.alertmessages.utils.ServiceHandler;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendContactToAPI {
    private final String TAG = "APIOAuth";
    private String TAG_SUCESS = "Success";
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemsCount";
    private String TAG_ITEMS = "Items";

    public SendContactToAPI() {
    }

    public void sendEmail(final String urlWithTokenIfNeeded, final ObjectContactDefault objectContact, final OnContactSendedListener listener) {

        new AsyncTask<String, Void, Boolean>() {


            @Override
            protected Boolean doInBackground(String... params) {
                // Creating service handler class instance
                ServiceHandler sh = new ServiceHandler();
                // Making a request to url and getting response

                MultipartBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("Name", objectContact.getName())
                        .addFormDataPart("Email", objectContact.getEmail())
                        .addFormDataPart("Message", objectContact.getMessage())
                        .build();

                // A null string means the request failed with an IOException, whose stack trace
                // ServiceHandler has already printed.
                String jsonStr = sh.makeServiceCall(urlWithTokenIfNeeded, ServiceHandler.POST, formBody);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // getBoolean throws when Success is missing or can't be read as a boolean,
                        // and the catch below turns that into null.
                        boolean sucess = jsonObj.getBoolean(TAG_SUCESS);
                        if (!sucess) {
                            return false;
                        }else{
                            return true;
                        }
                    } catch (JSONException e) {
                        Log.e("Error JSON Exception", e.toString());
                        return null;
                    }

                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    return null;
                }

            }

            // Runs on the main thread. The listener is called without a null check, so sendEmail
            // needs a non-null one.
            @Override
            protected void onPostExecute(Boolean result) {
                listener.onContactSended(result);
            }

        }.execute();

    }

    public interface OnContactSendedListener {
       public void onContactSended(Boolean messageSended);
    }

}
