/*
 * Builds the custom Toolbar from hand-made attribute sets and checks how its title, title colour
 * and navigation icon follow those attributes. The created activity serves only as the context the
 * view is built in.
 */
package com.ant.acore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.acore.R;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
    private final Activity activity = Robolectric.buildActivity(CaptureActivity.class).create().get();

    @Test
    public void theToolbarTakesItsTitleIconAndColourFromItsAttributes() {
        Toolbar toolbar = new Toolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "运单详情")
                .addAttribute(R.attr.navigationIcon, "@drawable/abc_ic_ab_back_material")
                .addAttribute(R.attr.titleTextColor, "#ff0000")
                .build());
        TextView title = toolbar.findViewById(R.id.tv_title);
        assertEquals("运单详情", title.getText().toString());
        // The attribute #ff0000 parses to Color.RED.
        assertEquals(Color.RED, title.getCurrentTextColor());
        ImageView navigation = toolbar.findViewById(R.id.iv_navigation);
        assertNotNull(navigation.getDrawable());
        // A navigationIcon attribute both sets the drawable and leaves the icon visible.
        assertEquals(View.VISIBLE, navigation.getVisibility());
    }

    @Test
    public void withoutATitleItShowsTheDefaultAndCanHideTheNavigation() {
        Toolbar toolbar = new Toolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hideNavigation, "true").build());
        // With no title attribute the title falls back to a default text. hideNavigation true sets
        // the navigation icon to GONE.
        assertEquals("浏览", ((TextView) toolbar.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, toolbar.findViewById(R.id.iv_navigation).getVisibility());
    }
}
