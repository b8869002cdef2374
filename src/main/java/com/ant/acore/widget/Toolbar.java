/*
 * Toolbar that inflates its own layout into itself and routes title, navigation icon and title
 * colour to the child views it finds there. The constructor inflates, binds the child views and
 * then applies the CommonToolbar XML attributes. setTitle, setNavigationIcon and setTitleTextColor
 * are overridden to act on those children. titleColor is remembered so that a title view created
 * later in setTitle still gets the colour.
 */
package com.ant.acore.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ant.acore.LayoutIds;
import com.ant.acore.StringIds;
import com.ant.acore.StyleableIds;
import com.ant.acore.ViewIds;

public class Toolbar
    extends androidx.appcompat.widget.Toolbar
{
    private ImageView navigationIconView;
    private TextView titleView;
    private ViewGroup contentLayout;
    private ColorStateList titleColor;

    public Toolbar(@NonNull final Context context, @Nullable final AttributeSet attrs)
    {
        // Passes 0 as defStyleAttr, so no default style attribute applies.
        this(context, attrs, 0);
    }

    public Toolbar(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.layout_toolbar, this);

        // Views must be bound before the attributes are applied; otherwise the icon setters skip
        // their work and setTitle builds a new text view.
        bindViews();
        applyAttributes(attrs);
    }

    private void applyAttributes(final AttributeSet attrs)
    {
        // All reads must come before ta.recycle() below.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.CommonToolbar);
        final CharSequence titleText = ta.getText(StyleableIds.CommonToolbar_title);
        // A missing or empty title falls back to the default title string.
        setTitle(TextUtils.isEmpty(titleText) ? getResources().getString(StringIds.default_title) : titleText);

        final Drawable navigationIcon = ta.getDrawable(StyleableIds.CommonToolbar_navigationIcon);
        if (navigationIcon != null)
        {
            setNavigationIcon(navigationIcon);
        }

        // Defaults to false, so the icon is shown unless the attribute hides it.
        final boolean hideNavigation = ta.getBoolean(StyleableIds.CommonToolbar_hideNavigation, false);
        setNavigationIconHidden(hideNavigation);

        // Checked with hasValue so that an unset attribute leaves the title colour unchanged.
        if (ta.hasValue(StyleableIds.CommonToolbar_titleTextColor))
        {
            final ColorStateList colorStateList = ta.getColorStateList(StyleableIds.CommonToolbar_titleTextColor);
            setTitleTextColor(colorStateList);
        }
        ta.recycle();
    }

    private void setNavigationIconHidden(final boolean hide)
    {
        if (navigationIconView != null)
        {
            navigationIconView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    private void bindViews()
    {
        navigationIconView = findViewById(ViewIds.iv_navigation);

        titleView = findViewById(ViewIds.tv_title);

        contentLayout = findViewById(ViewIds.layout_content);
    }

    /**
     * Looks up the platform's status_bar_height dimension; an id of 0 means it was not found, and
     * the method then returns 0.
     */
    protected int getStatusBarHeight()
    {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    public void setNavigationIcon(@Nullable final Drawable icon)
    {
        if (navigationIconView != null)
        {
            navigationIconView.setImageDrawable(icon);
        }
    }

    @Override
    public void setTitle(final CharSequence title)
    {
        // Used only when no title view was bound and the title is not empty; creates a single-line
        // text view that ends with an ellipsis, coloured with any stored titleColor.
        if (!TextUtils.isEmpty(title) && titleView == null)
        {
            final Context context = getContext();
            titleView = new AppCompatTextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            if (titleColor != null)
            {
                titleView.setTextColor(titleColor);
            }
        }

        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color)
    {
        // Wraps the int colour in a ColorStateList so that both overloads share one path.
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setTitleTextColor(@NonNull final ColorStateList colorStateList)
    {
        // Stored even while there is no title view, so setTitle can apply it when it creates one.
        titleColor = colorStateList;

        if (titleView != null)
        {
            titleView.setTextColor(titleColor);
        }
    }
}
