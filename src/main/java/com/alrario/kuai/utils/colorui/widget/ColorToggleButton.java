/*
 * A ToggleButton that recolours itself on theme changes. Every constructor requires layout
 * attributes, from which ColorHelper extracts a background attribute and a toggle-specific
 * text-color attribute, and setTheme applies whichever of the two were found using the given
 * theme.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorToggleButton extends ToggleButton implements Themeable {
    /**
     * -1 means the attribute was absent, and setTheme skips that property.
     */
    private int backgroundAttr=-1;
    private int textColorAttr=-1;
    public ColorToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr= ColorHelper.getBackgroundAttribute(attrs);
        textColorAttr=ColorHelper.getToggleTextColorAttribute(attrs);
    }

    public ColorToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundAttr= ColorHelper.getBackgroundAttribute(attrs);
        textColorAttr=ColorHelper.getToggleTextColorAttribute(attrs);
    }

    public ColorToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        backgroundAttr= ColorHelper.getBackgroundAttribute(attrs);
        textColorAttr=ColorHelper.getToggleTextColorAttribute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (backgroundAttr != -1) {
            ColorHelper.applyBackground(this, theme, backgroundAttr);
        }
        if (textColorAttr != -1) {
            // Text color goes through the toggle-specific ColorHelper call, which matches the
            // toggle-specific getter used in the constructors, rather than the plain text-color
            // one.
            ColorHelper.applyToggleTextColor(this, theme, textColorAttr);
        }
    }
}
