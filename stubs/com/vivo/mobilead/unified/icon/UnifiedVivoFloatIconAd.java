// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams params;
    private UnifiedVivoFloatIconAdListener listener;
    private View icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * No ad is fetched in this stub: ready is reported whenever an activity is given and the init
     * and position checks pass, while the Vivo SDK requests the ad over the network.
     */
    public void loadAd() {
        final VivoAdError error = activity == null
                ? new VivoAdError(VivoAdError.NOT_INITIALIZED, "no activity") : params.checkLoad();
        AdParams.post(() -> {
            if (listener == null) return;
            if (error != null) listener.onAdFailed(error);
            else listener.onAdReady();
        });
    }

    /** Puts the icon over the activity's content at the given offset. */
    public void showAd(Activity target, int x, int y) {
        if (listener == null || target == null) return;
        ViewGroup root = target.findViewById(android.R.id.content);
        icon = new View(target);
        icon.setOnClickListener(v -> { if (listener != null) listener.onAdClick(); });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(120, 120, Gravity.TOP | Gravity.START);
        lp.leftMargin = x;
        lp.topMargin = y;
        root.addView(icon, lp);
        AdParams.post(() -> { if (listener != null) listener.onAdShow(); });
    }

    /** Removes the icon; a shown icon reports its close. */
    public void destroy() {
        if (icon != null && icon.getParent() instanceof ViewGroup) {
            ((ViewGroup) icon.getParent()).removeView(icon);
            final UnifiedVivoFloatIconAdListener l = listener;
            if (l != null) AdParams.post(l::onAdClose);
        }
        icon = null;
        listener = null;
    }
}
