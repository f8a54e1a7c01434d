/*
 * Shows a web page in a WebView and lets the page's JavaScript drive the screen around it through
 * an object exposed as c2cAndroidJs. onCreate loads the "url" extra. The WebViewClient records the
 * current url and counts finished pages, and once that count passes 1 it sends later links to
 * WebActivity. The WebChromeClient sizes a progress bar from the screen width and sets the title.
 * Page calls arrive off the main thread, so each call that touches views posts a Message to one of
 * seven Handler subclasses, which make the change on the main thread.
 */
package com.galtezo.www.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.galtezo.www.R;
import com.galtezo.www.network.Urls;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

//查询网页
public class WebTaobaoActivity extends Activity {
	private WebView mainWeb;// 网页
	private ImageButton webBack;
	private ImageButton webShare;
	private TextView loadtips;
	/**
	 * Text and link for the share intent, set by the page through openShare before the share
	 * button is shown.
	 */
	private String shareTitle;
	private String shareUrl;
	private ImageButton webClose;
	private View webLoadJd;
	/**
	 * Screen width in pixels, filled in by getStatusHeight; while it stays 0 the progress bar
	 * keeps a width of 0.
	 */
	private int windowsWidth = 0;
	private TextView WebTitleTxt;
	private RelativeLayout WebLoad;
	/**
	 * When false, both the back key and the back button close the screen instead of stepping back
	 * through history; the page sets it through closeBack and openBack.
	 */
	private boolean gobacke = true;
	/**
	 * Lets onReceivedTitle show a fixed title for the first title received and the page's own
	 * title afterwards.
	 */
	private boolean is_title = false;
	private SharedPreferences USER_DATA;
	/**
	 * Number of onPageFinished calls so far; shouldOverrideUrlLoading compares it against 1.
	 */
	private int count = 0;
	/**
	 * Written on the main thread in onPageStarted and read by isTrustedPage on the JavaScript
	 * bridge thread.
	 */
	private volatile String currentPageUrl;// 当前加载的网页地址
	/**
	 * Each handler is created while the activity is constructed on the main thread, so it binds to
	 * the main looper and runs its messages there.
	 */
	private final showShare shareHandler = new showShare(this);
	private final showLoad showWebLoadHandler = new showLoad(this);
	private final MyHandler showLoadHandler = new MyHandler(this);
	private final webViewClean webViewCleanHandler = new webViewClean(this);
	private final showMsg showMsgHandler = new showMsg(this);
	private final changeTitle changeTitleHandler = new changeTitle(this);
	private final WebHandler showWebHandler = new WebHandler(this);
	/**
	 * Holds the activity weakly so a queued message does not keep it alive. what 1 swaps the back
	 * button for the share button, and what 2 swaps them back.
	 */
	private static class showShare extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public showShare(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			switch (msg.what) {
				case 1:
					activity.webBack.setVisibility(android.view.View.GONE);
					activity.webShare.setVisibility(android.view.View.VISIBLE);
					break;
				case 2:
					activity.webBack.setVisibility(android.view.View.VISIBLE);
					activity.webShare.setVisibility(android.view.View.GONE);
					break;
			}
		}
	}

	private static class showLoad extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public showLoad(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			switch (msg.what) {
				case 1:
					// msg.obj must be non-null here, because toString is called on it. showLoad
					// passes the page's tips string.
					String tips = msg.obj.toString();
					activity.loadtips.setText(tips);
					activity.WebLoad
							.setVisibility(android.view.View.VISIBLE);
					break;
				case 2:
					activity.WebLoad.setVisibility(android.view.View.GONE);
					break;
			}
		}
	}

	/**
	 * Handles signShow, which passes the page's type value straight through as msg.what. 1 shows
	 * webLoadJd and 2 hides it. 3 shows the login error toast, and any other value shows the web
	 * error toast; every value other than 1 hides the bar.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public MyHandler(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			// Drops the message when the activity has already been collected.
			if (activity != null) {
				switch (msg.what) {
					case 1:
						activity.webLoadJd
								.setVisibility(android.view.View.VISIBLE);
						break;
					case 2:
						activity.webLoadJd
								.setVisibility(android.view.View.GONE);
						break;
					case 3:
						Toast.makeText(activity,
								activity.getText(R.string.my_login_error),
								Toast.LENGTH_SHORT).show();
						activity.webLoadJd
								.setVisibility(android.view.View.GONE);
						break;
					default:
						Toast.makeText(activity,
								activity.getText(R.string.home_sing_errorweb),
								Toast.LENGTH_SHORT).show();
						activity.webLoadJd
								.setVisibility(android.view.View.GONE);
						break;
				}
			}
		}
	}
	private static class webViewClean extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public webViewClean(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			// Once history is cleared, canGoBack is false, so the next back press finishes the
			// screen.
			activity.mainWeb.clearHistory();

		}
	}
	private static class showMsg extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public showMsg(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			// Neither this handler nor changeTitle reads msg.what; showMsg and changeTitle leave
			// it at 0.
			String title = (String) msg.obj;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}
	private static class changeTitle extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public changeTitle(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			String title = (String) msg.obj;
			activity.WebTitleTxt.setText(title);
		}
	}
	private static class WebHandler extends Handler {
		private final WeakReference<WebTaobaoActivity> mActivity;
		public WebHandler(WebTaobaoActivity activity) {
			mActivity = new WeakReference<WebTaobaoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebTaobaoActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case 1:
						String tips = msg.obj.toString();
						Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
						// The toast is created before finish, so the page's text still appears
						// while the screen closes.
						activity.finish();
						activity.onDestroy();
						break;
				}
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, and findViews must run before setListener,
		// which attaches listeners to the views it finds.
		setContentView(R.layout.layout_web);
		StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white),true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		findViews();
		setListener();
		Intent intent = this.getIntent();
		String urlVal = intent.getStringExtra("url");
		String titleVal = intent.getStringExtra("title");
		// This title from the intent is shown only until the first onReceivedTitle callback
		// replaces it.
		WebTitleTxt.setText(titleVal);
		mainWeb.loadUrl(urlVal);
		// The load started above reports progress through main-thread callbacks, which cannot run
		// until onCreate returns. windowsWidth is therefore set before the first progress update.
		this.getStatusHeight(this);
	}

	private void findViews() {
		loadtips = (TextView) this.findViewById(R.id.loadtips);
		webLoadJd = (View) this.findViewById(R.id.webLoadJd);
		WebLoad = (RelativeLayout) this.findViewById(R.id.WebLoad);
		webBack = (ImageButton) this.findViewById(R.id.webBack);
		webShare = (ImageButton) this.findViewById(R.id.webShare);
		webClose = (ImageButton) this.findViewById(R.id.webClose);
		webClose.setVisibility(View.GONE);
		WebTitleTxt = (TextView) this.findViewById(R.id.WebTitleTxt);
		mainWeb = (WebView) findViewById(R.id.main_web);
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true);
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mainWeb.setWebViewClient(new WebViewClient() {
			// After the first pages have loaded, further links open in a new WebActivity
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (count > 1) {
					Intent intent = new Intent();
					intent.setClass(WebTaobaoActivity.this, WebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true in both branches means the WebView never follows a link by
				// itself; each link is loaded or handed off explicitly.
				return true;
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				// Hides the overlay that the page may have shown through showLoad, so it does not
				// carry over to the next page.
				WebLoad.setVisibility(android.view.View.GONE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failed content with an empty page before the dialog appears. The
				// dialog's only button closes the screen.
				view.loadData("", "text/html", "UTF-8");
				errorDialog(getText(R.string.point_out).toString(),
						getText(R.string.serverError).toString());
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				WebLoad.setVisibility(android.view.View.GONE);
				// For example, the first finished load makes count 1, so the next link still loads
				// here. After a second finish, count is 2 and later links open in WebActivity.
				count++;
				super.onPageFinished(view, url);
			}
		});
		mainWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int i) {
				loadtips.setText(getText(R.string.loading_tips).toString()
						+ i + "%");
				if (i == 100) {
					WebLoad.setVisibility(android.view.View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd
							.getLayoutParams();
					webLoadJd.getLayoutParams();
					// At 100 percent the bar shrinks to zero width instead of filling the screen.
					pp.width = 0;
					webLoadJd.setLayoutParams(pp);
				} else {
					WebLoad.setVisibility(android.view.View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd
							.getLayoutParams();
					webLoadJd.getLayoutParams();
					// The bar width is that share of the screen width, for example 1080 * 45 / 100
					// = 486 pixels at 45 percent. Integer division truncates the result.
					pp.width = (windowsWidth * i) / 100;
					webLoadJd.setLayoutParams(pp);
				}
			}

			@Override
			public void onReceivedTitle(WebView webView, String s) {
				super.onReceivedTitle(webView, s);
				if (!is_title) {
					// The first title received is replaced with a fixed string; every later title
					// is shown as the page reports it.
					is_title = true;
					WebTitleTxt.setText("淘宝返利");
				} else {
					WebTitleTxt.setText(s);
				}
			}
		});
		// The page reaches every @JavascriptInterface method of androidJs under this name.
		mainWeb.addJavascriptInterface(new androidJs(), "c2cAndroidJs");
	}
	// Reads the screen width (used for the progress bar) when the visible frame has no top offset
	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.top == 0) {
			try {
				// Reads the id of the platform's status_bar_height dimension by reflection and
				// resolves it to pixels. Any of the caught exceptions is printed, and windowsWidth
				// then stays 0.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				int statusBarHeight = activity.getResources()
						.getDimensionPixelSize(x);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				int width = dm.widthPixels;// 获取宽
				windowsWidth = width;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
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
	private void setListener() {
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		// An empty listener makes the overlay clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener);

	}
	private View.OnClickListener webShareListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The shared text is the title, then the share_one string, then the url.
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					shareTitle + WebTaobaoActivity.this.getText(R.string.share_one)
							+ shareUrl);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	};
	private View.OnClickListener loadNull = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	private View.OnClickListener webBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Same rule as the hardware back key in onKeyDown: step back in history if possible
			// and allowed, otherwise close the screen.
			if ((mainWeb.canGoBack()) && (gobacke)) {
				mainWeb.goBack();
			} else {
				finish();
				WebTaobaoActivity.this.onDestroy();
			}
		}
	};
	private View.OnClickListener webCloseListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
			WebTaobaoActivity.this.onDestroy();
		}
	};

	protected void errorDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(getText(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						WebTaobaoActivity.this.onDestroy();
					}
				});
		builder.create().show();
	}
	/**
	 * Returning true consumes the back key in both branches. Other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((mainWeb.canGoBack()) && (gobacke)) {
				mainWeb.goBack();
			} else {
				finish();
				this.onDestroy();
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	/**
	 * Its methods run on the WebView's JavaScript thread, not the main thread. Methods that change
	 * views only post Messages. The preference reads and writes, openNewWindows and the gobacke
	 * toggles act directly.
	 */
	public class androidJs {
		@JavascriptInterface
		public void openNewWindows(String titleVal, String urlVal) {
			Intent advert = new Intent();
			// Opens another instance of this same activity with the given url and title.
			advert.setClass(WebTaobaoActivity.this, WebTaobaoActivity.class);
			advert.putExtra("url", urlVal);
			advert.putExtra("title", titleVal);
			startActivity(advert);
		}
		@JavascriptInterface
		public void signShow(int type) {
			// type becomes msg.what unchanged. See MyHandler for what each value does.
			Message msg = new Message();
			msg.what = type;
			showLoadHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void closeWindows(String tips) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			showWebHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void showMsg(String title) {
			Message msg = new Message();
			msg.obj = title;
			showMsgHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void changeTitle(String title) {
			Message msg = new Message();
			msg.obj = title;
			changeTitleHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public String getUserLike() {
			// Returns an empty string when nothing has been stored under USER_LIKE.
			String like = USER_DATA.getString("USER_LIKE", "");
			return like;
		}
		@JavascriptInterface
		public void setUserLike(String ulike) {
			USER_DATA.edit().putString("USER_LIKE", ulike).commit();
		}
		@JavascriptInterface
		public String getUser() {
			// Returns nothing unless the current page's host matches the host of Urls.ImageROOT.
			if (!isTrustedPage()) {
				return "";
			}
			String userName = USER_DATA.getString("USER_NAME", null);
			String userPwd = USER_DATA.getString("USER_PWD", null);
			if ((userName == null || "".equals(userName))
					|| (userPwd == null || "".equals(userPwd))) {
				return "";
			} else {
				// Both values must be non-empty. For example, name a and password b give
				// "&username=a&pwd=b", ready to append to a query string.
				return "&username=" + userName + "&pwd=" + userPwd;
			}
		}
		@JavascriptInterface
		public void cleanHis() {
			Message msg = new Message();
			msg.what = 1;
			webViewCleanHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void setUser(String username, String userpwd, String usernick) {
			// Each value is committed separately, so the three keys are written one after another.
			USER_DATA.edit().putString("USER_NAME", username).commit();
			USER_DATA.edit().putString("USER_PWD", userpwd).commit();
			USER_DATA.edit().putString("USER_NICK", usernick).commit();
		}

		@JavascriptInterface
		public void showLoad(String tips) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			showWebLoadHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void closeLoad() {
			Message msg = new Message();
			msg.what = 2;
			showWebLoadHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void openShare(String title, String url) {
			Message msg = new Message();
			msg.what = 1;
			// The share text is stored before the message is sent, so it is already in place when
			// the share button becomes visible.
			shareTitle = title;
			shareUrl = url;
			shareHandler.sendMessage(msg);
		}
		@JavascriptInterface
		public void closeShare() {
			Message msg = new Message();
			msg.what = 2;
			shareHandler.sendMessage(msg);
		}
		// 当前网页是否属于本站
		private boolean isTrustedPage() {
			// Reads the volatile field once, so the null check and the parse use the same value.
			String page = currentPageUrl;
			if (page == null) {
				return false;
			}
			// A url without a host, or no page started yet, gives false. Host comparison ignores
			// case.
			String host = Uri.parse(page).getHost();
			String trusted = Uri.parse(Urls.ImageROOT).getHost();
			return host != null && host.equalsIgnoreCase(trusted);
		}
		@JavascriptInterface
		public void closeBack() {
			// Takes effect on the next back press, because both back paths read gobacke each time.
			gobacke = false;
		}

		@JavascriptInterface
		public void openBack() {
			gobacke = true;
		}
	}

}
