/*
 * A text view that can be recoloured when the theme changes. Constructors given layout attributes
 * store the background and text-color attribute ids found by ColorHelper, and setTheme resolves
 * each stored id against the supplied theme and applies it to this view.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorTextView extends AppCompatTextView implements Themeable {
    /**
     * Each field stays -1 unless an attribute was found, and setTheme leaves any property still at
     * -1 untouched.
     */
    private int backgroundAttr = -1;
    private int tintAttr = -1;
    private int textColorAttr = -1;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ColorHelper.getBackgroundAttribute(attrs);
        textColorAttr = ColorHelper.getTextColorAttribute(attrs);
    }

    public ColorTextView(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundAttr = ColorHelper.getBackgroundAttribute(attrs);
        textColorAttr = ColorHelper.getTextColorAttribute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        Log.d("COLOR", "id = " + getId());
        // Background and text color are applied independently, so a view with only one attribute
        // still gets that one; background goes first.
        if (backgroundAttr != -1) {
            ColorHelper.applyBackground(this, theme, backgroundAttr);
        }
        if (textColorAttr != -1) {
            ColorHelper.applyTextColor(this, theme, textColorAttr);
        }
    }
}
