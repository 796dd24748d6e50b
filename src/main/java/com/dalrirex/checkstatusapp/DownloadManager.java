/*
 * Queries a status endpoint for one app id and downloads a file to the app's downloads folder,
 * each on its own AsyncTask so that network and disk work stay off the main thread. checkStatusApp
 * builds the URL from the server root and the id, and parses the JSON reply into a StatusApp in
 * the background. It hands that StatusApp, or null, to the CheckStatusApp callback on the main
 * thread. downloadFile streams a response body to disk while driving a ProgressDialog, then
 * dismisses the dialog and passes the File, or null on failure, to an OnFileDownloadedListener.
 * The two methods share only the server root and the contexts kept by the constructor.
 */
package com.dalrirex.checkstatusapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dalrirex.lib.alertmessages.utils.ServiceHandler;
import com.dalrirex.checkstatusapp.Util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    //Servidor
    private static String URL_SERVER_ROOT = System.getProperty("shoppinglist.server", "https://www.statusapi.example/") + "api/v1/";

    //Nombres de valores JSON
    private String TAG_SUCESS = "Success";
    /**
     * Result holds ItemCount and Items; the two must agree, or the status query yields null.
     */
    private String TAG_RESULT = "Result";
    private String TAG_TOTAL_ITEMS = "ItemCount";
    private String TAG_ITEMS = "Items";

    //Consulta de estado
    private String CHECK_STATUS_APP = URL_SERVER_ROOT + "apps/status/";

    //Variables globales
    private Context context;
    /**
     * Kept exactly as passed in, because downloadFile resolves its output folder from this
     * context.
     */
    private Context contextOfLib;

    /**
     * getApplicationContext is called on the argument at once, so a null context fails here rather
     * than during a later download.
     */
    public DownloadManager(Context contextOfLib){
        this.context = contextOfLib.getApplicationContext();
        this.contextOfLib = contextOfLib;
    }

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR, so several status checks can run in parallel. The
     * result reaches the caller only through checkStatusApp.statusDownloaded, never as a return
     * value.
     */
    public void checkStatusApp(final String idApp, final CheckStatusApp checkStatusApp){
        new AsyncTask<String, Void, StatusApp>(){
            @Override
            protected StatusApp doInBackground(String... strings) {
                //Creo el objeto ServiceHandler para comunicar con el servidor
                ServiceHandler serviceHandler = new ServiceHandler();

                //Dirección donde pido los datos al servidor. Se suma la dirección de consulta de estado más el id de la aplicación
                String url = CHECK_STATUS_APP + idApp;

                // Stays null, and reaches the callback as null, when the reply is missing or not
                // JSON, when Success is false, or when Items is empty.
                StatusApp mStatusApp = null;

                //Hago la petición y devuelvo la respuesta en forma de String con el formato JSON
                String jsonStr = serviceHandler.makeServiceCall(url, 1, null);

                Utils.logE("Response: ", "> " + jsonStr);

                if (jsonStr != null) {
                    try {
                        //Aquí se decodifica la respuesta JSON en un objeto

                        JSONObject jsonObjMain = new JSONObject(jsonStr);

                        //Compruebo que el success sea true
                        if (jsonObjMain.getBoolean(TAG_SUCESS)){

                            //Del objeto principal JSON me quedo con el valor Result
                            JSONObject resultObject = jsonObjMain.getJSONObject(TAG_RESULT);

                            //Del resultObject devuelto me quedo con el numero de items devueltos por la llamada al servicio
                            int totalItems = resultObject.getInt(TAG_TOTAL_ITEMS);

                            //Del resultObject también me quedo con un array con todos los items de la llamada anterior al servicio
                            JSONArray devicesArray = resultObject.getJSONArray(TAG_ITEMS);

                            //Si devicesArray.length() no es igual a totalItems, es que se dio un error en el total devuelto por el servidor
                            if (totalItems != devicesArray.length()){
                                // A count mismatch yields null even though the array itself was
                                // read; for example, ItemCount 2 with one item.
                                return null;
                            }

                            //Recorro todos los items devueltos; se queda el estado del último
                            for (int i = 0; i < devicesArray.length(); i++){
                                // A fresh object is made for each item, so earlier items are
                                // discarded: with three items, only the third one's fields
                                // survive. Any field an item lacks keeps the constructor default.
                                mStatusApp = new StatusApp(idApp);
                                JSONObject c = devicesArray.getJSONObject(i);

                                //Obteniendo datos de Json

                                try {
                                    // Each field has its own try, so a missing or non-numeric key
                                    // only leaves that field at its default. A flag is true only
                                    // for exactly 1, so 0 and 2 both give false.
                                    mStatusApp.setLocked(c.getInt("Locked")==1);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                 try {
                                    mStatusApp.setInMaintenance(c.getInt("Maintenance")==1);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                 try {
                                     // A missing Version leaves the -1 set by the constructor.
                                     mStatusApp.setVersion(c.getInt("Version"));
                                 }catch (JSONException e){
                                     e.printStackTrace();
                                 }
                                try {
                                    String dateVersion = c.getString("DateVersion");
                                    // The value is stored only when Utils.isStringNullOrEmpty
                                    // returns false; otherwise dateVersion keeps its null default.
                                    if (!Utils.isStringNullOrEmpty(dateVersion)){
                                        mStatusApp.setDateVersion(dateVersion);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try {
                                    mStatusApp.setRequired(c.getInt("Required")==1);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try {
                                    mStatusApp.setDownloadFromServer(c.getInt("DownloadFromServer")==1);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try {
                                    String downloadFile = c.getString("File");
                                    if (!Utils.isStringNullOrEmpty(downloadFile)){
                                        // The relative path from the reply is appended to a fixed
                                        // root written here, so a value such as files/app.apk
                                        // becomes a full URL under it. This root does not follow
                                        // the system property read for URL_SERVER_ROOT.
                                        mStatusApp.setUrlDownloadFile("https://www.statusapi.example/"+downloadFile);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // A JSON failure outside the per-field blocks ends parsing, for example a
                        // non-JSON body or a missing Result. mStatusApp keeps whatever it held,
                        // which is null unless an item had already been started.
                        e.printStackTrace();

                    }

                } else {
                    Utils.logE("ServiceHandler", "Couldn't get any data from the url");
                }

                return mStatusApp;
            }

            @Override
            protected void onPostExecute(StatusApp mStatusApp) {
                //Cuando es devuelto el estado de la aplicación, lo devolvemos al método statusDownloaded de la clase CheckStatusApp
                if (checkStatusApp != null){
                    // Runs on the main thread. A null status is passed through unchanged, so the
                    // callback has to handle null.
                    checkStatusApp.statusDownloaded(mStatusApp);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * mProgressDialog is used on every path, so it must be non-null; listener may be null.
     * execute() puts the task on AsyncTask's default serial executor, so downloads queue one after
     * another instead of running in parallel like status checks.
     */
    public void downloadFile(final String urlToFileDownload, final String nameOfFile, final ProgressDialog mProgressDialog, final OnFileDownloadedListener listener){
        new AsyncTask<String, Integer, File>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown before any network work starts, and dismissed in onPostExecute whatever
                // the outcome.
                mProgressDialog.show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // The first progress update switches the dialog from indeterminate to a 0 to 100
                // scale.
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(values[0]);

            }

            @Override
            protected File doInBackground(String... params) {

                Utils.logE(TAG, "URL descarga: "+urlToFileDownload);

                File destinationFile = null;

                ServiceHandler serviceHandler = new ServiceHandler();
                ResponseBody file = serviceHandler.makeServiceCallToDownload(urlToFileDownload, 3);
                // No answer from the server: nothing was downloaded.
                if (file == null)
                    return null;

                // contentLength is -1 when the server sent no length; the loop below then skips
                // progress updates.
                InputStream is = file.byteStream();
                long fileLength = file.contentLength();

                FileOutputStream fos = null;
                try {
                    // If getExternalFilesDir returns null, the resulting exception is caught by
                    // the outer catch and the download returns null.
                    File dirOutput = contextOfLib.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (!dirOutput.exists()) {
                        dirOutput.mkdir();
                    }
                    Utils.logE(TAG, "Directorio: "+dirOutput.getAbsolutePath());
                    destinationFile = new File(dirOutput, nameOfFile);

                    // A false return for an existing file is ignored, because the FileOutputStream
                    // below truncates and overwrites that file.
                    destinationFile.createNewFile();

                    fos = new FileOutputStream(destinationFile);

                    try {

                        byte data[] = new byte[4096];
                        // total is a long, so total * 100 is computed in long arithmetic and does
                        // not overflow on large files; for example, 2048 bytes of 8192 gives 25.
                        long total = 0;
                        int count;
                        while ((count = is.read(data)) != -1) {
                            fos.write(data, 0, count);
                            total += count;
                            // Without a known length the bar stays indeterminate.
                            if (fileLength > 0)
                                publishProgress((int) (total * 100 / fileLength));
                        }
                        fos.flush();
                    } catch (IOException e) {
                        Utils.logE(TAG, "Error al escribir2: " + e);
                        // A partial file is no download.
                        destinationFile = null;
                    }


                } catch (Exception e) {
                    Utils.logE(TAG, "Error al escribir: " + e);
                    destinationFile = null;
                } finally {
                    // Each stream is closed in its own try, so a failure while closing the output
                    // still lets the input be closed.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        Utils.logE(TAG, "Error al escribir: " + e);
                    }

                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return destinationFile;
            }

            @Override
            protected void onPostExecute(File file) {
                // The dialog is dismissed before the callback. The listener receives null when
                // there was no response, when writing failed or when any other exception occurred.
                mProgressDialog.dismiss();
                if (listener != null){
                    listener.onDownloadedFile(file);
                }

            }
        }.execute();
    }
}
