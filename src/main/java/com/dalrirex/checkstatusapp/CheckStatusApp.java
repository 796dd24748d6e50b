/*
 * Checks the app's remote status and then either blocks the app, forces an update or lets the
 * caller go on. getStatusApp passes the app id and this instance to
 * DownloadManager.checkStatusApp. statusDownloaded takes a StatusApp, stores it in mStatusApp for
 * the four is* checks, and then either shows a non-cancelable dialog or hands the status to the
 * listener set with setOnStatusDownloadedListener. That listener must be set before a status
 * arrives, because the pass-through branches call it directly. An update from the server downloads
 * an APK through DownloadManager and opens the package installer on it.
 */
package com.dalrirex.checkstatusapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.dalrirex.checkstatusapp.Util.Consts;
import com.dalrirex.checkstatusapp.Util.Utils;
import com.dalrirex.showdialog.OnDialogButtonOkListener;
import com.dalrirex.showdialog.ShowDialog;

import java.io.File;

public class CheckStatusApp{
    private final String TAG = CheckStatusApp.class.getName();
    /**
     * Both fields are static, so each new instance overwrites the store URL and app id for all the
     * others; the URL points at this package's Play Store listing.
     */
    private static String URL_DOWNLOAD_APP;
    private static String idApp;
    private Context context;
    private Activity activity;
    private FragmentManager fragmentManager;
    private DownloadManager downloadManager;
    private OnStatusDownloadedListener mListener;
    private StatusApp mStatusApp;
    /**
     * Installed version code; a server version strictly greater counts as newer, so 12 against 11
     * triggers an update check but 11 against 11 does not.
     */
    private int versionCode;

    public CheckStatusApp(Context context, Activity activity, FragmentManager fragmentManager, String app_id, int version_code){
        this.context = context;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        idApp = app_id;
        downloadManager = new DownloadManager(context);
        URL_DOWNLOAD_APP = "https://play.google.com/store/apps/details?id="+context.getPackageName();
        this.versionCode = version_code;
    }

    public void setDebugMode(boolean activate) {
        // The flag is static, so this applies to every instance, not just this one.
        Consts.SHOW_LOGS_CHECKSTATUS = activate;
    }

    public void getStatusApp(){
        // With no app id nothing is requested, so this call leads to no callback.
        if(downloadManager != null && idApp != null){
            downloadManager.checkStatusApp(idApp, this);
        }
    }

    public void setOnStatusDownloadedListener(OnStatusDownloadedListener listener){
        mListener = listener;
    }

    public void statusDownloaded(final StatusApp statusApp){
        if(statusApp != null){
            // Stored before the checks because each is* method reads mStatusApp rather than the
            // parameter.
            mStatusApp = statusApp;

            // Lock is tested first, then maintenance, then server update, then store update, so a
            // locked app shows only the lock dialog even when the other conditions also hold.
            if(isAppLocked()){
                ShowDialog showDialog = new ShowDialog(context, fragmentManager, context.getString(R.string.title_app_locked), context.getString(R.string.desc_app_locked), R.color.material_red_700);
                showDialog.setCancelable(false);
                showDialog.setHideCancel(true);
                showDialog.setOnDialogButtonOkClickListener(new OnDialogButtonOkListener() {
                    @Override
                    public void onDialogOkListener() {
                        // finishAffinity closes this activity and those below it in its task, so
                        // OK exits the app rather than letting it continue.
                        activity.finishAffinity();
                    }
                });
                // If the activity is already finishing, no dialog is shown and the listener is not
                // called either.
                if(!activity.isFinishing()){
                    showDialog.showDialog();
                }
            }else if(isServersInMaintenance()){
                ShowDialog showDialog = new ShowDialog(context, fragmentManager, context.getString(R.string.title_server_maintenance), context.getString(R.string.desc_servers_maintenance), R.color.material_red_700);
                showDialog.setCancelable(false);
                showDialog.setHideCancel(true);
                showDialog.setOnDialogButtonOkClickListener(new OnDialogButtonOkListener() {
                    @Override
                    public void onDialogOkListener() {
                        activity.finishAffinity();
                    }
                });
                if(!activity.isFinishing()){
                    showDialog.showDialog();
                }
            }else if(isNewVersionFromServer()){
                ShowDialog showDialog = new ShowDialog(context, fragmentManager, context.getString(R.string.title_new_version), context.getString(R.string.desc_new_version), R.color.material_red_700);
                showDialog.setCancelable(false);
                showDialog.setHideCancel(true);
                showDialog.setTextOk(context.getString(R.string.download));
                showDialog.setOnDialogButtonOkClickListener(new OnDialogButtonOkListener() {
                    @Override
                    public void onDialogOkListener() {
                        // The file name is the app label, a dash, the server version and .apk, for
                        // example MyApp-12.apk.
                        downloadAPKFile(statusApp.getUrlDownloadFile(), getApplicationName(context) + "-" + statusApp.getVersion() + ".apk");
                    }
                });
                if(!activity.isFinishing()){
                    showDialog.showDialog();
                }
            }else if(isNewVersionRequired()){
                ShowDialog showDialog = new ShowDialog(context, fragmentManager, context.getString(R.string.title_new_version), context.getString(R.string.desc_new_version), R.color.material_red_700);
                showDialog.setCancelable(false);
                showDialog.setHideCancel(true);
                showDialog.setTextOk(context.getString(R.string.download));
                showDialog.setOnDialogButtonOkClickListener(new OnDialogButtonOkListener() {
                    @Override
                    public void onDialogOkListener() {
                        // Opens the store listing first, then closes the app's task so the old
                        // version cannot be used.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_DOWNLOAD_APP));
                        activity.startActivity(i);
                        activity.finishAffinity();
                    }
                });
                if(!activity.isFinishing()){
                    showDialog.showDialog();
                }
            }else{
                // No blocking condition applies, so the status is passed on and the caller can go
                // on.
                mListener.onStatusDownloaded(statusApp);
            }
        }else {
            // A null status is forwarded unchanged, so the listener must accept null.
            mListener.onStatusDownloaded(statusApp);
        }

    }

