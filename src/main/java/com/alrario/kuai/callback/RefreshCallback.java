package com.alrario.kuai.callback;

/**
 * 图片保存回调：成功时 onError(保存路径)，失败时 onRefresh()（调用方沿用的约定）
 */
public interface RefreshCallback {
    void onRefresh();

    void onError(String path);
}
