/*
 * Lists the states a list load can be in, from loading through end of data and network or server
 * errors.
 */
package com.alrario.kuai.common;

/**
 * 加载状态
 */
public class LoadStateHolder {

    public enum LoadState {
        NORMAL,
        LOADING,            // 表示正在加载中
        THEEND,             // 表示已经全部加载完毕
        NETWORKERROR,       // 表示网络加载错误
        SERVERERROR,        // 表示服务器错误
    }
}
