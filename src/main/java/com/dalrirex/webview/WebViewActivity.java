/*
 * Shows one web page in a full-screen WebView, configured entirely from the launching intent's
 * extras: the url, the action-bar title, whether a progress bar appears while a page loads,
 * whether downloads are passed to MyWebView.alertToDownloadFileListener, and whether loads are
 * logged. The WebViewClient set in onCreate drives the progress bar and the logging as pages start
 * and finish, and the up arrow finishes the activity.
 */
package com.dalrirex.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrirex.shoppinglistshared.R;
import com.dalrirex.webview.util.Consts;

/**
 * Loads the url that MyWebView.loadURL puts in the intent, with the options it passes as extras.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String urlToLoad = getIntent().getStringExtra(Consts.URL_TO_LOAD);
        String title = getIntent().getStringExtra(Consts.SHOW_TITLE_WEB_VIEW);
        // Missing boolean extras default to false, so a bare intent gets no progress bar, no
        // download handling and no logs.
        final boolean progressBarActive = getIntent().getBooleanExtra(Consts.PROGRESS_BAR_ACTIVE, false);
        boolean downloadPdf = getIntent().getBooleanExtra(Consts.DOWNLOAD_PDF, false);
        final boolean showLogs = getIntent().getBooleanExtra(Consts.SHOW_LOGS, false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title == null ? "" : title);

        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar appears only when enabled, but onPageFinished hides it on every page,
                // which has no effect when it was never shown.
                if (progressBarActive) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if (showLogs) {
                    Log.d(TAG, "Loaded " + url);
                }
            }
        });

        // The listener is set only when the DOWNLOAD_PDF extra is true, and it passes the
        // arguments on in the order the static method takes them, not the callback's order.
        if (downloadPdf) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    MyWebView.alertToDownloadFileListener(url, contentDisposition, mimetype, userAgent, contentLength);
                }
            });
        }

        if (showLogs) {
            Log.d(TAG, "Loading " + urlToLoad);
        }
        webView.loadUrl(urlToLoad);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above finishes the activity, and the event still goes to super,
        // whose return value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
