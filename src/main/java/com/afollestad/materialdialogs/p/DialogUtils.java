package com.afollestad.materialdialogs.p;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {
  // Scales the alpha channel of a color by the given factor.
  @ColorInt
  public static int adjustAlpha(@ColorInt int color, float factor) {
    // Alpha is scaled and rounded while RGB is kept. For example, alpha 255 with factor 0.4 gives
    // 102.
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  // Builds a color state list with a faded color for the disabled state.
  public static ColorStateList getActionTextStateList(Context context, int color) {
    int defaultColor = resolveColor(context, android.R.attr.textColorPrimary);
    // A color of 0 is treated as unset and replaced by the theme's primary text color.
    if (color == 0) {
      color = defaultColor;
    }
    // The disabled spec must come first because the first matching spec wins, and the empty spec
    // matches every state.
    return new ColorStateList(
        new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
        new int[]{adjustAlpha(color, 0.4f), color});
  }

  @ColorInt
  public static int getColor(Context context, @ColorRes int res) {
    return ContextCompat.getColor(context, res);
  }

  // Black or white with low alpha, contrasting the theme's primary text color.
  @ColorInt
  public static int getDisabledColor(Context context) {
    int textColorPrimary = resolveColor(context, android.R.attr.textColorPrimary);
    // Dark primary text means a light background, so black is used. Its alpha becomes round(255 *
    // 0.3) = 77.
    int contrastColor = isColorDark(textColorPrimary) ? Color.BLACK : Color.WHITE;
    return adjustAlpha(contrastColor, 0.3f);
  }

  /**
   * These codes must stay in step with the switch in resolveGravityEnum(). START and any other
   * value map to 0.
   */
  private static int gravityEnumToAttrInt(GravityEnum gravity) {
    switch (gravity) {
      case CENTER:
        return 1;
      case END:
        return 2;
      default:
        return 0;
    }
  }

  // Hides the soft keyboard for the dialog.
  public static void hideKeyboard(@NonNull DialogInterface di, @NonNull MaterialDialog.Builder builder) {
    final MaterialDialog dialog = (MaterialDialog) di;
    // Without dialog.getInputEditText() there is nothing to act on, so the keyboard is left as it is.
    if (dialog.getInputEditText() == null) {
      return;
    }
    InputMethodManager imm =
        (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      View focused = dialog.getCurrentFocus();
      IBinder windowToken;
      // The focused view's window token is preferred, then dialog.getView()'s. With neither, nothing is
      // hidden, because hiding needs a token.
      if (focused != null) windowToken = focused.getWindowToken();
      else if (dialog.getView() != null) windowToken = dialog.getView().getWindowToken();
      else windowToken = null;
      if (windowToken != null) imm.hideSoftInputFromWindow(windowToken, 0);
    }
  }

  // Whether the color is dark, judged by its luminance.
  public static boolean isColorDark(@ColorInt int color) {
    // Weighted brightness of the channels. Pure red (255,0,0) gives darkness 0.701, which counts
    // as dark. Gray 128 gives 0.498, which does not.
    double darkness =
        1
            - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))
                / 255;
    return darkness >= 0.5;
  }

  // Whether the array contains the item.
  public static <T> boolean isIn(@NonNull T item, @Nullable T[] items) {
    // A null or empty array gives false. A null element throws, because equals is called on each
    // element.
    if (items == null || items.length == 0) return false;
    for (T i : items) if (i.equals(item)) return true;
    return false;
  }

  // Resolves a theme attribute to a color state list, falling back to the given default.
  public static ColorStateList resolveActionTextColorStateList(
      Context context, @AttrRes int resId, ColorStateList def) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
    try {
      TypedValue tv = a.peekValue(0);
      if (tv == null) return def;
      // A plain color literal becomes a two-state list with a faded disabled color. References
      // such as selectors go through getColorStateList instead.
      if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return getActionTextStateList(context, tv.data);
      }
      ColorStateList result = a.getColorStateList(0);
      if (result == null) return def;
      return result;
    } finally {
      // The TypedArray must be recycled, and finally covers every early return.
      a.recycle();
    }
  }

  public static boolean resolveBoolean(Context context, @AttrRes int resId) {
    return resolveBoolean(context, resId, false);
  }

  public static boolean resolveBoolean(
      Context context, @AttrRes int resId, boolean defaultValue) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
    try {
      return a.getBoolean(0, defaultValue);
    } finally {
      a.recycle();
    }
  }

  @ColorInt
  public static int resolveColor(Context context, @AttrRes int resId) {
    return resolveColor(context, resId, 0);
  }

  @ColorInt
  public static int resolveColor(Context context, @AttrRes int resId, int defaultValue) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
    try {
      return a.getColor(0, defaultValue);
    } finally {
      a.recycle();
    }
  }

  public static int resolveDimension(Context context, @AttrRes int resId) {
    // Returns -1 when the attribute is absent or has no dimension.
    return resolveDimension(context, resId, -1);
  }

  private static int resolveDimension(
      Context context, @AttrRes int resId, int defaultValue) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
    try {
      return a.getDimensionPixelSize(0, defaultValue);
    } finally {
      a.recycle();
    }
  }

  public static Drawable resolveDrawable(Context context, @AttrRes int resId) {
    return resolveDrawable(context, resId, null);
  }

  private static Drawable resolveDrawable(
      Context context, @AttrRes int resId, Drawable defaultValue) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
    try {
      Drawable result = a.getDrawable(0);
      // Returns null when both the attribute and defaultValue are missing.
      if (result == null && defaultValue != null) return defaultValue;
      return result;
    } finally {
      a.recycle();
    }
  }

  // Reads a gravity from a theme attribute.
  public static GravityEnum resolveGravityEnum(
      Context context, @AttrRes int resId, GravityEnum defaultValue) {
    final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
    try {
      // The default is encoded with gravityEnumToAttrInt() so an absent attribute maps back to
      // defaultValue. Unknown integers fall back to START.
      final int index = gravityEnumToAttrInt(defaultValue);
      int value = a.getInt(0, index);
      switch (value) {
        case 1:
          return GravityEnum.CENTER;
        case 2:
          return GravityEnum.END;
        default:
          return GravityEnum.START;
      }
    } finally {
      a.recycle();
    }
  }

  public static String resolveString(Context context, @AttrRes int resId) {
    TypedValue typedvalue = new TypedValue();
    // resolveRefs is true, so references are followed. If nothing resolves, string stays null and
    // null is returned.
    context.getTheme().resolveAttribute(resId, typedvalue, true);
    return (String) typedvalue.string;
  }

  public static void setBackgroundCompat(View view, Drawable d) {
    // setBackground exists only from Jelly Bean, so older versions use the deprecated call.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      //noinspection deprecation
      view.setBackgroundDrawable(d);
    } else {
      view.setBackground(d);
    }
  }

  // Shows the soft keyboard for the dialog.
  public static void showKeyboard(@NonNull DialogInterface di, @NonNull MaterialDialog.Builder builder) {
    final MaterialDialog materialDialog = (MaterialDialog) di;
    if (materialDialog.getInputEditText() == null) {
      return;
    }

    // The work is posted to the view's queue so focus is requested before showSoftInput, which
    // needs a focused view.
    materialDialog
        .getInputEditText()
        .post(
            new Runnable() {
              @Override
              public void run() {
                materialDialog.getInputEditText().requestFocus();
                InputMethodManager imm =
                    (InputMethodManager)
                        builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                  imm.showSoftInput(materialDialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
                }
              }
            });
  }
}
