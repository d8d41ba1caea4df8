// Stand-in for the support library's ActivityCompat: forwards runtime permission calls to the platform.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {
    private ActivityCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // No API-level check here, unlike the library.
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
