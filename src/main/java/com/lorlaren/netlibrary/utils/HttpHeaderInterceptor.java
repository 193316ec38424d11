package com.lorlaren.netlibrary.utils;

import android.text.TextUtils;

/**
 * 请求签名的拼接工具
 */
public class HttpHeaderInterceptor {
    /**
     * Joins the items with the separator; the sign's input is built with it.
     */
    public static String join(Object[] items, String separator) {
        // Empty items give an empty string. Order is kept as passed, so the caller must sort first
        // if order matters.
        return TextUtils.join(separator, items);
    }
}
