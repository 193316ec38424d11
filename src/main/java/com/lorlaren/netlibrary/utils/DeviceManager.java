/*
 * Gives the device ID by delegating to Installation.id. Also holds a helper that turns a phone ID
 * into an upper-cased software UUID string.
 */
package com.lorlaren.netlibrary.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 设备ID管理类
 */
public class DeviceManager {
    private static final String TAG = DeviceManager.class.getSimpleName();
    public static final String DEFAULT_DEVICE_ID = "000000011234564";
    private static String sDeviceId = null;


    public static String getDeviceId(Context context) {
        return Installation.id(context);
    }



    /**
     * 由设备号生成软件UUID
     */
    private static String getSoftwareUUID(String phoneId) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("D0");
        // Needs at least 3 characters, with a hex digit at index 2, or parseInt throws. For
        // "0123456789", p=2 picks indices 3,1,9,7, giving "D001234319756789".
        sBuilder.append(phoneId.substring(0, phoneId.length() / 2));

        int position = Integer.parseInt(Character.toString(phoneId.charAt(2)), 16);
        for (int i = 0; i < 4; i++) {
            sBuilder.append(phoneId.charAt((8 * i + position + 1) % phoneId.length()));
        }
        sBuilder.append(phoneId.substring(phoneId.length() / 2));


        return sBuilder.toString().toUpperCase(Locale.ENGLISH);
    }
}
