/*
 * Reads and writes boolean and string settings in a private SharedPreferences file named
 * config_alert_messages. The constructor opens the file and creates one editor that every
 * addConfig call reuses. Each addConfig call commits synchronously, so the value is on disk when
 * the call returns.
 */
package com.dalrirex.lib.alertmessages.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceMessagesManager {
    private String TAG = PreferenceMessagesManager.class.getSimpleName();
    // Shared Preferences
    SharedPreferences pref;
    Context _context;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;


    // Shared pref file name
    private static final String PREF_NAME = "config_alert_messages";

    public PreferenceMessagesManager(Context context){
        this._context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.editor = pref.edit();
    }

    public void addConfig(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void addConfig(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Missing keys read as false. A key must be read with the type it was written with, or
     * SharedPreferences throws ClassCastException.
     */
    public boolean getConfigByKey (String key){
        return pref.getBoolean(key, false);
    }

    public boolean getConfigByKeyWithDefault (String key, boolean defaultValue){
        return pref.getBoolean(key, defaultValue);
    }

    public String getConfigByKeyString (String key){
        return pref.getString(key, null);
    }




}
