// Stand-in for the Vivo union SDK (sign-in service, not rebuilt): channel info callback.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
