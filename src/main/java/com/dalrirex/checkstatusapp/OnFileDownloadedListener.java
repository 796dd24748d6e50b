/*
 * Callback for downloadFile, which passes the saved File, or null when the download failed.
 */
package com.dalrirex.checkstatusapp;

import java.io.File;

public interface OnFileDownloadedListener {
    void onDownloadedFile(File downloadedFile);
}
