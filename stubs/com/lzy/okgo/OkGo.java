// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a small client over okhttp3 with the global settings, tags, response cache (kept in files) and cookie jar the app uses.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    /**
     * Timeouts left unset keep okhttp's 10-second defaults, while OkGo's own builder starts all
     * three at 60 seconds.
     */
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount;
    private CookieJarImpl cookieJar;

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

    // 缓存: 应用缓存目录下 okgo/ 里每个 key 一个文件 {保存时间, 数据}，进程重启后仍在
    private static File cacheFile(String key) {
        return new File(new File(context.getCacheDir(), "okgo"), Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public Object getCache(String key) {
        File file = cacheFile(key);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object[] entry = (Object[]) in.readObject();
            if (!key.equals(entry[0])) return null;
            if (cacheTime >= 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime) {
                file.delete();
                return null;
            }
            return entry[2];
        } catch (Exception e) {
            return null;
        }
    }

    public void putCache(String key, Object data) {
        File file = cacheFile(key);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new Object[]{key, System.currentTimeMillis(), data});
        } catch (Exception e) {
            file.delete();
        }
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
