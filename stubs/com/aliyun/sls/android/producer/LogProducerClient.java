// Stand-in for the Aliyun SLS producer: posts each log as JSON to the configured endpoint and reports the result.
package com.aliyun.sls.android.producer;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogProducerClient {
    private static final OkHttpClient http = new OkHttpClient();
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("no config");
        }
        this.config = config;
        this.callback = callback;
    }

    /**
     * This stub posts each log as JSON at once, unlike the Aliyun producer, which batches logs
     * before sending.
     */
    public void addLog(Log log) {
        String endpoint = config.endpoint.contains("://") ? config.endpoint : "http://" + config.endpoint;
        HttpUrl url = HttpUrl.parse(endpoint + "/logstores/" + config.logstore);
        JSONObject body = new JSONObject();
        body.put("project", config.project);
        body.put("contents", log.contents);
        String json = body.toJSONString();
        if (url == null) {
            report(-1, "", "invalid endpoint: " + config.endpoint, json.length());
            return;
        }
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(json, MediaType.parse("application/json")));
        if (config.accessKeyId != null) request.header("x-acs-access-key-id", config.accessKeyId);
        if (config.securityToken != null) request.header("x-acs-security-token", config.securityToken);
        http.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(-1, "", String.valueOf(e), json.length());
            }

            @Override
            public void onResponse(Call call, Response response) {
                report(response.isSuccessful() ? 0 : response.code(), response.header("x-log-requestid", ""), response.message(), json.length());
                response.close();
            }
        });
    }

    private void report(int code, String reqId, String message, int bytes) {
        if (callback != null) {
            // Both size arguments get the JSON length because this stub never compresses. The
            // Aliyun producer reports raw and compressed sizes separately.
            callback.onCall(code, reqId, message, bytes, bytes);
        }
    }
}
