package com.google.android.navigation.widget.customize;

/**
 * Every colour comes back as a String from native code. Nothing here parses it, so conversion is
 * the caller's job.
 */
public class Colors {
    /**
     * No Java code reads this table. Its values and their order must not change.
     */
    private static final short[] short_ = {3074, 3090, 3175, 3092, 3088, 3171, 3092, 787, 768, 768, 768, 768, 772, 882,
            3152, 3125, 3125, 3125, 3125, 3125, 3125, 639, 538, 538, 538, 538, 538, 538, 779, 878, 878, 878, 878, 878,
            878, 1738, 1753, 1753, 1753, 1753, 1757, 1707, 2529, 2436, 2436, 2436, 2436, 2436, 2436, 1407, 1306, 1306,
            1306, 1306, 1306, 1306, 2881, 2898, 2898, 2898, 2898, 2902, 2848, 1340, 1371, 1371, 1371, 1371, 1371, 1371,
            1977, 1962, 1962, 1962, 1962, 1966, 2008, 966, 981, 981, 981, 981, 977, 935, 2381, 2397, 2394, 2398, 2398,
            2398, 2398, 2398, 2398, 3227, 3294, 3294, 3294, 3294, 3294, 3294, 3294, 3294, 2603, 2616, 2616, 2616, 2616,
            2620, 2634, 3152, 3139, 3139, 3139, 3139, 3143, 3121, 2307, 2374, 2374, 2373, 2373, 2373, 2373, 2373, 2373,
            1730, 1671, 1671, 1671, 1671, 1671, 1671, 3090, 3191, 3191, 3191, 3191, 3191, 3191, 1218, 1191, 1191, 1191,
            1191, 1191, 1191, 689, 724, 724, 724, 724, 724, 724, 2722, 2737, 2737, 2737, 2737, 2741, 2755};

    // Dialog Background
    public static native String getDialogBgTopColor();

    public static native String getDialogBgBottomColor();

    // Title Background Gradient
    public static native String getTitleBgLeftColor();

    public static native String getTitleBgRightColor();

    // Message Background
    public static native String getMessageBgTopColor();

    public static native String getMessageBgBottomColor();

    // Text Colors
    public static native String getTitleTextColor();

    public static native String getSubtitleTextColor();

    public static native String getMessageTextColor();

    public static native String getSwitchTextColor();

    // Button Colors
    public static native String getButtonBgTopColor();

    public static native String getButtonBgBottomColor();

    public static native String getButtonTextColor();

    public static native String getSwitchBgColor();

    public static native String getSwitchCheckedThumbColor();

    public static native String getSwitchCheckedTrackColor();

    public static native String getIconStrokeColor();

    // Border / Separator
    public static native String getStrokeColor();

    public static native String getSeparatorColor();

    // Switch Colors
    public static native String getSwitchTrackColor();

    public static native String getSwitchThumbColor();

    // Title Box Background
    public static native String getTitleBoxBgColor();

    /**
     * Returns the same element type as short_. Renaming it or changing its signature breaks the
     * native link.
     */
    public static native short[] _ۨۡۢۡ();
}
