/*
 * Shows a fixed web page in a WebView, with a text percentage and a bar whose width follows load
 * progress. createView does all the setup: it finds the views, configures the WebView, starts the
 * load and then calls getStatusHeight, which records the screen width used to scale the bar.
 * MyWebChromeClient turns progress events into the label and the bar width. MyWebClient decides
 * which links the WebView opens itself and hides the loading overlay as pages start and finish.
 */
package com.galtezo.www.fragment;

import android.annotation.TargetApi;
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

public class ShoppingStudyFragment extends BaseFragment {

    private View view;
    private WebView mainWeb;
    private String urlVal;
    private boolean gobacke = true;
    private RelativeLayout WebLoad;
    private TextView loadtips;
    private View webLoadJd;
    /**
     * Screen width in pixels, used to scale the progress bar. It stays 0 until getStatusHeight
     * sets it.
     */
    private int windowsWidth = 0;
    private MQuery mq;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fanli_study, container, false);
        // Locks the host activity to portrait, not only this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        urlVal = "http://www.shop.example/?mod=wap&act=shouTu&ctrl=scjc";
        // The views must be found and the clients attached before loadUrl, so that the first
        // page's progress and link handling go through the custom clients.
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
        // JavaScript and DOM storage are turned on for the page's scripts and local storage. The
        // cache mode follows the default HTTP cache rules.
        mainWeb.getSettings().setJavaScriptEnabled(true);
        mainWeb.getSettings().setDomStorageEnabled(true);
        mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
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
     * Its only stored result is windowsWidth, which is set only when the decor view's visible
     * frame has a top of 0. Otherwise the field keeps its current value.
     */
    public void getStatusHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (rect.top == 0) {
            try {
                // Reads the status bar height resource id by reflection from the platform's
                // internal dimension class and converts it to pixels. Each listed exception is
                // printed, and if one is thrown before the width line, windowsWidth is left
                // unchanged.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                int statusBarHeight = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString());
                int statusHeight = activity.getResources().getDimensionPixelSize(statusBarHeight);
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



	/*
     * 自定义WebChromeClient客户端
	 * onProgressChanged(WebView view, int newProgress) 获取进度
	 * onReceivedTitle(WebView view, String title) 获取页面标题
	 */

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The label is the loading_tips string followed by the percentage, for example the tip
            // text plus "40%".
            loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");
            // At 100 the bar collapses to width 0. Otherwise its width is the progress share of
            // windowsWidth, so 1080 px at 40 gives 1080 * 40 / 100 = 432 px. Multiplying before
            // dividing keeps the integer result; dividing first would make 40 / 100 come out as 0.
            if (newProgress == 100) {
                WebLoad.setVisibility(View.GONE);
                ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                webLoadJd.getLayoutParams();
                pp.width = 0;
                webLoadJd.setLayoutParams(pp);
            } else {
                WebLoad.setVisibility(View.GONE);
                ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                webLoadJd.getLayoutParams();
                pp.width = (windowsWidth * newProgress / 100);
                webLoadJd.setLayoutParams(pp);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }


	/*
     * 自定义WebViewClient客户端
	 * shouldOverrideUrlLoading(WebView view, String url) 处理页面跳转
	 * onPageStarted(WebView view, String url, Bitmap favicon) 页面开始加载
	 * onPageFinished(WebView view, String url) 页面结束加载
	 * onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 加载错误时调用
	 */

    class MyWebClient extends WebViewClient {
        /**
         * A tel: link is handed to the system with an ACTION_VIEW intent and returns true. http
         * and https links return false, so the WebView loads them in place. Any other scheme
         * returns true and is not loaded at all.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } else if (url.startsWith("http:")
                    || url.startsWith("https:")) {// http和https协议开头的执行正常的流程
                result = false;
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The overlay is hidden as each page starts and again when it finishes, as well as on
            // every progress event.
            WebLoad.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Only passes the error on to the default handling. This request-based overload exists
         * from API 23, which the annotation marks.
         */
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebLoad.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }


}
