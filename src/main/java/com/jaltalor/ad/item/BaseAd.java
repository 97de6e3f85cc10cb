/*
 * Base for one ad. It holds the ad's id, a state from AdState, its creation time, flags that
 * subclasses set, and two listeners, one for loading and one for showing. Both listeners start as
 * no-op objects, and setListener and setShowListener ignore null, so callbacks can be invoked
 * without checks. isReady, isLoaded and isExpired all test only whether the state is LOADED.
 * destroy() and release() both end in DESTROYED.
 */
package com.jaltalor.ad.item;

/**
 * 广告基类: 状态, 加载监听与展示监听
 */
public abstract class BaseAd {

    public enum AdState {
        IDLE, LOADING, LOADED, LOAD_FAILED, SHOW_PENDING, SHOWING, SHOWN, SHOW_FAILED,
        PAUSED, CLOSED, DISMISSED, DESTROYED, RELEASED
    }

    /** 加载结果监听 */
    public interface AdShowListener {
        void onLoaded(String adId);

        void onLoadFailed(String adId);

        default void onLoadStart(String adId) {
        }

        default void onLoadRequested(String adId) {
        }
    }

    /** 展示过程监听 */
    public interface AdLoadListener {
        default void onShowStart(String adId) {
        }

        default void onShowRequested(String adId) {
        }

        default void onShowFailed(String adId) {
        }

        default void onShown(String adId) {
        }

        default void onClicked(String adId) {
        }

        default void onClosed(String adId) {
        }

        default void onRewarded(String adId) {
        }
    }

    protected final String adId;
    /**
     * Volatile so that a state written on one thread is seen by readers on another.
     */
    protected volatile AdState state = AdState.IDLE;
    protected String adType = "";
    protected final long loadTime;
    /**
     * startTime is set equal to loadTime, and both come from the wall clock at construction.
     */
    protected final long startTime;
    protected boolean cached;
    protected boolean preloaded;
    protected boolean fromPool;
    protected boolean rewardAllowed;
    /**
     * keywordFree and expressSupported start true, so an ad counts as available until a subclass
     * clears one of them; clickable starts false.
     */
    private boolean keywordFree = true;
    private boolean expressSupported = true;
    private boolean clickable;

    protected AdShowListener loadListener = new AdShowListener() {
        @Override
        public void onLoaded(String adId) {
        }

        @Override
        public void onLoadFailed(String adId) {
        }
    };
    protected AdLoadListener showListener = new AdLoadListener() {
    };

    protected BaseAd(String adId) {
        this.adId = adId;
        this.loadTime = System.currentTimeMillis();
        this.startTime = loadTime;
    }

    public abstract void load();

    public void setListener(AdShowListener listener) {
        if (listener != null) {
            this.loadListener = listener;
        }
    }

    public void setShowListener(AdLoadListener listener) {
        if (listener != null) {
            this.showListener = listener;
        }
    }

    public boolean isReady() {
        return state == AdState.LOADED;
    }

    public boolean isLoaded() {
        return state == AdState.LOADED;
    }

    /** A loaded ad can be shown when it has no keyword text and its view is supported. */
    public boolean isAvailable() {
        // Only these two flags count and the state is not checked, so an ad that never loaded can
        // still report true.
        return keywordFree && expressSupported;
    }

    /** An ad that is no more in the loaded state can not be kept. */
    public boolean isExpired() {
        // Any state other than LOADED counts as expired, IDLE and LOADING included.
        return state != AdState.LOADED;
    }

    public boolean isClickable() {
        return clickable;
    }

    protected void setKeywordFree(boolean keywordFree) {
        this.keywordFree = keywordFree;
    }

    protected void setExpressSupported(boolean expressSupported) {
        this.expressSupported = expressSupported;
    }

    protected void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getAdType() {
        return adType;
    }

    public void destroy() {
        release();
    }

    public void release() {
        state = AdState.DESTROYED;
    }
}
