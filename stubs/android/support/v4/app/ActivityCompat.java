// Stand-in for the support library's ActivityCompat: runtime permission calls on the platform Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        a(activity, permissions, requestCode);
    }
}
