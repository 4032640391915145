// Replacement for androidx.core's ActivityCompat, which no registry here serves: it hands on to the framework's call.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    // The result comes back through the activity's onRequestPermissionsResult.
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
