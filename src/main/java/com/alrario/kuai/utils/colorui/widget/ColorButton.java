/*
 * A Button that records, at inflation, which theme attributes its layout bound to background and
 * textColor. It re-applies only those attributes when it is handed a new theme.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorButton extends Button implements Themeable {
    private int backgroundAttr = -1;
    private int textColorAttr = -1;

    /**
     * When built from code without attributes, both ids stay -1 and setTheme changes nothing.
     */
    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ColorHelper.getBackgroundAttribute(attrs);
        textColorAttr = ColorHelper.getTextColorAttribute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // -1 means the property was absent or was not a theme reference, so setTheme leaves it
        // alone.
        if (backgroundAttr != -1) {
            ColorHelper.applyBackground(this, theme, backgroundAttr);
        }
        if (textColorAttr != -1) {
            ColorHelper.applyTextColor(this, theme, textColorAttr);
        }
    }
}
