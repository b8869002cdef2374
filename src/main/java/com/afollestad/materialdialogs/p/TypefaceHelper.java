/*
 * Loads typefaces from the assets fonts folder and caches them by path, so repeated lookups reuse
 * one instance; every lookup and load holds the cache's lock.
 */
package com.afollestad.materialdialogs.p;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * Utility class for storing and caching {@link Typeface} instances.
 */
@SuppressWarnings("WeakerAccess")
public class TypefaceHelper {
  private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

  public static Typeface get(Context context, String path) {
    synchronized (cache) {
      if (!cache.containsKey(path)) {
        try {
          // A failed load returns null without caching anything, so a later call with the same
          // path tries again.
          Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", path));
          cache.put(path, t);
          return t;
        } catch (RuntimeException e) {
          // Ignored
          return null;
        }
      }
      return cache.get(path);
    }
  }
}
