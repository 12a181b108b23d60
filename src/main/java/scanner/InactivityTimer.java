/*
 * Finishes the activity once five minutes pass on the main looper with no call to onActivity, but
 * never while the device is plugged in. Each onActivity call replaces the single pending finish.
 * Battery broadcasts cancel it on power and restart it on battery. onResume registers the receiver
 * that onPause unregisters, so the two must be called in pairs, resume first.
 */
package scanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without a scan while the device runs on battery.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private final BroadcastReceiver powerStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_PLUGGED is 0 on battery and positive on any power source; a missing extra
            // yields -1 and is treated as being on battery.
            if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0) {
                handler.removeCallbacks(finisher);
            } else {
                onActivity();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one finish pending, so each call restarts the full five
        // minutes.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
        activity.unregisterReceiver(powerStatusReceiver);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
