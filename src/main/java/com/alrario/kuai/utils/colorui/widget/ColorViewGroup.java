/*
 * A ViewGroup that offers only a theme-driven background. Constructors with layout attributes
 * store the background attribute found by ColorHelper, and setTheme passes it with the given theme
 * to ColorHelper for this view.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorViewGroup extends ViewGroup implements Themeable {
    /**
     * Starts at -1 and is overwritten only by the constructors that receive attributes.
     */
    private int backgroundAttr = -1;
    public ColorViewGroup(Context context) {
        super(context);
    }
    public ColorViewGroup(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr= ColorHelper.getBackgroundAttribute(attrs);
    }
    public ColorViewGroup(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundAttr=ColorHelper.getBackgroundAttribute(attrs);
    }
    @Override
    public View getView() {
        return this;
    }
    @Override
    public void setTheme(Resources.Theme theme) {
        ColorHelper.applyBackground(this,theme,backgroundAttr);
    }
    /**
     * This method is empty, so the group never positions any child added to it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
