/*
 * Robolectric tests of the dialog helpers in this package, each run against a CaptureActivity that
 * Robolectric creates and brings up through setup().
 */
package com.afollestad.materialdialogs.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpersTest {
    private final Activity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

    @Test
    public void colourHelpersFadeDisabledStatesAndTellDarkColours() {
        // Alpha 0.4 of 255 gives 102, while red's RGB stays unchanged.
        assertEquals(Color.argb(102, 255, 0, 0), DialogUtils.adjustAlpha(Color.RED, 0.4f));
        ColorStateList colors = DialogUtils.getActionTextStateList(activity, Color.BLUE);
        // The enabled state shows the full colour; the empty state set, meaning disabled, gets the
        // colour faded to 0.4.
        assertEquals(Color.BLUE, colors.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(DialogUtils.adjustAlpha(Color.BLUE, 0.4f), colors.getColorForState(new int[0], 0));
        assertTrue(DialogUtils.isColorDark(Color.RED));
        // Pure red counts as dark, mid grey at 128 does not.
        assertFalse(DialogUtils.isColorDark(Color.rgb(128, 128, 128)));
        assertTrue(DialogUtils.isIn("b", new String[]{"a", "b"}));
        // A null array yields false instead of an exception.
        assertFalse(DialogUtils.isIn("b", null));
    }

    @Test
    public void keyboardHelpersShowAndHideTheKeyboardOfTheDialogsInput() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).input("运单号", "", (dialog, input) -> {
        });
        MaterialDialog dialog = builder.show();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        DialogUtils.showKeyboard(dialog, builder);
        // Runs queued main-thread work before the check, so a keyboard request that is posted
        // rather than made at once is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        DialogUtils.hideKeyboard(dialog, builder);
        // Hiding is checked without idling the looper, so it must take effect at once.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aFontThatIsNotThereIsNotCached() {
        // A font name that cannot be loaded gives null.
        assertNull(TypefaceHelper.get(activity, "missing.ttf"));
    }
}
