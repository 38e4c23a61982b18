package com.alrario.kuai.callback;

public interface ShowHideCallback {
    void onShow();
    void onHide();
}
