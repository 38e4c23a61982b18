/*
 * Singleton around one Volley RequestQueue built from the application context. request and post
 * each build a StringRequest, and add stamps it with the tag and the cache flag before queuing it.
 * Because every request goes through one queue, the tag can later pick them out of that queue.
 */
package com.alrario.kuai.net;

import com.alrario.kuai.QLApplication;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Volley 请求队列：GET / 表单 POST，回调在主线程
 */
public class HttpClient {
    private static HttpClient instance;
    private RequestQueue queue;

    private HttpClient() {
        // Built from the application context, so the queue does not hold on to any activity.
        queue = Volley.newRequestQueue(QLApplication.getContext());
    }

    /**
     * Synchronized so two threads calling it first cannot create two queues.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void request(String url, String tag, boolean shouldCache, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        add(new StringRequest(Request.Method.GET, url, listener, errorListener), tag, shouldCache);
    }

    public void post(String url, String tag, final Map<String, String> params, boolean shouldCache,
                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this when it builds the body, so params is sent form-encoded. A
                // null or empty map sends no body.
                return params;
            }
        }, tag, shouldCache);
    }

    private void add(Request<String> request, String tag, boolean shouldCache) {
        request.setTag(tag);
        // With false, Volley's cache neither stores nor serves this response.
        request.setShouldCache(shouldCache);
        queue.add(request);
    }
}
