package com.lorlaren.netlibrary.utils;

import android.os.Build;

/**
 * Values that the app fills at start-up, before it creates a Biz. None may be null: Retrofit's
 * FieldMap refuses a null value.
 */
public class RunTimeConstant {
    /**
     * The backend's base URL, ending in "/"; the app's to set.
     */
    public static String HOST = "";
    public static String APP_IDENTIFIER = "";
    public static String V = "";
    public static String SERVER_VERSION = "";
    /**
     * Read from Build once, when the class loads. Unlike the fields around them, these two need no
     * setting.
     */
    public static String DEVICE_MODEL = Build.MODEL;
    public static String MAC_OS_V = Build.VERSION.RELEASE;
    public static String NET_TYPE = "";
    public static String APP_NAME = "";
    /**
     * The key that signs every request; the app's to set.
     */
    public static String SIGN_KEY = "";
}
