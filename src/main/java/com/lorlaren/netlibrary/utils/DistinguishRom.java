/*
 * Identifies the phone's customized Android ROM by reading system properties through the "getprop"
 * shell command. getRomName tests the candidates in a fixed order: MIUI, ColorOS, EMUI, Flyme.
 * getRomVersion first calls getRomName and then reads the property that matches it. Each check
 * starts a new process, so one getRomVersion call may run up to five getprop commands.
 */
package com.lorlaren.netlibrary.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * *==============================================
 * *
 * *  识别手机的操作系统类型
 * *  MIUI/EMUI/Flyme/ColorOS/未知
 * *
 * *==============================================
 */
public class DistinguishRom {
    public static final String RUNTIME_MIUI = "ro.miui.ui.version.name";
    public static final String RUNTIME_OPPO = "ro.build.version.opporom";
    public static final String RUNTIME_DISPLAY = "ro.build.display.id";
    public static final String MIUI = "miui";
    public static final String COLOROS = "coloros";
    public static final String FLYME = "Flyme";
    public static final String EMUI = "EMUI";
    public static final String UNKNOW = "unknow";

    // 获取手机系统定制软件名称
    public static String getRomName() {
        // The order decides ties. A device with the MIUI property set is reported as MIUI even if
        // its display id contains "EMUI".
        if (!TextUtils.isEmpty(getRomProperty(RUNTIME_MIUI))) {
            return MIUI;
        } else if (!TextUtils.isEmpty(getRomProperty(RUNTIME_OPPO))) {
            return COLOROS;
        } else if (getRomProperty(RUNTIME_DISPLAY).contains(EMUI)) {
            return EMUI;
        } else if (getRomProperty(RUNTIME_DISPLAY).contains(FLYME)) {
            return FLYME;
        } else {
            return UNKNOW;
        }
    }

    // 获取手机系统定制软件版本
    public static String getRomVersion() {
        String romName = getRomName();
        if (MIUI.equals(romName)) {
            // MIUI takes its version from a different property. The other known ROMs all reuse the
            // display id.
            return getRomProperty("ro.build.version.incremental");
        } else if (COLOROS.equals(romName)) {
            return getRomProperty(RUNTIME_DISPLAY);
        } else if (EMUI.equals(romName)) {
            return getRomProperty(RUNTIME_DISPLAY);
        } else if (FLYME.equals(romName)) {
            return getRomProperty(RUNTIME_DISPLAY);
        } else {
            // An unknown ROM returns the same "unknow" text as getRomName, not an empty string.
            return UNKNOW;
        }
    }

    /**
     * Runs the shell command "getprop" and returns its first output line; returns "" on
     * IOException or when there is no output.
     */
    private static String getRomProperty(String key) {
        String result = "";
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            // Output is buffered up to 1024 characters, and any lines after the first are ignored.
            result = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                    if (process != null) {
                        process.destroy();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result != null ? result : "";
    }
}
