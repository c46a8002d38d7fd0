/*
 * Opens one web page in a WebView: the address comes from the trading_view_url string resource,
 * and the page loads with JavaScript enabled and SkytradeViewClient set as its WebViewClient.
 */
package com.lorlalor.indocapital.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.base.BaseActivity;
import com.lorlalor.indocapital.utils.SkytradeViewClient;

/**
 * Shows the chart page, whose address is the trading_view_url resource, in a WebView.
 */
public class ActTradingView extends BaseActivity {

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_view);

        mWebView = (WebView) findViewById(R.id.web_view);
        // Set before loadUrl, so the client is already in place for the first page load.
        mWebView.setWebViewClient(new SkytradeViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getString(R.string.trading_view_url));
    }
}
