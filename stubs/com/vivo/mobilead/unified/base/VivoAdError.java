// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    public static final int NO_MEDIA_ID = 1;
    public static final int NO_POSITION_ID = 2;
    public static final int NOT_INITIALIZED = 3;
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }

    @Override
    public String toString() {
        return "VivoAdError{" + code + ", " + msg + "}";
    }
}
