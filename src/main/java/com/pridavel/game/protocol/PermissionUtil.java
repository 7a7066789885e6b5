/*
 * Checks and requests Android runtime permissions for an activity. getDenyPermissions filters the
 * given list down to those not yet granted. verifyPermissions is true only when that list is
 * empty. requestPermissions hands the array to the activity, which receives the answer in
 * onRequestPermissionsResult with the same request code.
 */
package com.pridavel.game.protocol;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final String[] PERMISSIONS = {Manifest.permission.INTERNET};

    public static boolean verifyPermissions(Activity activity, String[] permissions) {
        return getDenyPermissions(activity, permissions).length == 0;
    }

    public static String[] getDenyPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
