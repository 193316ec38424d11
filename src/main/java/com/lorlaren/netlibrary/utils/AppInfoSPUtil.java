/*
 * Caches four items as JSON text under separate keys of one private SharedPreferences file,
 * "appinfo_sp": app info, registration notes, the service-info list and the starting ad.
 * JsonConverter converts in both directions. Each save method skips a null argument and writes
 * with commit. Each getter reads its key, parses it and swallows any exception. deleteAll removes
 * every key in the file at once, so it is the only method here that drops a saved item.
 */
package com.lorlaren.netlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlaren.netlibrary.dtos.AdvertData;
import com.lorlaren.netlibrary.dtos.AppInfo;
import com.lorlaren.netlibrary.dtos.RegInfo;
import com.lorlaren.netlibrary.dtos.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences工具类
 */
public class AppInfoSPUtil {
    private static final String APPINFO_SP = "appinfo_sp";
    private static final String APPINFO_KEY = "appinfo_key";
    private static final String SERVICEINFO_KEY = "serviceinfo_key";
    private static final String REGINFO_KEY = "reginfo_key";
    private static final String AD_KEY = "ad_key";

    /**
     * Clears the whole file, not one key, so all four cached items go together.
     */
    public static void deleteAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                APPINFO_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here, as in every save method.
        editor.commit();
    }

    /**
     * 保存App更新信息
     */
    public static void saveAppInfo(Context context, AppInfo appInfo) {
        // A null argument writes nothing, so the previously saved value stays and is still
        // returned by getAppInfo.
        if (appInfo != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String temp = JsonConverter.toJsonString(appInfo);
            editor.putString(APPINFO_KEY, temp);
            editor.commit();
        }
    }

    /**
     * 获取App更新信息
     */
    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = null;
        // The try also covers getSharedPreferences, so a null context is caught here as well.
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            String tempjson = sp.getString(APPINFO_KEY, "");
            appInfo = JsonConverter.parseObjectFromJsonString(tempjson,
                    AppInfo.class);

        } catch (Exception e) {
            // Unlike the other getters, which return null or an empty list on failure, this one
            // returns a new AppInfo with only app_tel set and every other field null.
            appInfo = new AppInfo();
            appInfo.setApp_tel("4000000000");
        }
        return appInfo;
    }

    /**
     * 保存注册须知
     */
    public static void saveRegNoteInfo(Context context, RegInfo regInfo) {
        if (regInfo != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String temp = JsonConverter.toJsonString(regInfo);
            editor.putString(REGINFO_KEY, temp);
            editor.commit();
        }
    }

    /**
     * 获取注册须知
     */
    public static RegInfo getRegInfo(Context context) {
        // Stays null if reading or parsing throws, so callers must check for null.
        RegInfo regInfo = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            String tempjson = sp.getString(REGINFO_KEY, "");
            regInfo = JsonConverter.parseObjectFromJsonString(tempjson,
                    RegInfo.class);

        } catch (Exception e) {
        }
        return regInfo;
    }

    /**
     * 保存服务说明
     */
    public static void saveServiceInfo(Context context, List<ServiceInfo> list) {
        if (list != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String temp = JsonConverter.toJsonString(list);
            editor.putString(SERVICEINFO_KEY, temp);
            editor.commit();
        }
    }

    /**
     * 获取服务说明
     */
    public static List<ServiceInfo> getServiceInfo(Context context) {
        // Pre-filled so that an exception returns an empty list. On success the parser's result
        // replaces it unchanged.
        List<ServiceInfo> list = new ArrayList<ServiceInfo>();
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            String tempjson = sp.getString(SERVICEINFO_KEY, "");
            list = JsonConverter.parseListFromJsonString(tempjson,
                    ServiceInfo.class);

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 保存启动广告信息
     */
    public static void saveStartingAD(Context context, AdvertData ad) {
        if (ad != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String temp = JsonConverter.toJsonString(ad);
            editor.putString(AD_KEY, temp);
            editor.commit();
        }
    }

    /**
     * 获取启动广告信息
     */
    public static AdvertData getStartingAD(Context context) {
        // Returned as null when reading or parsing throws.
        AdvertData startAD = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(
                    APPINFO_SP, Context.MODE_PRIVATE);
            String tempjson = sp.getString(AD_KEY, "");
            startAD = JsonConverter.parseObjectFromJsonString(tempjson,
                    AdvertData.class);

        } catch (Exception e) {
        }
        return startAD;
    }
}
