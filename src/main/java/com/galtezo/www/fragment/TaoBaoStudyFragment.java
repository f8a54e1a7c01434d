/*
 * Shows a fixed help page in an embedded WebView with JavaScript and DOM storage on, holding the
 * screen in portrait. createView inflates the layout, wires the views and clients in findViews,
 * starts the page load, then reads the screen width through getStatusHeight. The width is stored
 * in windowsWidth, which the chrome client uses to stretch a progress strip as the page loads. The
 * page client keeps http and https links inside the WebView, hands tel: links to the system, and
 * refuses every other scheme.
 */
package com.galtezo.www.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.network.MQuery;

import java.lang.reflect.Field;

/**
 * Lint is silenced because findViews turns JavaScript on for the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TaoBaoStudyFragment extends BaseFragment {
    private MQuery mq;
    private WebView mainWeb;
    /**
     * 等待的payoad
     **/
    private RelativeLayout WebLoad;
    private TextView loadtips;
    /**
     * Progress strip whose width is set in pixels from the load percentage.
     */
    private View webLoadJd;
    private View view;
    /**
     * 加载网页地址
     **/
    private String urlVal;
    /**
     * 屏幕宽度
     **/
    private int windowsWidth=0;

    private boolean gobacke = true;

    /**
     * findViews must run before loadUrl, because it assigns mainWeb and attaches the clients that
     * report progress. Without it the load would start on a null view or with no progress
     * handling.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fanli_study, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        urlVal = "http://www.shop.example/?mod=wap&act=help&ctrl=course";
        findViews();
        mainWeb.loadUrl(urlVal);
        getStatusHeight(getActivity());
        return view;
    }

    private void findViews() {
        loadtips = (TextView) view.findViewById(R.id.loadtips);
        webLoadJd = view.findViewById(R.id.webLoadJd);
        WebLoad = (RelativeLayout) view.findViewById(R.id.WebLoad);
        mainWeb = (WebView) view.findViewById(R.id.main_web);
        WebSettings webSettings = mainWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        MyWebClient myWebClient = new MyWebClient();
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        mainWeb.setWebViewClient(myWebClient);
        mainWeb.setWebChromeClient(myWebChromeClient);
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
    }

    @Override
    public void initView() {
    }

    /**
     * Each progress report rewrites the percentage text and hides the WebLoad overlay. The strip
     * width is set to windowsWidth times newProgress over 100, using integer division. For
     * example, a width of 1080 at 40 percent gives 432 pixels. At 100 percent the width returns to
     * 0, so the strip disappears once loading ends.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");
            if (newProgress == 100) {
                WebLoad.setVisibility(View.GONE);
                ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                pp = webLoadJd.getLayoutParams();
                pp.width = 0;
                webLoadJd.setLayoutParams(pp);
            } else {
                WebLoad.setVisibility(View.GONE);
                ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                pp = webLoadJd.getLayoutParams();
                pp.width = windowsWidth * newProgress / 100;
                webLoadJd.setLayoutParams(pp);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Returning false lets the WebView load the link itself, which happens only for http: and
     * https:. A tel: link is opened as an ACTION_VIEW intent instead. Any other scheme returns
     * true and is not loaded.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = true;
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                ret = false;
            }
            return ret;
        }

        /**
         * The overlay is hidden as soon as a page starts, so it is not shown for the rest of the
         * load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebLoad.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Hides the overlay again when the page finishes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            WebLoad.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

    }

    /**
     * Screen width is recorded only when the visible frame's top edge is 0. In that case it looks
     * up the internal status_bar_height dimension by reflection and resolves its pixel size, which
     * is discarded. It then stores the display width in windowsWidth inside the same try block. If
     * the top edge is nonzero, or any reflection step throws, windowsWidth stays 0 and the
     * progress strip keeps zero width.
     */
    public void getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                activity.getResources().getDimensionPixelSize(x);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                windowsWidth = dm.widthPixels;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
