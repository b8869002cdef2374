/*
 * Gson-based JSON helpers despite the class name: each call builds a fresh Gson with HTML escaping
 * off, so characters like < > & = are written literally. fromJson returns null when parsing fails,
 * and format renders a permission array as a JSON list, e.g. ["a","b"].
 */
package com.ant.acore.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class PermissionUtils {

    public static <T> T fromJson(String json, Type type) {
        Gson gson = createGson();

        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    private static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        return builder.disableHtmlEscaping().create();
    }

    public static <T> String toJson(T t) {
        return createGson().toJson(t);
    }

    /**
     * 权限列表的JSON文本，用于日志
     */
    public static String format(String[] permissions) {
        return toJson(permissions);
    }
}
