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
        assertEquals(Color.argb(102, 255, 0, 0), a_2.a(Color.RED, 0.4f));
        ColorStateList colors = a_2.b(activity, Color.BLUE);
        assertEquals(Color.BLUE, colors.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(a_2.a(Color.BLUE, 0.4f), colors.getColorForState(new int[0], 0));
        assertTrue(a_2.g(Color.RED));
        assertFalse(a_2.g(Color.rgb(128, 128, 128)));
        assertTrue(a_2.h("b", new String[]{"a", "b"}));
        assertFalse(a_2.h("b", null));
    }

    @Test
    public void keyboardHelpersShowAndHideTheKeyboardOfTheDialogsInput() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).input("运单号", "", (dialog, input) -> {
        });
        MaterialDialog dialog = builder.show();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        a_2.u(dialog, builder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        a_2.f(dialog, builder);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aFontThatIsNotThereIsNotCached() {
        assertNull(c_2.a(activity, "missing.ttf"));
    }
}
