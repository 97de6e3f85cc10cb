// Stand-in for the FloatingX library: the corner a floating view starts from.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    LEFT_OR_TOP(Gravity.LEFT | Gravity.TOP),
    RIGHT_OR_TOP(Gravity.RIGHT | Gravity.TOP),
    LEFT_OR_BOTTOM(Gravity.LEFT | Gravity.BOTTOM),
    RIGHT_OR_BOTTOM(Gravity.RIGHT | Gravity.BOTTOM);

    public final int value;

    FxGravity(int value) {
        this.value = value;
    }
}
