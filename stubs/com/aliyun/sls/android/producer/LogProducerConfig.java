// Stand-in for the Aliyun SLS producer: where logs go and with which credentials.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    final String project;
    final String logstore;
    final String endpoint;
    volatile String accessKeyId;
    /**
     * Stored but never used to sign a request here, unlike the Aliyun producer, which signs its
     * requests with it.
     */
    volatile String accessKeySecret;
    volatile String securityToken;
    int dropDelayLog;
    int dropUnauthorizedLog;

    public LogProducerConfig(Context context, String project, String logstore, String endpoint) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("no context");
        }
        this.project = project;
        this.logstore = logstore;
        this.endpoint = endpoint;
    }

    public void setDropDelayLog(int drop) {
        dropDelayLog = drop;
    }

    public void setDropUnauthorizedLog(int drop) {
        dropUnauthorizedLog = drop;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
