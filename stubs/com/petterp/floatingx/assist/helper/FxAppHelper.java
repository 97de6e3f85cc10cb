// Stand-in for the FloatingX library: the settings of an app-wide floating view.
package com.petterp.floatingx.assist.helper;

import android.app.Application;

import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

public final class FxAppHelper {

    public Application context;
    public String tag;
    public int layoutId;
    public FxGravity gravity = FxGravity.LEFT_OR_TOP;
    public FxAdsorbDirection adsorbDirection = FxAdsorbDirection.LEFT_OR_RIGHT;
    public boolean edgeAdsorption;
    public int offsetX;
    public int offsetY;
    public FxScopeType scopeType = FxScopeType.APP;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final FxAppHelper helper = new FxAppHelper();

        /**
         * The argument is ignored in this stub; in FloatingX it turns the library's logging on or
         * off.
         */
        public Builder setEnableLog(boolean enable) { return this; }

        public Builder setContext(Application context) { helper.context = context; return this; }

        public Builder setTag(String tag) { helper.tag = tag; return this; }

        public Builder setEnableEdgeAdsorption(boolean enable) { helper.edgeAdsorption = enable; return this; }

        public Builder setEdgeAdsorbDirection(FxAdsorbDirection direction) { helper.adsorbDirection = direction; return this; }

        public Builder setGravity(FxGravity gravity) { helper.gravity = gravity; return this; }

        public Builder setOffsetXY(int x, int y) { helper.offsetX = x; helper.offsetY = y; return this; }

        public Builder setLayout(int layoutId) { helper.layoutId = layoutId; return this; }

        public Builder setScopeType(FxScopeType scopeType) { helper.scopeType = scopeType; return this; }

        public FxAppHelper build() { return helper; }
    }
}
