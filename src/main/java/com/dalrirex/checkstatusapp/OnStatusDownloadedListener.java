/*
 * Callback contract that hands over one parsed StatusApp.
 */
package com.dalrirex.checkstatusapp;

public interface OnStatusDownloadedListener{
    void onStatusDownloaded(StatusApp statusApp);
}
