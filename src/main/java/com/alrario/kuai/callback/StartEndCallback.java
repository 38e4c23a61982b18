package com.alrario.kuai.callback;

public interface StartEndCallback {
    void onStart();
    void onEnd();
}
