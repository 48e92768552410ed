/*
 * Opens a full-screen WebView and loads the page whose address is the translate_url string
 * resource.
 */
package com.obberio.utils;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.obberio.findmyphonepro.R;

/**
 * Shows the page where users help translate the app.
 */
public class WebTranslate extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.translate_url));
    }
}
