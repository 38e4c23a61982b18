/*
 * Listener with three outcomes, cancel, confirm and refresh; every implementation must supply all
 * three.
 */
package com.alrario.kuai.callback;

public interface CancelableCallback {
    void onCancel();
    void onConfirm();
    void onRefresh();
}
