package com.lorlaren.netlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON转换工具类: an empty string parses to null, and JSON that can't be read throws.
 */
public class JsonConverter {
    /**
     * One shared Gson instance. Gson keeps no per-call state, so it may be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseObjectFromJsonString(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> parseListFromJsonString(String json, Class<T> clazz) {
        // The element class is needed at run time. With a bare List type, Gson would fill the list
        // with maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
