/*
 * In-app browser that loads the url extra with JavaScript and DOM storage turned on. The header
 * shows the title extra when one is given and otherwise follows the loaded page's title. Back,
 * from either the header button or the system key, first steps back through the page history and
 * closes the screen only when there is no history left.
 */
package com.galtezo.www.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galtezo.www.R;

/**
 * 应用内浏览器：打开 extra "url"，标题为 extra "title" 或网页标题
 */
public class WebActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.back).setOnClickListener(this);
        // Declared final so the chrome client can read it; a non-empty value pins the header,
        // while null or empty lets page titles fill it.
        final String name = getIntent().getStringExtra("title");
        title.setText(name);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(name)) {
                    title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first; only when none is left does the screen close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
