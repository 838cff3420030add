// Stand-in for the loader of the native XtremeDialog library (com.google.android.navigation.widget), whose
// native code is not in the project: it shows nothing.
package m.i.n;

import android.app.Activity;

public final class i {
    private i() {
    }

    public static void onCreate(Activity activity) {
    }
}
