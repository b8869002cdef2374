package com.ant.acore.util;

import java.lang.reflect.Type;

public final class PermissionUtils {

    public static <T> T fromJson(String json, Type type) {
        c.c.a.f gson = createGson();

        T t = null;
        try {
            t = gson.j(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    private static c.c.a.f createGson() {
        c.c.a.g builder = new c.c.a.g();
        return builder.c().b();
    }

    public static <T> String toJson(T t) {
        return createGson().r(t);
    }
}
