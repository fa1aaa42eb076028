package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

/** Stand-in for okhttputils' GET builder. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        // Params are not appended to the URL here, unlike okhttputils, which adds them as a query
        // string.
        return new RequestCall(request().get().build());
    }
}
