package com.dalrirex.shoppinglistshared;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import Z5.ConfigStore;

import com.dalrirex.adswappsstudio.AdViewWapps;
import com.dalrirex.libs.contact.ContactActivity;
import com.dalrirex.libs.faq.FaqView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Application class: holds the id counters that the local models draw their ids from.
 */
public class MyApplication extends Application {
    public static final AtomicInteger listItemIdCounter = new AtomicInteger();
    public static final AtomicInteger pendingIdCounter = new AtomicInteger();
    public static final AtomicInteger recordIdCounter = new AtomicInteger();

    @Override
    public void onCreate() {
        super.onCreate();
        AdViewWapps.init(this);
        FaqView.init(this);
        ContactActivity.init(this);
        // Night mode chosen in the settings
        if (new ConfigStore(this).getBoolean("night_mode"))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
}
