/*
 * Hosts a splash ad view. attachView moves it from any old parent into the current activity's
 * content frame, filling the screen. displayView raises it above its siblings. detachView takes it
 * off, and recycle also drops the reference.
 */
package com.jaltalor.ad.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.lifecycle2.AppLifecycleManager;

/**
 * 开屏广告视图的容器: 铺满当前界面
 */
public class FrameAdHolder {
    private View view;

    public void attachView(View adView) {
        Activity activity = AppLifecycleManager.getCurrentActivity();
        // With no current activity the view is not attached, and the earlier reference is kept.
        if (adView == null || activity == null) return;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view = adView;
    }

    /** 广告已显示: 放到最上层 */
    public void displayView(View adView) {
        if (adView != null) {
            adView.bringToFront();
        }
    }

    public void detachView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void recycle() {
        detachView();
        view = null;
    }
}
