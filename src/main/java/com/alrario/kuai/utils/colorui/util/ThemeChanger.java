/*
 * Applies a theme to a whole view tree by depth-first recursion. A Themeable ViewGroup such as
 * ColorRelativeLayout is themed before its children, and the recursion depth equals the depth of
 * the tree.
 */
package com.alrario.kuai.utils.colorui.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.alrario.kuai.utils.colorui.Themeable;

public class ThemeChanger {

    /**
     * Walks the view tree from root and hands the theme to every Themeable view.
     */
    public static void changeTheme(View root, Resources.Theme theme) {
        if (root instanceof Themeable) {
            ((Themeable) root).setTheme(theme);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }
}
