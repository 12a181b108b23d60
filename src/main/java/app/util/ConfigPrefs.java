/*
 * Stores and reads single typed values in the private SharedPreferences file named "config", using
 * the context from DWApplication.getContext(). Each method fetches the preferences again, so the
 * methods share nothing but that file. Writes go through apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a get right after a put sees the new
 * value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellatra.o2o.DWApplication;

/**
 * 保存一些配置信息
 */
public class ConfigPrefs {

    /**
     * These are the stored key names. Renaming a string leaves values saved under the old name
     * unreachable.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER = "user";
    public static final String KEY_MERCHANT = "merchant";
    public static final String KEY_SELECTED_STORE = "selectedStore";

    public static final String KEY_LAST_MERCHANT = "lastMerchant";
    public static final String KEY_LAST_ACCOUNT = "lastAccount";

    public static final String KEY_MESSAGE_ORDER_FLAG = "messageOrderFlag";
    public static final String KEY_MESSAGE_INCOME_FLAG = "messageIncomeFlag";

    public static final String KEY_SWITCH_SOUND = "switchSound";
    public static final String KEY_SWITCH_VIBRATE = "switchVibrate";

    public static boolean hasKey(String key) {
        SharedPreferences prefs = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public static void putBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, b).apply();
    }

    /**
     * The default is returned only when the key is absent. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences prefs = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, def);
    }

    public static void putString(String key, String s) {
        SharedPreferences.Editor editor = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putString(key, s).apply();
    }

    public static String getString(String key, String def) {
        SharedPreferences prefs = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getString(key, def);
    }

    public static void putInt(String key, int i) {
        SharedPreferences.Editor editor = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt(key, i).apply();
    }

    public static int getInt(String key, int def) {
        SharedPreferences prefs = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getInt(key, def);
    }

    /**
     * Long and int are separate stored types, so a value saved with putInt must be read with
     * getInt, not getLong.
     */
    public static void putLong(String key, long i) {
        SharedPreferences.Editor editor = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putLong(key, i).apply();
    }

    public static long getLong(String key, long def) {
        SharedPreferences prefs = DWApplication.getContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs.getLong(key, def);
    }

    /**
     * The hasKey check avoids opening an editor when the key is absent, and the file stays
     * unchanged in that case.
     */
    public static void remove(String key) {
        if (hasKey(key)) {
            SharedPreferences.Editor editor = DWApplication.getContext()
                    .getSharedPreferences("config", Context.MODE_PRIVATE)
                    .edit();
            editor.remove(key).apply();
        }
    }
}
