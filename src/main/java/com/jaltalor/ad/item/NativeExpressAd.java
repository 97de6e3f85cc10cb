package com.jaltalor.ad.item;

import com.StringDecoder;
import com.jaltalor.ad.AdViewHelper;
import com.jaltalor.ad.vivo.AdSlotCallback;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdReporter;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeExpressAd extends BaseAd {

    private final String label = StringDecoder.decode(new byte[]{}, "");
    private final AdParams adParams;    // Vivo 广告配置信息
    private VivoNativeExpressView nativeView;  // Vivo 原生广告视图容器
    private AdSlotCallback expressHelper =new AdSlotCallback();

    public NativeExpressAd(String adId) {
        super(adId);
        AdParams.Builder builder =new AdParams.Builder(adId);
        builder.setVideoPolicy(1);
        builder.setNativeExpressWidth(360);
        adParams = builder.build();
    }

    private final UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {

        /**
         * 素材加载成功时回调。
         */
        @Override
        public void onAdReady(final VivoNativeExpressView unifiedVivoNativeExpressView) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            nativeView= unifiedVivoNativeExpressView;
            setKeywordFree(!AdViewHelper.hasKeywordText(nativeView));
            setExpressSupported(AdViewHelper.isSupportedExpressView(nativeView));
            setClickable(AdViewHelper.canClick(nativeView));//是否能点击
            String scene=""; //广告就绪场景
            if (cached){
                scene = StringDecoder.decode(new byte[]{}, "");
            } else if (preloaded&&fromPool) {
                scene = StringDecoder.decode(new byte[]{}, "");
            }else {
                scene = StringDecoder.decode(new byte[]{}, "");
            }
            AdStateReporter.reportStateWithExtra(adId, AdEvent.LOADED, scene);
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        /**
         * 广告加载或者渲染失败时调用，返回错误码和错误信息。
         */
        @Override
        public void onAdFailed(final VivoAdError error) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state + StringDecoder.decode(new byte[]{}, "") + error);
            AdStateReporter.reportStateWithExtra(adId, AdEvent.FAILED, String.valueOf(error));
            if (state ==AdState.LOADING){
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            if (state == AdState.SHOWING) {
                state =AdState.SHOW_FAILED;
                showListener.onShowFailed(adId);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.SHOWN);
            AdReporter.scheduleReport();
            expressHelper.onShown(view);
            state =AdState.SHOWN;
            showListener.onShown(adId);
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLICKED);
            showListener.onClicked(adId);
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLOSED);
            destroy();
            showListener.onClosed(adId);
        }

    };

    public void setHelper(AdSlotCallback helper) {
        if (helper!=null)
            this.expressHelper =helper;
    }

    @Override
    public boolean isReady(){
        return  expressHelper.isReady();
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state ==AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state =AdState.LOADING;
            UnifiedVivoNativeExpressAd ad = new UnifiedVivoNativeExpressAd(AppLifecycleManager.getCurrentActivity(),this.adParams, this.adListener);
            ad.loadAd();
            loadListener.onLoadRequested(adId);
        }
    }

    public void showAd() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state ==AdState.LOADED) {
            showListener.onShowStart(adId);
            state =AdState.SHOWING;
            TaskScheduler.postOnMain(this::attachView);
            showListener.onShowRequested(adId);
        }
    }

    private void attachView() {
        expressHelper.show(this.nativeView);
    }


    public void pauseAd() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        expressHelper.hide();
        this.state =AdState.PAUSED;
    }

    @Override
    public void destroy() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        if (this.state !=AdState.DESTROYED) {
            this.pauseAd();
            if (expressHelper !=null) {
                expressHelper.release();
            }
            if (nativeView !=null) {
                nativeView.destroy();
                this.nativeView = null;
            }
            this.state =AdState.DESTROYED;
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + adId + ""
                + StringDecoder.decode(new byte[]{}, "")
                + fromPool
                + StringDecoder.decode(new byte[]{}, "")
                + preloaded + StringDecoder.decode(new byte[]{}, "")
                + state + "";
    }

    @Override
    public String getAdType() {
        return "";
    }
}
