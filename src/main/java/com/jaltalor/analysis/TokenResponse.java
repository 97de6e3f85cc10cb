package com.jaltalor.analysis;

/** Answer of the SLS token request; serverTime in seconds. */
public class TokenResponse {
    public int code;
    public long serverTime;
    public SlsToken token = new SlsToken();
}
