package com.jaltalor.adconfig;

import com.StringDecoder;

public class AppSettings {
    public String appId;
    public String tdAppId;
    public String mediaId;
    public String umengKey;
    public String protocolUrl;
    public String privacyUrl;
    public String configUrl;
    public String adActiveUrl;
    public String slsTokenUrl;
    public String adStateReportUrl;
    public String adSourceId;

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    @Override
    public String toString() {
        return "" +
                StringDecoder.decode(new byte[]{}, "") + appId +
                StringDecoder.decode(new byte[]{}, "") + mediaId +
                StringDecoder.decode(new byte[]{}, "") + umengKey +
                StringDecoder.decode(new byte[]{}, "") + tdAppId +
                StringDecoder.decode(new byte[]{}, "") + protocolUrl +
                StringDecoder.decode(new byte[]{}, "") + privacyUrl +
                StringDecoder.decode(new byte[]{}, "") + configUrl +
                StringDecoder.decode(new byte[]{}, "") + adActiveUrl +
                StringDecoder.decode(new byte[]{}, "") + adStateReportUrl +
                StringDecoder.decode(new byte[]{}, "") + slsTokenUrl +
                StringDecoder.decode(new byte[]{}, "") + adSourceId +
                "";
    }
}
