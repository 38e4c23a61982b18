// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the cookie store the cookie jar reads and writes.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    /** 请求时取出要发送的 cookie(去掉过期的) */
    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getCookie(HttpUrl url);

    boolean removeCookie(HttpUrl url);
}
