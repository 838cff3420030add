package com.google.android.navigation.widget;

import android.annotation.NonNull;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

/**
 * A DialogFragment whose dialog, title, views and drawables all come from native methods. Java
 * holds only the switch flag and the method signatures.
 */
public class XtremeDialog extends DialogFragment {
    /**
     * No Java code reads this table. Keep its values and their order exactly as they are.
     */
    private static final short[] short_ = {2986, 3000, 2999, 2986, 3060, 2986, 3004, 2987, 2992, 3007, 3060, 2996, 3004,
            3005, 2992, 2988, 2996, 1558, 1540, 1547, 1558, 1608, 1558, 1536, 1559, 1548, 1539, 1608, 1544, 1536, 1537,
            1548, 1552, 1544, 2170, 2152, 2151, 2170, 2084, 2170, 2156, 2171, 2144, 2159, 2084, 2149, 2144, 2158, 2145,
            2173, 2147, 2135, 2174, 2140, 2123, 2120, 2123, 2140, 2123, 2112, 2125, 2123, 2141, 1298, 1289, 1294, 1302,
            1342, 1285, 1288, 1280, 1293, 1294, 1286, 564, 571, 561, 551, 570, 572, 561, 635, 572, 571, 545, 560, 571,
            545, 635, 564, 566, 545, 572, 570, 571, 635, 515, 540, 528, 514, 3056, 3012, 3053, 3023, 3032, 3035, 3032,
            3023, 3032, 3027, 3038, 3032, 3022, 908, 919, 912, 904, 928, 923, 918, 926, 915, 912, 920, 798, 776, 782,
            777, 786, 784, 802, 793, 788, 796, 785, 786, 794, 1961, 1979, 1972, 1961, 2039, 1961, 1983, 1960, 1971,
            1980, 2039, 1974, 1971, 1981, 1970, 1966, 2820, 1975, 1957, 1962, 1975, 2025, 1975, 1953, 1974, 1965, 1954,
            2025, 1960, 1965, 1955, 1964, 1968};
    /**
     * A plain field that starts false for each new instance. No Java code here saves it to the
     * Bundle or restores it.
     */
    private boolean dontShowAgainChecked = false;

    /**
     * The framework re-creates a DialogFragment by reflection after a configuration change, so
     * this public no-argument constructor must stay.
     */
    public XtremeDialog() {
    }

    public static native void sD(Activity activity);

    /**
     * The framework shows whatever this returns, so the result must never be null.
     */
    @NonNull
    @Override
    public native Dialog onCreateDialog(Bundle savedInstanceState);

    private native View createCustomTitle();

    @Override
    public native View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState);

    private native void styleSwitch(Switch toggle, boolean isPanelVisible);

    private native void handleSwitchPreference();

    private native void openURL(String url);

    private native Drawable createGradientBackground();

    private native Drawable createRoundedCornerDrawable(String color);

    private native Drawable createButtonBackground();

    private native int convertDpToPx(int dp);

    private native Button createButton(String label, View.OnClickListener listener);

    private native Bitmap decodeBase64Image(String base64Image);

    private native Bitmap getCircularBitmapWithBorder(Bitmap bitmap, int dimension, int color);

    private native Drawable messageGradientBackground();

    /**
     * These static bridges take the dialog as their first argument. Renaming a native method or
     * changing its parameters breaks its link to the native library.
     */
    static native void access$1000006(XtremeDialog dialog, String value);

    static native void access$1000007(XtremeDialog dialog);

    static native void access$1000008(XtremeDialog dialog, Switch toggle, boolean checked);

    static native Drawable access$1000012(XtremeDialog dialog);

    static native boolean access$L1000000(XtremeDialog dialog);

    static native void access$S1000000(XtremeDialog dialog, boolean value);

    /**
     * Parameters are typed as Object, so callers get no compile-time check on the argument types.
     */
    public static native void _۟۟ۧۢۧ(Object receiver, Object toggle, boolean checked);

    public static native View _۟۠ۨ۟ۥ(Object receiver);

    public static native boolean _۟ۡۧۥ۠(Object receiver);

    public static native void _ۣ۟ۤۥۢ(Object receiver, Object argument);

    public static native Drawable _۟ۥۥۨ۟(Object receiver);

    public static native void _۟ۦۣ۟ۤ(Object receiver);

    public static native Drawable _۠ۥ۟ۢ(Object receiver);

    public static native Drawable _ۣۡ۠ۧ(Object receiver, Object color);

    public static native int _ۢ۟ۧۤ(Object receiver, int value);

    /**
     * Returns the same element type as short_.
     */
    public static native short[] _ۣۢ۟ۦ();

    public static native Bitmap _ۢۥ۠ۤ(Object receiver, Object bitmap, int dimension, int color);

    public static native Bitmap _ۣۤ۟ۤ(Object receiver, Object base64Image);

    public static native Drawable ۦۥۢ۟(Object receiver);

    public static native Button _ۧۧۢۥ(Object receiver, Object label, Object listener);
}
