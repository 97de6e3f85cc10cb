/*
 * Places a native express ad view on the current activity. show() hides any earlier view, detaches
 * the new view from its old parent and adds it to the activity's content frame. The view takes
 * full width and wrapped height, at the subclass's gravity, which defaults to bottom centre. It
 * counts as ready only after onShown() confirms the same view. hide() takes it off screen, and
 * release() also drops the reference.
 */
package com.jaltalor.ad.vivo;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 原生广告视图的展示位: 把广告视图放到当前界面上
 */
public class AdSlotCallback {
    private final int gravity;
    private VivoNativeExpressView view;
    private boolean shown;
    private boolean autoLoad;

    public AdSlotCallback() {
        this(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    protected AdSlotCallback(int gravity) {
        this.gravity = gravity;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    /** 广告视图已显示 */
    public boolean isReady() {
        return shown && view != null;
    }

    public void show(VivoNativeExpressView adView) {
        Activity activity = AppLifecycleManager.getCurrentActivity();
        // Without a current activity there is nowhere to put the view, so nothing changes and any
        // earlier view stays in place.
        if (adView == null || activity == null) return;
        hide();
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view = adView;
    }

    public void onShown(VivoNativeExpressView adView) {
        // A callback for a view other than the one placed resets shown to false.
        shown = adView != null && adView == view;
    }

    public void hide() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        shown = false;
    }

    public void release() {
        hide();
        view = null;
    }
}
