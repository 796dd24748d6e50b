/*
 * Lists the stored notification records, newest first, read from the activity's Realm instance
 * when the screen is created. Each record becomes a SettingsEntry row handed to SettingsAdapter;
 * with no records an empty view is shown instead. The rows take no actions, so the three listener
 * methods do nothing. RESULT_OK is set whatever the list holds.
 */
package com.dalrirex.shoppinglistshared.notificationsmanager;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.BaseActivity;
import com.dalrirex.shoppinglistshared.R;

import app.model.SequencedRecord;
import app.model.SettingsEntry;
import app.ui.list.SettingsAdapter;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * The notifications the app has shown (kept by NotificationUtils), newest first, in settings rows:
 * title, text and time. Opening it marks them read, which the settings screen learns from
 * RESULT_OK.
 */
public class MyNotificationsActivity extends BaseActivity implements SettingsAdapter.OnSettingActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.strMyNotifications));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList items = new ArrayList();
        // Sorting by sequenceId in descending order puts the highest id first. Results are copied
        // once here, so notifications that arrive while the screen is open appear only after it is
        // reopened.
        for (SequencedRecord record : realm.where(SequencedRecord.class).sort("sequenceId", Sort.DESCENDING).findAll()) {
            items.add(new SettingsEntry(record.realmGet$sequenceId(), record.realmGet$label(), record.getText(), record.getTime(), false, 0));
        }
        if (items.isEmpty()) {
            showEmptyView(contentLayout, getString(R.string.my_notifications_empty), null);
        } else {
            // The RecyclerView is the root of the activity_settings layout, inflated on its own
            // and placed at index 0 of contentLayout.
            RecyclerView recyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.activity_settings, contentLayout, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new SettingsAdapter(this, items, this, false));
            contentLayout.addView(recyclerView, 0);
        }
        // Set even when the list is empty, so the caller always gets RESULT_OK when this screen
        // closes.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onSwitchChanged(int position, boolean isChecked) {
    }

    @Override
    public void onItemSelected(int position) {
    }
}
