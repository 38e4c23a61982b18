// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: cookies kept per host for the life of the process.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies live only in memory and are lost when the process ends, unlike OkGo's
 * PersistentCookieStore, which writes them to SharedPreferences.
 */
public class PersistentCookieStore implements CookieStore {
    // host -> (name@domain -> cookie)
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    @Override
    public void saveCookie(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) saveCookie(url, cookie);
    }

    @Override
    public void saveCookie(HttpUrl url, Cookie cookie) {
        Map<String, Cookie> host = cookies.computeIfAbsent(url.host(), k -> new ConcurrentHashMap<>());
        String key = cookie.name() + "@" + cookie.domain();
        if (cookie.expiresAt() < System.currentTimeMillis()) host.remove(key);
        else host.put(key, cookie);
    }

    @Override
    public List<Cookie> loadCookie(HttpUrl url) {
        Map<String, Cookie> host = cookies.get(url.host());
        if (host == null) return new ArrayList<>();
        for (Iterator<Cookie> it = host.values().iterator(); it.hasNext(); ) {
            if (it.next().expiresAt() < System.currentTimeMillis()) it.remove();
        }
        return new ArrayList<>(host.values());
    }

    @Override
    public List<Cookie> getCookie(HttpUrl url) {
        Map<String, Cookie> host = cookies.get(url.host());
        return host == null ? new ArrayList<Cookie>() : new ArrayList<>(host.values());
    }

    @Override
    public boolean removeCookie(HttpUrl url) {
        return cookies.remove(url.host()) != null;
    }
}
