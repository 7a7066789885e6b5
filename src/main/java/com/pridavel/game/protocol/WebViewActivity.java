/*
 * Shows a full-screen WebView that loads the URL passed in the "web_view_url" intent extra.
 */
package com.pridavel.game.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("web_view_url"));
    }
}
