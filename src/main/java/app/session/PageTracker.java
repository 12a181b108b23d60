/*
 * A lazily created singleton that writes each page name as a debug log line under the tag
 * PageTracker.
 */
package app.session;

import android.content.Context;

import app.util.Logger;

/**
 * Records page views in the log.
 */
public class PageTracker {
    private static PageTracker instance;

    /**
     * The Context is not used, and one instance serves every caller.
     */
    public static synchronized PageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    public void trackPage(String page) {
        Logger.d("PageTracker", page);
    }
}
