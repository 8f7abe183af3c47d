/*
 * Reads and writes strings in one private SharedPreferences file named after the package; each
 * create call builds a new wrapper over that same file.
 */
package com.xl.ShuiYuYuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PrefsUtils create(Context context) {
        return new PrefsUtils(context);
    }

    public String read(String key, String def) {
        return prefs.getString(key, def);
    }

    public void write(String key, String value) {
        // apply saves in the background, yet a read straight afterwards already sees the new value
        // from memory.
        prefs.edit().putString(key, value).apply();
    }
}
