/*
 * Wraps an Activity to ask for one runtime permission at a time, each with its own fixed request
 * code: 1 phone state, 2 fine location, 3 storage write, 4 camera.
 */
package com.melvelor.vote.systems;

import android.Manifest;
import android.app.Activity;

public class PermissionRequester {

    private Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void requestPhoneStatePermission() {
        // Android passes the request code back to the activity's permission-result callback, so
        // these numbers must stay distinct and match what that callback checks.
        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                1);
    }

    public void requestLocationPermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                2);
    }

    public void requestStoragePermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                3);
    }

    public void requestCameraPermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                4);
    }
}
