/*
 * Typed get/put wrapper over one private SharedPreferences file named "bird_pre", bound to the
 * application context captured when the class loads. Both directions dispatch on the runtime type
 * of the value or default: String, Integer, Boolean, Float, Long or a Set of strings. Writes go
 * through EditorApplyHelper, which prefers the asynchronous apply and falls back to a synchronous
 * commit.
 */
package com.ant.acore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ant.acore.base.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public final class PreferenceUtil {

    private static Context appContext;

    static {
        // The context is captured once, at class initialisation; a context set later is not picked
        // up.
        appContext = BaseApplication.getAppContext();
    }

    /**
     * 获取SharedPreferences
     *
     * @param key      key
     * @param defValue 默认值
     * @param <T>      返回类型
     * @return 返回类型
     */
    @SuppressWarnings("all")
    public static <T> T get(String key, T defValue) {
        try {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(
                    "bird_pre",
                    Context.MODE_PRIVATE);
            // The default's runtime type picks the getter; if the key holds a value of another
            // type, the getter throws ClassCastException, which is caught so null is returned.
            if (defValue instanceof String) {
                return (T)sharedPreferences.getString(key, (String)defValue);
            } else if (defValue instanceof Integer) {
                return (T)Integer.valueOf(sharedPreferences.getInt(key, (Integer)defValue));
            } else if (defValue instanceof Boolean) {
                return (T)Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean)defValue));
            } else if (defValue instanceof Float) {
                return (T)Float.valueOf(sharedPreferences.getFloat(key, (Float)defValue));
            } else if (defValue instanceof Long) {
                return (T)Long.valueOf(sharedPreferences.getLong(key, (Long)defValue));
            } else if (defValue instanceof Set) {
                return (T)sharedPreferences.getStringSet(key, (Set<String>)defValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the default is null or of an unsupported type, or when reading failed;
        // callers then get null, not their default.
        return null;
    }

    /**
     * 保存SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    @SuppressWarnings("all")
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                "bird_pre",
                Context.MODE_PRIVATE).edit();

        // Unsupported or null values only log, yet the editor is still applied, leaving the stored
        // data unchanged.
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>)value);
        } else {
            LogUtils.log("put: ");
        }

        EditorApplyHelper.apply(editor);
    }

    /**
     * Calls SharedPreferences.Editor.apply() through reflection when it is available,
     * otherwise falls back to commit().
     */
    private static class EditorApplyHelper {
        /**
         * Resolved once when the helper class loads; null means apply is unavailable, and every
         * write then commits.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply updates memory at once and writes to disk in the background; any
                    // reflection failure falls through to commit, which writes synchronously.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
