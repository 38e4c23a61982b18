/*
 * Reuses one static Toast for the whole process, changing its text instead of creating new toasts,
 * so messages replace one another rather than stacking.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast = null;
    private static String lastMessage;
    private static long start = 0, current = 0;

    public static void show(Context context, String text) {
        // The first call's context creates the shared Toast, and lastMessage is not recorded here,
        // so a repeat of the first text goes through setText.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
            start = System.currentTimeMillis();
        } else {
            current = System.currentTimeMillis();
            // Identical text is only re-shown when current is later than start, otherwise the call
            // does nothing.
            if (text.equals(lastMessage)) {
                if (current - start > 0) {
                    toast.show();
                }
            } else {
                lastMessage = text;
                toast.setText(text);
                toast.show();
            }
        }
        start = current;
    }
}
