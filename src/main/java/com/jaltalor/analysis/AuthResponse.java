package com.jaltalor.analysis;

/** Answer of the activation and advertiser report requests. */
public class AuthResponse {
    public int code;
    public String message;
    public String accessToken;
    public String advertiserId;
}
