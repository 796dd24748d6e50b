package com.dalrirex.shoppinglistshared;

import android.os.Bundle;

/**
 * The reminders preferences of the lists, opened from the settings screen.
 */
public class ListPreferencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.strRemindersPreferences));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showEmptyView(contentLayout, getString(R.string.strReminderPreferencesDescription), null);
    }
}
