/*
 * ThemeChanger finds views through this interface and calls setTheme on each one during a tree
 * walk.
 */
package com.alrario.kuai.utils.colorui;

import android.content.res.Resources;
import android.view.View;

/**
 * A view that re-applies its themed attributes when the theme changes.
 */
public interface Themeable {
    View getView();

    void setTheme(Resources.Theme theme);
}
