// Stand-in for the FloatingX library: the edges a floating view sticks to.
package com.petterp.floatingx.assist;

public enum FxAdsorbDirection {
    LEFT_OR_RIGHT,
    TOP_OR_BOTTOM
}
