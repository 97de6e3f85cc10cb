package com.jaltalor.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle.PrivacyPanel;
import com.jaltalor.lifecycle.VivoAccountManager;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;

import app.res.R;

public class AActivity extends UActivity {

    private final PrivacyPanel privacyPanel = new PrivacyPanel();
    protected boolean needsViewReattach = false;
    protected View overlayView;


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, "") + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupOverlay();
    }

    private void setupOverlay() {
        overlayView = LayoutInflater.from(App.getInstance()).inflate(R.layout.overlay, null);
        AppLifecycleManager.setCurrentView(overlayView);
        mUnityPlayer.addViewToPlayer(overlayView, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        // After a stop the overlay is re-added so it stays on top of the player
        if (needsViewReattach) {
            mUnityPlayer.removeViewFromPlayer(overlayView);
            mUnityPlayer.addViewToPlayer(overlayView, false);
            needsViewReattach = false;
        }
        privacyPanel.show();
    }

    @Override
    protected void onPause() {
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        super.onPause();
        privacyPanel.hide();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        needsViewReattach = true;
    }

    @Override
    protected void onDestroy() {
        AppLifecycleManager.clearCurrentView();
        privacyPanel.dispose();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back press is always consumed; on some platforms it opens the exit flow
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DeviceInfo.isPlatformC || DeviceInfo.isPlatformB) {
                VivoAccountManager.exit(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
