// Stand-in for the FloatingX library: shows a layout as a floating view on top of the resumed activity, moving with it.
package com.petterp.floatingx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.petterp.floatingx.listener.control.IFxAppControl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FloatingX {

    private static final Map<String, AppControl> controls = new ConcurrentHashMap<>();

    private FloatingX() {}

    public static IFxAppControl install(FxAppHelper helper) {
        AppControl control = new AppControl(helper);
        controls.put(helper.tag, control);
        return control;
    }

    public static boolean isInstalled(String tag) {
        return controls.containsKey(tag);
    }

    public static IFxAppControl control(String tag) {
        return controls.get(tag);
    }

    /**
     * The view is never made draggable in this stub, and edge adsorption and its direction are
     * stored but not applied, unlike FloatingX, where the floating view can be dragged and snaps
     * to an edge.
     */
    private static final class AppControl implements IFxAppControl, Application.ActivityLifecycleCallbacks {
        private final FxAppHelper helper;
        private final View view;
        private boolean showing;

        AppControl(FxAppHelper helper) {
            this.helper = helper;
            this.view = LayoutInflater.from(helper.context).inflate(helper.layoutId, null);
            helper.context.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void show() {
            // Only sets a flag in this stub, so the view first appears when an activity next
            // finishes resuming; FloatingX shows it on the current activity at once.
            showing = true;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void cancel() {
            showing = false;
            detach();
            helper.context.unregisterActivityLifecycleCallbacks(this);
            controls.remove(helper.tag);
        }

        private void detach() {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            if (!showing) return;
            detach();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, helper.gravity.value);
            params.leftMargin = params.rightMargin = helper.offsetX;
            params.topMargin = params.bottomMargin = helper.offsetY;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (view.getParent() != null && view.getRootView() == activity.getWindow().getDecorView()) {
                detach();
            }
        }
    }
}
