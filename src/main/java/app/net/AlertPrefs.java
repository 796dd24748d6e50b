/*
 * Saves and reads long values in the private preferences file config_alert_messages, committing
 * each write immediately.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

public class AlertPrefs {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private String tag = AlertPrefs.class.getSimpleName();

    public AlertPrefs(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(
                "config_alert_messages", Context.MODE_PRIVATE);
        // One editor is created here and reused for every save.
        this.editor = prefs.edit();
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long loadLong(String key) {
        long temp = -1;
        try {
            // Missing keys and keys holding a non-long value both yield -1, since the cast error
            // is swallowed.
            temp = prefs.getLong(key, -1);
        }catch(ClassCastException ex) {}

        return temp;
    }

}
