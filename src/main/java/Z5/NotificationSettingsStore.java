/*
 * Keeps notification on/off flags in the private "config_notifications" preferences, writing each
 * flag synchronously through one reused editor.
 */
package Z5;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationSettingsStore {

    private String logTag = NotificationSettingsStore.class.getSimpleName();


    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    int pendingCount = 0;

    public NotificationSettingsStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("config_notifications", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }


    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }


    public boolean getBoolean(String key) {
        // A missing key reads as true, so every notification counts as on until it is stored as
        // false.
        return prefs.getBoolean(key, true);
    }

}
