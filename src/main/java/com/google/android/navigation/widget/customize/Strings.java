package com.google.android.navigation.widget.customize;

/**
 * Every text and the link come back as Strings from native code. Nothing here checks them for null
 * or empty values.
 */
public class Strings {
    /**
     * No Java code reads this table. Keep its values and their order unchanged.
     */
    private static final short[] short_ = {656, 647, 656, 645, 656, 643, 735, 641, 671, 662, 2587, 2617, 2610, 2610,
            2611, 2610, 2678, 2580, 2607, 2678, 2582, 2590, 2611, 2606, 2617, 2616, 2587, 2617, 2610, 2597, 2652, 2588,
            2617, 2623, 2616, 2678, 2585, 2595, 2596, 2678, 2562, 2611, 2618, 2611, 2609, 2596, 2615, 2619, 2678, 2581,
            2622, 2615, 2616, 2616, 2611, 2618, 2678, 2562, 2617, 2678, 2577, 2611, 2594, 2678, 2566, 2596, 2611, 2619,
            2623, 2595, 2619, 2678, 2672, 2678, 2579, 2606, 2613, 2618, 2595, 2597, 2623, 2592, 2611, 2678, 2587, 2617,
            2610, 2597, 2678, 2576, 2596, 2611, 2611, 2678, 2585, 2608, 2678, 2581, 2617, 2615, 2597, 2594, 2860, 2819,
            2816, 2844, 2826, 2659, 2630, 2624, 2631, 2569, 2684, 2650, 2885, 2905, 2905, 2909, 2910, 2839, 2818, 2818,
            2905, 2888, 2881, 2888, 2890, 2911, 2892, 2880, 2819, 2880, 2888, 2818, 2917, 2888, 2901, 2882, 2883, 2912,
            2882, 2889, 2910, 2459, 2489, 2482, 2550, 2452, 2479, 2550, 2462, 2483, 2478, 2489, 2488, 2459, 2489, 2482,
            2469, 412, 439, 438, 511, 428, 504, 427, 432, 439, 431, 504, 441, 447, 441, 433, 438, 2250, 2279, 2298,
            2285, 2284, 2255, 2285, 2278, 2289};

    // Icon Name
    public static native String getIconName();

    // Title
    public static native String getTitle();

    // Subtitle
    public static native String getSubtitle();

    // Message
    public static native String getMessage();

    // Switch Label
    public static native String getSwitch();

    // Positive Button
    public static native String getPositiveButton();

    /**
     * The link is kept apart from the button label, so either can change without touching the
     * other.
     */
    public static native String getPositiveButtonLink();

    // Negative Button
    public static native String getNegativeButton();

    /**
     * Returns the same element type as short_. Its name and signature must stay as they are.
     */
    public static native short[] ۥ۠ۦۢ();
}
