/*
 * Posts contact form data as a multipart form and reports the outcome through a callback.
 * sendAsync runs postContact on the background executor and posts the outcome to the main-thread
 * executor, so the callback is invoked through that executor and not on the background thread.
 * postContact turns the JSON reply into a map whose "Data" entry is true, false or null. sendAsync
 * reduces that entry to a Boolean, and both null and an I/O failure become false.
 */
package com.dalrirex.libs.contact;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import com.dalrirex.libs.contact.objects.ObjectContactDefault;
import okhttp3.MultipartBody;
import com.dalrirex.lib.alertmessages.utils.ServiceHandler;
import utils.Utils;

public class ContactSender {

    /**
     * Receives true only when the server replied with Success set to true.
     */
    public interface ContactCallback {
        public void onResult(Boolean result);
    }

    /**
     * Thrown by postContact only when the HTTP call fails with an IOException.
     */
    public static class ContactException extends Exception {}

    private final BackgroundExecutor executor;
    private final MainThreadExecutor mainThread;
    private final String logTag = "APIOAuth";
    private String successKey = "Success";
    private String resultKey = "Result";
    private String itemsCountKey = "ItemsCount";
    private String itemsKey = "Items";


    public ContactSender(BackgroundExecutor executor, MainThreadExecutor mainThread) {
        this.executor = executor;
        this.mainThread = mainThread;
    }

    /**
     * Returns a map whose "Data" is true by default, false when the reply's Success is false, and
     * null when the reply is null, cannot be parsed, or lacks a boolean Success. For example,
     * {"Success":false} gives false, and the body "error" gives null.
     */
    private Map postContact(String url,ObjectContactDefault items) throws ContactException {
        Map<String, Object> result = new HashMap<>();
        result.put("Status", 0);
        result.put("Data", true);

        // Making a request to url send items data
        ServiceHandler sh = new ServiceHandler();

        // Building parameters
        MultipartBody formBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("Name",items.getName())
            .addFormDataPart("Email",items.getEmail())
            .addFormDataPart("Message",items.getMessage()).build();

        String jsonStr;

        try {
            jsonStr = sh.makeCallService(url, ServiceHandler.POST, formBody);
            Utils.log(logTag, "Response SendContact: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);



                    // getBoolean throws JSONException when Success is missing or not a boolean;
                    // that lands in the catch below and leaves Data null.
                    boolean isOK = jsonObj.getBoolean(successKey);


                    if(!isOK){
                        result.put("Data", false);
                    }

                    return result;

                } catch (JSONException e) {
                    Log.e("Error JSON Exception", e.toString());
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ContactException();
        }

        // Reached only after a null reply or a JSON error.
        result.put("Data",null);

        return result;
    }




    public void sendAsync(final String url,final ObjectContactDefault items, final ContactCallback callback) {
        // postContact does blocking network work, so it runs on the background executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // load data here
                    final Map result = postContact(url,items);
                    // notify ui thread about completion
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null Data, from an unreadable reply, is reported as false, so the
                            // callback always gets a non-null value.
                            Boolean data = false;
                            if(result.get("Data") != null){
                                data = (Boolean)result.get("Data");
                            }

                            if (callback != null) {
                                callback.onResult(data);
                            }
                        }
                    });
                } catch (ContactException e) {
                    e.printStackTrace();
                    // An I/O failure is also reported as false through mainThread, so callers
                    // cannot tell it apart from a rejected submission.
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // notify ui thread about failure
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    });
                }
            }
        });
    }
}
