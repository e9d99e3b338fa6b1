/*
 * Requests the media permissions the editing screens use, picking the set by Android version and
 * asking only for those not yet granted.
 */
package com.example.videoeditorallinone.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the storage (or, from Android 13, media) permissions the tools need.
 */
public class TakePermission {
    private static final int REQUEST_PERMISSIONS = 100;
    Activity activity;

    public TakePermission(Activity activity) {
        this.activity = activity;
    }

    public void TakePermissionAS() {
        // API 33 and up get the three per-media read permissions; older versions get the external
        // storage read and write pair, so an API 30 device is asked for two.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no request is made and no result comes back
        // under code 100.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }
}
