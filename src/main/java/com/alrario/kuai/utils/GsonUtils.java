/*
 * Converts between JSON strings and objects with a new Gson instance on each call.
 */
package com.alrario.kuai.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

/**
 * 使用gson
 */

public class GsonUtils {
    /**
     * 将JSON字符串中对应的对象解析出来
     */
    public static <T> T fromJson(Class<T> clazz, String json) throws JSONException, JsonSyntaxException {
        // A null or empty string, or a null class, returns null instead of throwing; malformed
        // JSON throws JsonSyntaxException.
        if (!TextUtils.isEmpty(json) && clazz != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        }
        return null;
    }

    /**
     * 将对象转为Json字符串
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
