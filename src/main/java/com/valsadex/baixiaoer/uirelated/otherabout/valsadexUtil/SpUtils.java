/*
 * A thin wrapper over one private SharedPreferences file, with boolean and string getters and
 * setters that return the caller's default when a key is absent.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的唯一配置文件，所有界面读写同一份 SharedPreferences。
 */
public class SpUtils {

    public static final String SP_NAME = "valsadex_config";
    private final SharedPreferences sp;

    public SpUtils(Context context) {
        // The application context is used so an instance built from an activity does not keep that
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background but updates the shared in-memory copy at once,
        // so a later get on any instance sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
