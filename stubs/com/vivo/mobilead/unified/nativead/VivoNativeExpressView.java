// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty clickable frame in this stub; the Vivo SDK's view shows the ad's content.
 */
public class VivoNativeExpressView extends FrameLayout {
    private UnifiedVivoNativeExpressAdListener listener;
    private boolean shown;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        setClickable(true);
        setOnClickListener(v -> {
            if (this.listener != null) this.listener.onAdClick(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow(this);
        }
    }

    /** The user closes the ad. */
    public void close() {
        if (listener != null) listener.onAdClose(this);
    }

    public void destroy() {
        listener = null;
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
