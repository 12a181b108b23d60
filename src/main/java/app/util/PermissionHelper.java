/*
 * Checks runtime permissions through ContextCompat and maps four request codes to the permissions
 * they need and to a tip string for the user. getMissingPermissions and getPermissionTip take the
 * same codes, so a caller can get the missing permissions for a code and show the matching tip.
 * hasAllPermissions checks its own fixed set instead.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bellatra.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static final String EXTRA_PERMISSION_ACTION = "extra_permission_action";

	/**
	 * These request codes are switched on by getMissingPermissions and getPermissionTip. A new
	 * code needs a case in getMissingPermissions, or that method returns null for it.
	 */
	public static final int PERMISSION_CONTACTS = 1;
    public static final int PERMISSION_CAMERA = 2;
    public static final int PERMISSION_STORAGE = 3;
    public static final int PERMISSION_CAMERA_STORAGE = 4;

	public static boolean hasPermission(Context context, String permission) {
		return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

    /**
     * Checks phone state, coarse location and external storage write; all three must be granted.
     * The list is used only for its size.
     */
    public static boolean hasAllPermissions(Context context) {
        final String[] DEFAULT_ACCESS_PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        List<String> missingPermissions = new ArrayList<>();
        for (String permission : DEFAULT_ACCESS_PERMISSIONS) {
            if (!hasPermission(context, permission))
                missingPermissions.add(permission);
        }
        return missingPermissions.size() > 0 ? false : true;
    }

    /**
     * Returns an empty array when every permission for the code is granted, and null for a code
     * with no case. Example: PERMISSION_CAMERA_STORAGE with only CAMERA granted gives
     * {WRITE_EXTERNAL_STORAGE}.
     */
    public static String[] getMissingPermissions(Context context, int permission) {
        String[] result = null;
        switch (permission) {
            case PERMISSION_CONTACTS:
                result = filterMissingPermissions(context,
                        new String[]{Manifest.permission.READ_CONTACTS});
                break;

            case PERMISSION_CAMERA:
                result = filterMissingPermissions(context,
                        new String[]{Manifest.permission.CAMERA});
                break;

            case PERMISSION_STORAGE:
                result = filterMissingPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;

            case PERMISSION_CAMERA_STORAGE:
                result = filterMissingPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA});
                break;
        }
        return result;

    }

    /**
     * Keeps the order of checkedPermissions and drops the granted ones.
     */
    private static String[] filterMissingPermissions(Context context,
            String[] checkedPermissions) {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : checkedPermissions) {
            if (!PermissionHelper.hasPermission(context, permission))
                missingPermissions.add(permission);
        }

        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    /**
     * Only camera and contacts have their own tips. PERMISSION_STORAGE, PERMISSION_CAMERA_STORAGE
     * and unknown codes get the general request_permission_tips string.
     */
    public static String getPermissionTip(Context context, int permission) {
        String result;

        switch (permission) {
            case PERMISSION_CAMERA:
                result = context.getString(R.string.permission_camera_tips);
                break;

            case PERMISSION_CONTACTS:
                result = context.getString(R.string.request_permission_contact);
                break;

            default:
                result = context.getString(R.string.request_permission_tips);
                break;
        }
        return result;
    }
}
