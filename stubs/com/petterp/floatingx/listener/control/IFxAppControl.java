// Stand-in for the FloatingX library: control of one installed floating view.
package com.petterp.floatingx.listener.control;

import android.view.View;

public interface IFxAppControl {
    void show();

    View getView();

    void cancel();
}
