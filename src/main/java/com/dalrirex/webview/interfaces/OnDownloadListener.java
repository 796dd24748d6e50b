package com.dalrirex.webview.interfaces;

/**
 * Listener to manage the download of files
 */
public interface OnDownloadListener {

    /**
     * Method to control the download of a file
     *
     * @param url                The file's url.
     * @param userAgent          The user agent
     * @param contentDisposition The file's content disposition
     * @param mimetype           The file's mimetype
     * @param contentLength      The file's length
     */
    void onDownloadFile(
            String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength);
}
