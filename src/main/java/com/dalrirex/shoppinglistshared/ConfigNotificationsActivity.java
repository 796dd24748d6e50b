/*
 * Shows four notification checkboxes and keeps them in step with a NotificationSettingsStore.
 * onCreate sets each box from the store under its key, then attaches click listeners that write
 * the box's new checked state back under the same key, so every tap is saved at once. The activity
 * closes straight away when there is no current user.
 */
package com.dalrirex.shoppinglistshared;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import app.model.User;
import Z5.NotificationSettingsStore;

public class ConfigNotificationsActivity extends BaseActivity {

    private User user;
    private CheckBox newMessageCheck;
    private CheckBox deleteMessageCheck;
    private CheckBox expelledRoomCheck;
    private CheckBox addedRoomCheck;
    private NotificationSettingsStore settingsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is built from the application context before the user check, so it exists even
        // if the activity then finishes.
        settingsStore = new NotificationSettingsStore(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewContent = inflater.inflate(R.layout.activity_config_notifications_new, null, false);
        contentLayout.addView(viewContent, 0);

        // -- Toolbar
        getSupportActionBar().setTitle(getString(R.string.text_config_notifications_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = this.getCurrentUser();
        if (user == null) {
            finish();
            return;
        }
        //------------Inicio de la configuración------------
        newMessageCheck = (CheckBox)findViewById(R.id.new_message_check_box);
        deleteMessageCheck = (CheckBox)findViewById(R.id.delete_message_check_box);
        expelledRoomCheck = (CheckBox)findViewById(R.id.exple_room_check_box);
        addedRoomCheck = (CheckBox)findViewById(R.id.added_room_check_box);

        // These keys must match the ones written by the click listeners below, or a saved choice
        // would not come back on the next visit.
        newMessageCheck.setChecked(settingsStore.getBoolean("new_message"));
        expelledRoomCheck.setChecked(settingsStore.getBoolean("expelled_room"));
        addedRoomCheck.setChecked(settingsStore.getBoolean("added_room"));
        deleteMessageCheck.setChecked(settingsStore.getBoolean("delete_message"));

        //---- On Click Listeners que guardarán su valor
        newMessageCheck.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                settingsStore.putBoolean("new_message",newMessageCheck.isChecked());
            }
        });
        expelledRoomCheck.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                settingsStore.putBoolean("expelled_room",expelledRoomCheck.isChecked());
            }
        });
        addedRoomCheck.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                settingsStore.putBoolean("added_room",addedRoomCheck.isChecked());
            }
        });
        deleteMessageCheck.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                settingsStore.putBoolean("delete_message",deleteMessageCheck.isChecked());
            }
        });
    }
}
