package com.lorlalor.indocapital.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link the page opens inside the same WebView instead of handing it to a browser.
 */
public class SkytradeViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
