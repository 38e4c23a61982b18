// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the shared request builder; execute() runs the call on okhttp and delivers the answer on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private String cacheKey;

    BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    // isReplace: 同名参数总是替换
    public R params(String key, String value, boolean... isReplace) {
        // Unlike OkGo, isReplace is ignored, so passing false does not keep the earlier value for
        // the same key beside the new one.
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        params.putAll(map);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R cacheKey(String key) {
        cacheKey = key;
        return (R) this;
    }

    /** url 加上编码后的参数 */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return b.build();
    }

    protected abstract Request.Builder build();

    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        final boolean useCache = okGo.getCacheMode() == CacheMode.FIRST_CACHE_THEN_REQUEST;
        final String key = cacheKey != null ? cacheKey : urlWithParams().toString();
        final Call call = okGo.getOkHttpClient().newCall(build().headers(headers.build()).tag(tag).build());
        if (useCache) {
            final Object cached = okGo.getCache(key);
            if (cached != null) delivery.post(() -> callback.onCacheSuccess((T) cached, call));
        }
        call.enqueue(new Callback() {
            int retried;

            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled() && retried++ < okGo.getRetryCount()) {
                    c.clone().enqueue(this);
                    return;
                }
                fail(c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                    final T data = callback.convertSuccess(response);
                    // 与 OkGo 一样只缓存可序列化的结果(String, File)
                    if (useCache && data instanceof Serializable) okGo.putCache(key, data);
                    delivery.post(() -> {
                        if (!c.isCanceled()) callback.onSuccess(data, c, response);
                    });
                } catch (Exception e) {
                    fail(c, response, e);
                } finally {
                    response.close();
                }
            }

            private void fail(Call c, Response response, Exception e) {
                delivery.post(() -> {
                    if (!c.isCanceled()) callback.onError(c, response, e);
                });
            }
        });
    }
}
