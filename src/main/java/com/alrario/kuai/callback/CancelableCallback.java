package com.alrario.kuai.callback;

public interface CancelableCallback {
    void onCancel();
    void onSuccess();
    void onFailure();
}
