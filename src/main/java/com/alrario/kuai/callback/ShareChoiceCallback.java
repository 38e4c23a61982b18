/*
 * Listener for the choice between sharing as an image and sharing as a link.
 */
package com.alrario.kuai.callback;

public interface ShareChoiceCallback {
    void onShareImage();
    void onShareLink();
}
