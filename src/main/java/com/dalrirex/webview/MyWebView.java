package com.dalrirex.webview;

import android.app.Activity;
import android.content.Intent;

import com.dalrirex.webview.interfaces.OnDownloadListener;
import com.dalrirex.webview.util.Consts;

/**
 * The download listener is static, so one listener is shared across all instances and activities.
 */
public class MyWebView {
    private static final String TAG = "MyWebView";
    private static OnDownloadListener listenerDownload;

    /**
     * Creates an intent with the given options and starts the WebViewActivity.
     *
     * @param activity Active activity. For example: MainActivity.this.
     * @param progressBarActivate Show the progressBar on load the webViewActivity. If true shows the progressBar.
     * @param showTitleWebView A String to show a title when the webViewActivity is created.
     * @param downloadPdf Whether pdf files can be downloaded.
     * @param urlToLoad Url to be loaded in the webViewActivity.
     * @param showLogs Whether the logs are shown.
     */
    public static void loadURL(Activity activity, boolean progressBarActivate, String showTitleWebView,
                        boolean downloadPdf, String urlToLoad, boolean showLogs) {
        // Checked first because the activity supplies both the context and the launch.
        if (activity == null)
            throw new RuntimeException("Activity is null. The activity can´t be null");

        // The extra keys must match the ones WebViewActivity reads.
        Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
        intent.putExtra(Consts.PROGRESS_BAR_ACTIVE, progressBarActivate);
        intent.putExtra(Consts.DOWNLOAD_PDF, downloadPdf);
        intent.putExtra(Consts.SHOW_TITLE_WEB_VIEW, showTitleWebView);
        intent.putExtra(Consts.URL_TO_LOAD, urlToLoad);
        intent.putExtra(Consts.SHOW_LOGS, showLogs);

        activity.startActivity(intent);
    }

    /**
     * Notifies the download listener, if one is set, about a file to download.
     * @param url Download url.
     * @param contentDisposition Content disposition of the download.
     * @param mimeType Mime type of the content.
     * @param userAgent User agent of the request.
     * @param contentLength Length of the content.
     */
    public static void alertToDownloadFileListener(String url,String contentDisposition, String mimeType, String userAgent,long contentLength){
        // Without a listener the download is silently ignored.
        if (listenerDownload != null) {
            listenerDownload.onDownloadFile(url,userAgent,contentDisposition,mimeType,contentLength);
        }
    }

    /**
     * State listener download.
     * @param listener The listener.
     */
    public void setOnDownloadListener(OnDownloadListener listener) {
        // Replaces the static listener for every caller; passing null turns notifications off.
        listenerDownload = listener;
    }
}
