/*
 * Wraps the private "config_app" SharedPreferences file with typed setters and getters. One editor
 * is made in the constructor, and every put goes through it. putLong writes synchronously with
 * commit, while putString and putBoolean write in the background with apply.
 */
package Z5;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    private String logTag = ConfigStore.class.getSimpleName();


    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    int pendingCount = 0;

    public ConfigStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("config_app", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }


    public void putLong(String key, long value) {
        this.editor.putLong(key, value);
        // commit blocks until the write finishes, unlike the apply calls in the other setters, so
        // a value read straight after putLong is already on disk.
        this.editor.commit();
    }

    public void putString(String key, String value){
        this.editor.putString(key, value);
        this.editor.apply();
    }

    public void putBoolean(String key, boolean value){
        this.editor.putBoolean(key, value);
        this.editor.apply();
    }
    /**
     * Missing keys read as false, 0 or "" (as remote config values do), so absence cannot be told
     * apart from those stored values.
     */
    public boolean getBoolean(String key){
        return this.prefs.getBoolean(key, false);
    }

    public long getLong(String key) {
        return this.prefs.getLong(key, 0);
    }

    public String getString(String key) {
        return this.prefs.getString(key, "");
    }

}
