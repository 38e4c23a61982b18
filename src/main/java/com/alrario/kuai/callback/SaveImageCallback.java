/*
 * Listener implemented by callers of an image save.
 */
package com.alrario.kuai.callback;

/**
 * 图片保存回调：成功时 onSaved(保存路径)，失败时 onFailed()
 */
public interface SaveImageCallback {
    void onFailed();

    void onSaved(String path);
}
