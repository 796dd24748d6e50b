package com.dalrirex.shoppinglistshared.notificationsmanager;

import android.app.Activity;
import android.os.Bundle;

import com.dalrirex.shoppinglistshared.BaseActivity;
import com.dalrirex.shoppinglistshared.R;

/**
 * The user's notifications. None are kept on the device, so the screen shows the no-data view;
 * opening it marks them read, which the settings screen learns from RESULT_OK.
 */
public class MyNotificationsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.strMyNotifications));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showEmptyView(contentLayout, getString(R.string.my_notifications_empty), null);
        setResult(Activity.RESULT_OK);
    }
}
