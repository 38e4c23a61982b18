/*
 * Two-outcome listener with one method for each result, confirm or cancel.
 */
package com.alrario.kuai.callback;

public interface ConfirmCancelCallback {
    void onConfirm();
    void onCancel();
}
