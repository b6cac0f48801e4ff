package androidx.core.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for AndroidX core's ActivityCompat (not served by any registry here): the calls the
 * app makes, handed to the platform Activity and Context.
 */
public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
