package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.StringDecoder;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppSettings;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;
import com.jaltalor.lifecycle2.TaskScheduler;

import app.res.R;

public class SActivity extends Activity {

    private static final String decodedKey = StringDecoder.decode(new byte[]{}, "");
    protected View agreementView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }

        if (!ConfigUpdater.PrivacyConsent.isConsentGiven() && !DeviceInfo.isPlatformA) {
            showAgreement();
        } else {
            scheduleNavigation(2);
        }
    }

    private void scheduleNavigation(int delaySeconds) {
        App.getInstance().init();
        AppLifecycleManager.scheduleInit();
        TaskScheduler.scheduleSeconds(this::navigateToMain, delaySeconds);
    }

    private void navigateToMain() {
        startActivity(new Intent(App.getInstance(), MainActivity.class));
        finish();
    }

    private void showAgreement() {
        agreementView = findViewById(R.id.agreement_panel);
        TextView message = agreementView.findViewById(R.id.agreement_text);
        Button disagree = agreementView.findViewById(R.id.disagree_button);
        Button agree = agreementView.findViewById(R.id.agree_button);

        AppSettings settings = AdConfigManager.getAppInfo();

        String total = getResources().getString(R.string.agreement_text);
        SpannableString sp = new SpannableString(total);

        ForegroundColorSpan fSpan1 = new ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.link_color));
        String seg1Text = getResources().getString(R.string.protocol_link);
        int seg1Start = total.indexOf(seg1Text);
        sp.setSpan(fSpan1, seg1Start, seg1Start + seg1Text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UrlSpan(settings.getProtocolUrl()), seg1Start, seg1Start + seg1Text.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String seg2Text = getResources().getString(R.string.privacy_link);
        int seg2Start = total.indexOf(seg2Text);
        ForegroundColorSpan fSpan2 = new ForegroundColorSpan(
            ContextCompat.getColor(this, R.color.link_color));
        sp.setSpan(fSpan2, seg2Start, seg2Start + seg2Text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UrlSpan(settings.getPrivacyUrl()), seg2Start, seg2Start + seg2Text.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setText(sp);
        message.setMovementMethod(LinkMovementMethod.getInstance());

        agree.setOnClickListener(this::onAgree);
        disagree.setOnClickListener(this::onDisagree);
        TaskScheduler.postOnMainDelaySeconds(() -> revealAgreement(agree), 2);
    }

    private void onAgree(View source) {
        ConfigUpdater.PrivacyConsent.giveConsent();
        agreementView.setVisibility(View.GONE);
        scheduleNavigation(0);
    }

    private void onDisagree(View source) {
        Toast.makeText(this, R.string.disagree_toast, Toast.LENGTH_LONG).show();
        finish();
    }

    private void revealAgreement(Button agree) {
        agreementView.setVisibility(View.VISIBLE);
        agree.requestFocus();
    }

    private class UrlSpan
        extends ClickableSpan {

        String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        public void onClick(View widget) {
            Intent intent = new Intent(SActivity.this, WActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), this.url);
            SActivity.this.startActivity(intent);
        }

        // No link styling here; the colour comes from the separate ForegroundColorSpan
        public void updateDrawState(TextPaint ds) {
        }
    }
}
