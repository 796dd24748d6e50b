package com.dalrirex.adswappsstudio.interfaces;

import com.dalrirex.adswappsstudio.objects.ObjectAds;

import java.util.ArrayList;

/**
 * Receives the list of ad records once their download completes.
 */
public interface OnAdsDownloadedListener {
    void onAdsDownloaded(ArrayList<ObjectAds> ads);
}
