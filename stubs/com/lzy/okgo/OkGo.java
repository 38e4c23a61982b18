// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a small client over okhttp3 with the global settings, tags, response cache and cookie jar the app uses.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount;
    private CookieJarImpl cookieJar;
    // 缓存: key -> {保存时间, 数据}，进程内有效
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkGo setConnectTimeout(long ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setReadTimeOut(long ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setWriteTimeOut(long ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** -1: 缓存永不过期 */
    public OkGo setCacheTime(long ms) {
        cacheTime = ms;
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public OkGo setCookieStore(CookieStore store) {
        cookieJar = new CookieJarImpl(store);
        builder.cookieJar(cookieJar);
        client = null;
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    public Object getCache(String key) {
        Object[] entry = cache.get(key);
        if (entry == null) return null;
        if (cacheTime >= 0 && System.currentTimeMillis() - (Long) entry[0] > cacheTime) {
            cache.remove(key);
            return null;
        }
        return entry[1];
    }

    public void putCache(String key, Object data) {
        cache.put(key, new Object[]{System.currentTimeMillis(), data});
    }

    public void cancelTag(Object tag) {
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
