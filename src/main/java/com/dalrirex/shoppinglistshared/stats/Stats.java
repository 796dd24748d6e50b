/*
 * Reports usage events to the server. addNewStat maps a TypeStats value to one statistics endpoint
 * under DownloadManager.URL_SERVER_ROOT and calls it on an AsyncTask background thread with the
 * access-token query string appended. The caller gets nothing back; a null reply is only logged
 * and onPostExecute does nothing.
 */
package com.dalrirex.shoppinglistshared.stats;

import android.os.AsyncTask;

import com.dalrirex.shoppinglistshared.DownloadManager;
import com.dalrirex.shoppinglistshared.ParentActivity;
import Z5.HttpClientWrapper;
import com.dalrirex.checkstatusapp.Util.Utils;

import java.io.IOException;

import okhttp3.RequestBody;

import okio.Buffer;

public class Stats extends ParentActivity {
    final private String TAG = "Stats";

    /*TAGs JSON*/
    private String TAG_SUCESS = "Success";
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemsCount";
    private String TAG_ITEMS =  "Items";


    /**
     * Writes an OkHttp request body into an okio Buffer and reads it back as UTF-8 text; an
     * IOException yields the fixed string "did not work" instead of an exception.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }

    /*URL DEL SERVIDOR*/
    private String URL_ADD_DOWNLOAD = DownloadManager.URL_SERVER_ROOT+"statistics/download";
    /**
     * Each field joins the server root with one statistics path when the instance is built;
     * addNewStat picks one per TypeStats value.
     */
    private String URL_ADD_NEW_LIST = DownloadManager.URL_SERVER_ROOT+"statistics/newList";
    private String URL_ADD_NEW_USER_REGISTER = DownloadManager.URL_SERVER_ROOT+"statistics/newUserRegister";
    private String URL_ADD_NEW_ACCESS = DownloadManager.URL_SERVER_ROOT+"statistics/newAccess";
    private String URL_ADD_NEW_PRODUCT = DownloadManager.URL_SERVER_ROOT+"statistics/newProduct";
    private String URL_ADD_USE_VOICE = DownloadManager.URL_SERVER_ROOT+"statistics/useVoice";
    private String URL_ADD_NEW_FRIEND = DownloadManager.URL_SERVER_ROOT+"statistics/newFriend";
    private String URL_ADD_NEW_HISTORY_USED = DownloadManager.URL_SERVER_ROOT+"statistics/newHistory";
    private String URL_ADD_NEW_IMAGE_USED = DownloadManager.URL_SERVER_ROOT+"statistics/newImageUsed";

    /*TOKEN DE ACCESO AL SERVIDOR*/
    private String ACCESS_TOKEN = "?access_token=YOUR_ACCESS_TOKEN";


    /**
     * Returns at once; the network call runs later on AsyncTask's background thread, and typeStats
     * is captured by the anonymous task.
     */
    public void addNewStat(TypeStats typeStats){

        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... arg0) {
                HttpClientWrapper sh = new HttpClientWrapper();

                String urlStats = null;
                // A null typeStats throws NullPointerException here, on the background thread
                // rather than in the caller.
                switch (typeStats){
                    case DOWNLOAD:
                        urlStats = URL_ADD_DOWNLOAD;
                        break;
                    case NEW_LIST:
                        urlStats = URL_ADD_NEW_LIST;
                        break;
                    case NEW_USER_REGISTER:
                        urlStats = URL_ADD_NEW_USER_REGISTER;
                        break;
                    case NEW_ACCESS:
                        urlStats = URL_ADD_NEW_ACCESS;
                        break;
                    case NEW_PRODUCT:
                        urlStats = URL_ADD_NEW_PRODUCT;
                        break;
                    case USE_VOICE:
                        urlStats = URL_ADD_USE_VOICE;
                        break;
                    case NEW_FRIEND_ADDED:
                        urlStats = URL_ADD_NEW_FRIEND;
                        break;
                    case NEW_HISTOTY_USED:
                        urlStats = URL_ADD_NEW_HISTORY_USED;
                        break;
                    case NEW_IMAGE_USED:
                        urlStats = URL_ADD_NEW_IMAGE_USED;
                        break;
                }

                // Guards against a TypeStats constant with no case above; each of the nine current
                // constants has one.
                if(urlStats == null)
                    return null;

                // ACCESS_TOKEN begins with ?, so NEW_LIST, for example, calls URL_SERVER_ROOT +
                // statistics/newList?access_token=...
                String jsonStr = sh.makeServiceCall(urlStats + ACCESS_TOKEN,  1, null);


                // The reply is discarded either way; a null one is only logged and the event is
                // not retried.
                if (jsonStr == null)
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                return null;
            }
            @Override
            protected void onPostExecute(Object result) {
            }
        }.execute();
    }


}
