/*
 * Writes a throwable with its stack trace to the error log under one tag; a null message prints as
 * "null".
 */
package app.util;

import android.util.Log;

public class ErrorLogger {

    public static void log(Throwable t) {
        Log.e("ErrorLogger", String.valueOf(t.getMessage()), t);
    }
}
