// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a GET whose params go URL-encoded into the query string.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        return new Request.Builder().url(urlWithParams()).get();
    }
}
