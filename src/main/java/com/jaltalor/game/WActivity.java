package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.StringDecoder;

/** Shows the page whose URL SActivity and PrivacyPanel put in its extra. */
public class WActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
