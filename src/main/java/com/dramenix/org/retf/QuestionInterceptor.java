/*
 * OkHttp interceptor that puts one header on every outgoing request. Both the header name and its
 * value are read from ApiConfig on each call.
 */
package com.dramenix.org.retf;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Rebuilds each request with the question/answer header set
public class QuestionInterceptor implements Interceptor {

    public QuestionInterceptor(){}

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url=request.url();
        String method=request.method();
        RequestBody body = request.body();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        // Both values are fetched again per request, which costs a native call and a Base64 decode
        // each time.
        String question=ApiConfig.get(ApiConfig.Setting.question);
        String answer=ApiConfig.get(ApiConfig.Setting.answer);
        // Removing first means a header of the same name already on the request is replaced rather
        // than sent twice.
        headersBuilder.removeAll(question);
        headersBuilder.add(question, answer);
        Request request2;

        if (url != null) {
            Headers build = headersBuilder.build();
            // newBuilder keeps the tags of the original request.
            request2 = request.newBuilder().url(url).method(method, body).headers(build).build();


            return chain.proceed(request2);
        }
        throw new IllegalStateException("url == null");
    }
}
