/*
 * Shows a web page with JavaScript turned on and navigation kept inside the WebView. The page's
 * reported title replaces the app name in the title bar.
 */
package com.lorlaren.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

/**
 * Shows the page of the "http_url" extra; the title bar follows the page's title.
 */
public class WebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        setTitle(R.string.app_name);
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is off by default in a WebView; this turns it on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
        });
        String url = getIntent().getStringExtra("http_url");
        // Without the extra, nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

}
