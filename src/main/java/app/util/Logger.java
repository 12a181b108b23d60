/*
 * Thin wrappers over android.util.Log that turn a null message into "null" instead of passing null
 * on. print always uses the fixed tag O2O, while the other methods take the caller's tag.
 */
package app.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "O2O";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        d(TAG, msg);
    }
}
