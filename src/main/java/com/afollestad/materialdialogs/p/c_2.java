package com.afollestad.materialdialogs.p;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * Utility class for storing and caching {@link Typeface} instances.
 */
@SuppressWarnings("WeakerAccess")
public class c_2 {
  private static final SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

  public static Typeface a(Context context, String path) {
    // The lock guards the shared map, so each path gets one Typeface. A failed load is not cached,
    // so later calls retry and return null again.
    synchronized (a) {
      if (!a.containsKey(path)) {
        try {
          Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", path));
          a.put(path, t);
          return t;
        } catch (RuntimeException e) {
          // Ignored
          return null;
        }
      }
      return a.get(path);
    }
  }
}
