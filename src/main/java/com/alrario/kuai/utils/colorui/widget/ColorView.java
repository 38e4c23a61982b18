/*
 * A plain View whose background colour is tied to the theme. Constructors with layout attributes
 * record the background attribute via ColorHelper, and setTheme re-applies it against the supplied
 * theme.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorView extends View implements Themeable {
    /**
     * Stays -1 when the view is built from a Context alone or when the layout sets no background
     * attribute, which makes setTheme a no-op.
     */
    private int colorAttr=-1;
    public ColorView(Context context) {
        super(context);
    }
    public ColorView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        colorAttr= ColorHelper.getBackgroundAttribute(attrs);
    }
    public ColorView(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colorAttr=ColorHelper.getBackgroundAttribute(attrs);
    }
    @Override
    public View getView() {
        return this;
    }
    @Override
    public void setTheme(Resources.Theme theme) {
        if(colorAttr!=-1){
            ColorHelper.applyBackground(this,theme,colorAttr);
        }
    }
}
