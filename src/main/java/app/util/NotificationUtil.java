/*
 * Reads lock-screen security and ringer state from system services, each call fetching its service
 * again.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {

    /**
     * True when the device has a secure lock screen, which the user already passed to open a
     * notification.
     */
    public static boolean isLockRequired(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    /**
     * False only when the ringer is silent.
     */
    public static boolean isVibrateEnabled(Context context) {
        // Both vibrate mode and normal mode return true.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }
}
