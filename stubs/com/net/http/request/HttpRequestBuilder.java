// Stand-in for the HTTP helper library's request builder: a small wrapper over okhttp (POST when a body is set, else GET).
package com.net.http.request;

import com.net.http.request.callback.HttpCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequestBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request.Builder request = new Request.Builder();
    private String url;
    private String body;
    private MediaType mediaType;

    public static HttpRequestBuilder getInstance() {
        return new HttpRequestBuilder();
    }

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestBuilder body(String body) {
        this.body = body;
        return this;
    }

    public HttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public HttpRequestBuilder header(String name, String value) {
        if (name != null && !name.isEmpty()) request.header(name, value == null ? "" : value);
        return this;
    }

    public HttpCall build() {
        return new HttpCall(this);
    }

    public static final class HttpCall {
        private final HttpRequestBuilder builder;
        private final OkHttpClient.Builder client = CLIENT.newBuilder();

        HttpCall(HttpRequestBuilder builder) {
            this.builder = builder;
        }

        public HttpCall connectTimeout(long millis) {
            client.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public HttpCall readTimeout(long millis) {
            client.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public HttpCall writeTimeout(long millis) {
            client.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public void enqueue(HttpCallback callback) {
            Request request;
            try {
                builder.request.url(builder.url);
                if (builder.body != null) {
                    builder.request.post(RequestBody.create(builder.body, builder.mediaType));
                }
                request = builder.request.build();
            } catch (RuntimeException e) {
                callback.onFailure(null, null, e, 0);
                return;
            }
            client.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, null, e, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String text = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            callback.onSuccess(text, 0);
                        } else {
                            callback.onFailure(call, response, new IOException("HTTP " + response.code()), 0);
                        }
                    } catch (IOException e) {
                        callback.onFailure(call, response, e, 0);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
