// Stand-in for the Vivo union SDK (sign-in service, not rebuilt): exit dialog callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
