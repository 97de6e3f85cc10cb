// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile boolean initialized;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only checks that the application, config and media id are present, and reports the result on
     * the main looper; the Vivo SDK also sets itself up against its ad servers.
     */
    public void init(Application application, VAdConfig config, VInitCallback callback) {
        final boolean ok = application != null && config != null && !TextUtils.isEmpty(config.getMediaId());
        initialized = ok;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (ok) callback.suceess();
            else callback.failed(new VivoAdError(VivoAdError.NO_MEDIA_ID, "empty media id"));
        });
    }
}
