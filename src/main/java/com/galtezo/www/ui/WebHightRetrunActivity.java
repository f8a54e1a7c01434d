/*
 * Opens a mall page from the url extra inside the app, with the mall logo from img and the highest
 * rebate from fan in the header. showRuls builds a popup that shows the same logo and rebate and
 * loads the ruls page into its own WebView. The popup opens when tv_ruls is tapped, or
 * automatically on entry when pop_type is "1". As in WebActivity, Back walks the page history
 * before closing.
 */
package com.galtezo.www.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.widget.PopupWindowUtils;

/**
 * 商城返利：在应用内打开商城页面（url），顶部显示商城 logo（img）与最高返利（fan），
 * “返利规则”弹窗显示规则页面（ruls）；pop_type 为 "1" 时进入页面先弹出规则
 */
public class WebHightRetrunActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private TextView title;
    private PopupWindowUtils popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_hight_return);
        title = (TextView) findViewById(R.id.tv_title);
        // This is only the starting title; onReceivedTitle replaces it as soon as a page reports
        // its title.
        title.setText("商城返利");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_ruls).setOnClickListener(this);
        ImageUtils.setImage(this, getIntent().getStringExtra("img"), (ImageView) findViewById(R.id.iv_logo));
        ((TextView) findViewById(R.id.tv_fan)).setText("最高返" + getIntent().getStringExtra("fan"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Unlike WebActivity, there is no title extra here, so every page title overwrites
                // the header.
                title.setText(pageTitle);
            }
        });
        // A missing or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
        if ("1".equals(getIntent().getStringExtra("pop_type"))) {
            // Posting defers the popup until the WebView has been laid out and attached, since it
            // serves as the popup's anchor.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    showRuls();
                }
            });
        }
    }

    //返利规则弹窗
    private void showRuls() {
        // Each call inflates a fresh view, builds a new popup stored in popWindow and reloads the
        // rules page.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_mall_ruls, null);
        ImageUtils.setImage(this, getIntent().getStringExtra("img"), (ImageView) view.findViewById(R.id.iv_logo));
        ((TextView) view.findViewById(R.id.tv_fan)).setText("最高返" + getIntent().getStringExtra("fan"));
        WebView rulsWeb = (WebView) view.findViewById(R.id.ruls_web);
        // The rules WebView keeps its default settings; a missing or empty ruls extra leaves it
        // blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ruls"))) {
            rulsWeb.loadUrl(getIntent().getStringExtra("ruls"));
        }
        popWindow = new PopupWindowUtils(this, view);
        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Shown at the centre of the window, with webView giving the window to attach to.
        popWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_ruls:
                showRuls();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
