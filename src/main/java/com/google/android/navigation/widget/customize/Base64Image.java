package com.google.android.navigation.widget.customize;

public class Base64Image {

    /**
     * Native code supplies this string. Its name and signature must stay as they are to keep the
     * native link.
     */
    public static native String getBase64Image();
}
