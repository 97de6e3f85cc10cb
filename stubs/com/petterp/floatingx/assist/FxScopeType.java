// Stand-in for the FloatingX library: where a floating view is shown.
package com.petterp.floatingx.assist;

public enum FxScopeType {
    APP
}
