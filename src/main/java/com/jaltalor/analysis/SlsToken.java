package com.jaltalor.analysis;

/** Temporary SLS credentials; expiration in seconds. */
public class SlsToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public long expiration;
}
