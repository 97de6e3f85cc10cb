package com.jaltalor.analysis;

import android.content.Context;

import com.StringDecoder;
import com.umeng.commonsdk.UMConfigure;
import com.jaltalor.common.LogUtils;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppSettings;

public final class UMAnalysis implements Analysis {

    /**
     * Initialization method
     */
    @Override
    public void init(Context context) {
        AppSettings info = AdConfigManager.getAppInfo();

        UMConfigure.enableImeiCollection(false);
        UMConfigure.enableImsiCollection(false);
        UMConfigure.enableIccidCollection(false);

        UMConfigure.preInit(context, info.umengKey, StringDecoder.decode(new byte[]{},""));
        UMConfigure.init(context, info.umengKey, StringDecoder.decode(new byte[]{},""), UMConfigure.DEVICE_TYPE_PHONE, null);

        LogUtils.debug(StringDecoder.decode(new byte[]{},""));
    }
}
