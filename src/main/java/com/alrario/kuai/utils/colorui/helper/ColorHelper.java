/*
 * Works in two steps. While a view is inflated, the get methods scan its AttributeSet for a
 * property bound to a theme attribute and return that attribute's id, or -1. Later, the apply
 * methods look that id up in a given theme and set the result on the view. Widgets store the ids
 * from the first step and run the second step each time they get a theme.
 */
package com.alrario.kuai.utils.colorui.helper;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Reads the theme attribute ("?attr/...") a layout gives for a view property, and applies its
 * value from a theme.
 */
public class ColorHelper {

    public static int getBackgroundAttribute(AttributeSet attrs) {
        return getAttribute(attrs, android.R.attr.background);
    }

    public static int getTextColorAttribute(AttributeSet attrs) {
        return getAttribute(attrs, android.R.attr.textColor);
    }

    public static int getToggleTextColorAttribute(AttributeSet attrs) {
        return getAttribute(attrs, android.R.attr.textAppearance);
    }

    // 编译后的 "?attr/xxx" 读出来是 "?<attr id>"；不是主题属性则返回 -1
    private static int getAttribute(AttributeSet attrs, int name) {
        // A literal color or an "@" resource reference doesn't start with ?, so it is skipped and
        // only a theme reference yields an id. For example, "?123" gives 123.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == name) {
                String value = attrs.getAttributeValue(i);
                if (value != null && value.startsWith("?")) {
                    return Integer.parseInt(value.substring(1));
                }
            }
        }
        return -1;
    }

    public static void applyBackground(View view, Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        view.setBackground(ta.getDrawable(0));
        // recycle returns the array to a shared pool, so it must not be read afterwards.
        ta.recycle();
    }

    public static void applyTextColor(TextView view, Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        view.setTextColor(ta.getColorStateList(0));
        ta.recycle();
    }

    // textAppearance 指向一个样式，取出样式后整体套用
    public static void applyToggleTextColor(TextView view, Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, the attribute is followed to the style it names. An
        // unresolved attribute leaves resourceId at 0.
        theme.resolveAttribute(attr, value, true);
        view.setTextAppearance(view.getContext(), value.resourceId);
    }
}
