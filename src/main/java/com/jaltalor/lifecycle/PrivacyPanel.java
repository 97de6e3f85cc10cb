package com.jaltalor.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.R;
import com.StringDecoder;
import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppSettings;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.game.App;
import com.jaltalor.game.WActivity;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;

import java.util.Objects;

/**
 * 隐私面板管理器
 * <p>
 * 职责：
 * - 管理隐私面板入口按钮，提供查看隐私政策和用户协议的入口
 * - 点击按钮出现对话框，需手动确认
 * - 仅B/C渠道会切换按钮的显示状态
 * <p>
 * 使用示例：
 * PrivacyPanel panel = new PrivacyPanel();
 * panel.show();  // 显示隐私面板
 * panel.hide();  // 隐藏隐私面板
 */
public class PrivacyPanel {

    private boolean initialized = false;
    private static final String panelTag = StringDecoder.decode(new byte[]{}, "");
    private Dialog dialog;

    /**
     * 显示隐私面板
     * <p>
     * 如果之前已初始化，则直接设置为可见；
     * 如果未初始化，则先初始化悬浮窗再显示。
     */
    public void show() {
        initFloatingWindow();
        setViewVisibility(View.VISIBLE);
    }

    /**
     * 隐藏隐私面板
     */
    public void hide() {
        setViewVisibility(View.GONE);
    }

    /**
     * 初始化悬浮窗按钮
     * <p>
     * 仅在首次调用时执行，创建悬浮窗并为按钮添加点击监听器。
     */
    private void initFloatingWindow() {
        if (initialized) return;
        initialized = true;
        FloatingX.install(FxAppHelper.builder()
                .setEnableLog(false)
                .setContext(App.getInstance())
                .setTag(panelTag)
                .setEnableEdgeAdsorption(true)
                .setEdgeAdsorbDirection(ConfigUpdater.FloatingPosition.adsorbDirection)
                .setGravity(ConfigUpdater.FloatingPosition.gravity)
                .setOffsetXY(ConfigUpdater.FloatingPosition.computeTopOffset(), ConfigUpdater.FloatingPosition.computeSideOffset())
                .setLayout(R.layout.privacy_float_view)
                .setScopeType(FxScopeType.APP)
                .build())
                .show();
        if (FloatingX.isInstalled(panelTag)) {
            View baseFloatView = FloatingX.control(panelTag).getView();
            if (baseFloatView != null) {
                View btn = baseFloatView.findViewById(R.id.privacy_button);
                btn.setOnClickListener(this::onFloatingViewClick);
            }
        }
    }

    /**
     * 悬浮窗按钮点击事件处理
     *
     * @param view 被点击的视图
     */
    private void onFloatingViewClick(View view) {
        showPrivacyDialog();
    }

    /**
     * 设置悬浮窗按钮可见性
     * <p>
     * 仅B/C渠道会修改按钮的可见性，其他渠道不做处理。
     * <p>
     * 注意：此方法被show()和hide()调用，用于在初始化后控制按钮显示/隐藏。
     *
     * @param visibility 可见性状态（View.VISIBLE或View.GONE）
     */
    private void setViewVisibility(int visibility) {
        if (!DeviceInfo.isPlatformB && !DeviceInfo.isPlatformC)
            return;

        if (FloatingX.isInstalled(panelTag)) {
            View baseFloatView = FloatingX.control(panelTag).getView();
            if (baseFloatView != null) {
                View btn = baseFloatView.findViewById(R.id.privacy_button);
                btn.setVisibility(visibility);
            }
        }
    }

    private void showPrivacyDialog() {
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new Dialog(Objects.requireNonNull(AppLifecycleManager.getCurrentActivity()), R.style.PrivacyDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.privacy_dialog);
        TextView messageView = dialog.findViewById(R.id.privacy_message);

        Button okButton = dialog.findViewById(R.id.ok_button);

        String text = App.getInstance().getResources().getString(R.string.privacy_message);
        AppSettings appInfo = AdConfigManager.getAppInfo();
        SpannableString spannableString = new SpannableString(text);

        // 设置要高亮显示的部分
        ForegroundColorSpan greenForegroundSpan = new ForegroundColorSpan(ContextCompat.getColor(App.getInstance(), R.color.link_color));

        String keyword = App.getInstance().getResources().getString(R.string.user_agreement);
        int startIndex = text.indexOf(keyword);
        spannableString.setSpan(greenForegroundSpan, startIndex, startIndex + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UrlSpan(appInfo.getProtocolUrl()), startIndex, startIndex + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan greenForegroundSpan2 = new ForegroundColorSpan(ContextCompat.getColor(App.getInstance(), R.color.link_color));
        String keyword2 = App.getInstance().getResources().getString(R.string.privacy_policy);
        int startIndex2 = text.indexOf(keyword2);
        spannableString.setSpan(greenForegroundSpan2, startIndex2, startIndex2 + keyword2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UrlSpan(appInfo.getPrivacyUrl()), startIndex2, startIndex2 + keyword2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

// 设置TextView的文本
        messageView.setText(spannableString);

// 确保链接的点击事件正常工作
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        okButton.setOnClickListener(this::onDialogButtonClick);
        dialog.show();
        okButton.requestFocus();
    }

    private void onDialogButtonClick(View view) {
        dialog.dismiss();

    }

    private static class UrlSpan extends ClickableSpan {

        String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Activity activeActivity = AppLifecycleManager.getCurrentActivity();
            if (null != activeActivity) {
                Intent intent = new Intent(activeActivity, WActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
                activeActivity.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 不使用默认的链接样式（下划线、链接颜色）
        }
    }

    /**
     * 清理并释放Panel资源
     * <p>
     * 关闭对话框并释放悬浮窗资源
     */
    public void dispose() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (initialized) {
            FloatingX.control(panelTag).cancel();
        }
    }
}