    private void install_apk(final File apkFile) {
        activity.startActivity(getInstallAppIntent(activity, apkFile));
    }

    public Intent getInstallAppIntent(Activity activity, File apkFile) {
        if (apkFile == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriOFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            install.setData(uriOFile);
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return install;
        } else {
            Uri uri = Uri.fromFile(apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return install;
        }
    }

    /**
     * labelRes is 0 when the manifest label is a literal string rather than a resource, so
     * nonLocalizedLabel is used in that case.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * A null URL only finishes the activity, without calling the listener.
     */
    private void downloadAPKFile(String urlDownloadFile, String apkName){
        if(urlDownloadFile == null){
            activity.finish();
            return;
        }
        // Indeterminate and non-cancelable, so the user cannot dismiss it while the APK downloads.
        ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        downloadManager.downloadFile(urlDownloadFile, apkName, progressDialog, new OnFileDownloadedListener() {
            @Override
            public void onDownloadedFile(File apkFile) {
                // A null file means the download failed; a non-null one is logged with its size
                // and handed to the installer.
                if (apkFile != null) {
                    Utils.logE(TAG, "Tamaño archivo: " + getFolderSizeLabel(apkFile));
                    Utils.logE(TAG, "Archivo " + apkFile.getAbsolutePath());
                    install_apk(apkFile);
                } else {
                    Utils.logE(TAG, "Error al descargar");
                    // The app goes on without the update, as when no update is needed.
                    mListener.onStatusDownloaded(mStatusApp);
                }
            }
        });

    }

    /**
     * Integer division truncates at each step, for example 2,621,440 bytes gives 2560 Kb and then
     * 2 Mb, while 1,048,575 bytes gives 1023 Kb.
     */
    public static String getFolderSizeLabel(File file) {
        long size = getFolderSize(file) / 1024; // Get size and convert bytes into Kb.
        if (size >= 1024) {
            return (size / 1024) + " Mb";
        } else {
            return size + " Kb";
        }
    }

    /**
     * Sums file lengths recursively for a directory; for a plain file it returns that file's
     * length.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFolderSize(child);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    private boolean isServersInMaintenance(){
        // All four checks return false before any status is stored, so a missing status never
        // triggers a dialog.
        return mStatusApp != null && mStatusApp.isInMaintenance();
    }

    private boolean isAppLocked(){
        return mStatusApp != null && mStatusApp.isLocked();
    }

    private boolean isNewVersionRequired(){
        return mStatusApp != null && mStatusApp.getVersion() > versionCode && mStatusApp.isRequired();
    }

    private boolean isNewVersionFromServer(){
        return mStatusApp != null && mStatusApp.getVersion() > versionCode && mStatusApp.isDownloadFromServer();
    }

}
