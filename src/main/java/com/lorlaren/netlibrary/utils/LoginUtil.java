/*
 * Keeps one login result as JSON under a single key in a private preferences file, and reads it
 * back.
 */
package com.lorlaren.netlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlaren.netlibrary.dtos.LoginResult;

/**
 * 登录结果存取工具类
 */
public class LoginUtil {
    private static final String LOGIN_SP = "login_sp";
    private static final String LOGIN_KEY = "login_key";

    /**
     * 保存登录结果; the app calls it after login, and with null after logout.
     */
    public static void saveLoginResult(Context context, LoginResult loginResult) {
        SharedPreferences sp = context.getSharedPreferences(
                LOGIN_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Gson writes null as the text "null", which reads back as null, so saving null clears the
        // login.
        editor.putString(LOGIN_KEY, JsonConverter.toJsonString(loginResult));
        // commit writes synchronously, so a read right after it sees the new value.
        editor.commit();
    }

    /**
     * 获取登录结果; null when none is stored.
     */
    public static LoginResult getLoginResult(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                LOGIN_SP, Context.MODE_PRIVATE);
        // With nothing saved, the default is used, and JsonConverter turns it into null.
        return JsonConverter.parseObjectFromJsonString(sp.getString(LOGIN_KEY, ""),
                LoginResult.class);
    }
}
