package com.talmelia.myarena.utils.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: ask for the missing ones and read the answer.
 */
public class PermissionUtils {

    /**
     * True when every permission is already granted; otherwise asks for the missing ones, whose
     * answer comes to onRequestPermissionsResult with requestCode, and returns false.
     */
    public static boolean requestPermission(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * True when the answer is for expectedCode and grants every permission asked.
     */
    public static boolean permissionGranted(int requestCode, int expectedCode, int[] grantResults) {
        if (requestCode != expectedCode || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
