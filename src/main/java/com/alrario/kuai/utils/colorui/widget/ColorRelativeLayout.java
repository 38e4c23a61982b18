/*
 * A RelativeLayout that keeps the theme attribute bound to its background and re-applies it on
 * each theme change. ThemeChanger themes this layout first and then walks on into its children.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorRelativeLayout extends RelativeLayout implements Themeable {
    private int backgroundAttr = -1;

    /**
     * When created from code it has no recorded attribute, so setTheme does nothing.
     */
    public ColorRelativeLayout(Context context) {
        super(context);
    }

    public ColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ColorHelper.getBackgroundAttribute(attrs);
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
    }
}
