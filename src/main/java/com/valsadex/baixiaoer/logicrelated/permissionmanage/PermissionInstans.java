/*
 * Singleton that answers whether runtime permissions for storage, camera and location are already
 * granted. It only checks and never requests them.
 */
package com.valsadex.baixiaoer.logicrelated.permissionmanage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 运行时权限检查
 */
public class PermissionInstans {

    private static final PermissionInstans instance = new PermissionInstans();

    public static PermissionInstans getInstance() {
        return instance;
    }

    private boolean isGranted(Context context, String permission) {
        // Context.checkSelfPermission is available from API 23 on, and the check holds for the
        // calling app's own process.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isHavaStoragePermission(Context context) {
        // True only when both read and write storage are granted, so one of them alone is not
        // enough.
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean isHavaSystemCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public boolean isHavaLocalPermission(Context context) {
        // Requires both coarse and fine location, so a grant of coarse only returns false.
        return isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
