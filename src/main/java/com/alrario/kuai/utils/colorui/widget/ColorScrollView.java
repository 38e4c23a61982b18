/*
 * A ScrollView whose background follows the app theme. The two- and three-argument constructors
 * read a background attribute from the layout attributes through ColorHelper, and setTheme later
 * re-applies that attribute from whichever theme is passed in.
 */
package com.alrario.kuai.utils.colorui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alrario.kuai.utils.colorui.helper.ColorHelper;
import com.alrario.kuai.utils.colorui.Themeable;

public class ColorScrollView extends ScrollView implements Themeable {
    /**
     * -1 marks that no background attribute was found. The Context-only constructor leaves it that
     * way, and setTheme then does nothing.
     */
    private int colorAttr=-1;
    public ColorScrollView(Context context) {
        super(context);
    }
    public ColorScrollView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        colorAttr= ColorHelper.getBackgroundAttribute(attrs);
    }
    public ColorScrollView(Context context,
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
