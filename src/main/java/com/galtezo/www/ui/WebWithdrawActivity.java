/*
 * Hosts a web page in a WebView for the withdrawal flow, opened with "url" and "title" extras, and
 * exposes an androidJs object to page script as "c2cAndroidJs". Bridge methods are called off the
 * main thread, so the ones that touch views post a Message to one of the Handler fields, which
 * apply the change on the looper of the thread that built the activity. The WebViewClient and
 * WebChromeClient keep currentPageUrl, the title and the progress bar in step with loading, and
 * currentPageUrl gates getUser. The gobacke flag, toggled by script, decides whether the back
 * button and back key walk page history or close the screen.
 */
package com.galtezo.www.ui;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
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
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.Token;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

//提现网页
public class WebWithdrawActivity extends Activity {
	private TextView loadtips ;
	private View webLoadJd ;
	private RelativeLayout WebLoad ;
	private ImageButton webBack ;
	private TextView webClose ;
	private ImageButton webShare ;
	private TextView WebTitleTxt ;
	private String shareTitle ;
	private String shareUrl ;
	/**
	 * Full screen width in pixels, used to scale the progress bar. Only getStatusHeight sets it,
	 * and if that method never reaches its assignment it stays 0, so every progress width computes
	 * to 0.
	 */
	private int windowsWidth = 0 ; //默认浏览器宽度
	private WebView mainWeb ;
	private SharedPreferences USER_DATA ; //用户信息存储
	/**
	 * When false, the back button and back key close the activity even if the WebView has history;
	 * page script flips it through closeBack and openBack.
	 */
	private boolean gobacke = true ;
	/**
	 * Written on the main thread in onPageStarted and read on the bridge thread in isTrustedPage,
	 * so it is volatile to let the bridge see the latest URL.
	 */
	private volatile String currentPageUrl ; //当前加载的网页地址

	/**
	 * The order matters: views and listeners must exist before loadUrl, because the clients set up
	 * in findViews use them. The width is read after loadUrl, which still comes before the first
	 * progress callback, because those callbacks are delivered on the main thread once onCreate
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_withdraw);
		StatusBarCompat.setStatusBarColor(this,ContextCompat.getColor(this, R.color.white),true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE) ;
		findViews ();
		setListener();
		String urlVal = getIntent().getStringExtra("url");
		String titleVal = getIntent().getStringExtra("title");
		WebTitleTxt.setText(titleVal);
		mainWeb.loadUrl(urlVal);
		getStatusHeight(this); //获取宽度用于加载
	}
	/*
	 * 初始化页面控件
	 * */
	private void findViews () {
		loadtips = (TextView)this.findViewById(R.id.loadtips); //加载提示
		webLoadJd = this.findViewById(R.id.webLoadJd); //进度条
		WebLoad = (RelativeLayout)this.findViewById(R.id.WebLoad); //进度条
		webBack = (ImageButton)this.findViewById(R.id.webBack); //返回按钮
		webShare = (ImageButton)this.findViewById(R.id.webShare); //分享按钮
		webClose = (TextView)this.findViewById(R.id.webClose); //关闭按钮
		WebTitleTxt = (TextView)this.findViewById(R.id.WebTitleTxt); //标题
		mainWeb = (WebView)this.findViewById(R.id.main_web);
		// JavaScript and DOM storage let page script run and call the c2cAndroidJs bridge that is
		// registered at the end of this method.
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true); //开启本地DOM存储
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
		mainWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			// Each navigation records its URL first, so isTrustedPage judges getUser calls against
			// the page now loading. It also hides the WebLoad overlay that showLoad may have left
			// visible.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 网页加载开始时调用，隐藏加载提示
				currentPageUrl = url ;
				WebLoad.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failed page with an empty document, then shows the error dialog,
				// whose OK button closes the activity.
				view.loadData("", "text/html", "UTF-8");
				errorDialog(getText(R.string.point_out).toString(),getText(R.string.serverError).toString()) ;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// 网页加载完毕时回调，隐藏加载提示
				WebLoad.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// Progress sets the width of webLoadJd as a fraction of windowsWidth, and every progress
		// update also hides WebLoad.
		mainWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 网页加载进度改变时调用
				loadtips.setText(getText(R.string.loading_tips).toString()+newProgress+"%");
				// At 100 the bar is reset to zero width rather than left full, so the next load
				// starts from an empty bar.
				if(newProgress == 100) {
					//加载完成，进度条归零
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp = webLoadJd.getLayoutParams();
					pp.width = 0;
					webLoadJd.setLayoutParams(pp);
				}else{
					//按进度更新进度条宽度
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp = webLoadJd.getLayoutParams();
					// Multiplies before dividing, in integer math: with windowsWidth 1080 and
					// progress 40, 1080 * 40 / 100 gives 432 pixels. Dividing first would give 0
					// for any progress below 100.
					pp.width = windowsWidth * newProgress / 100;
					webLoadJd.setLayoutParams(pp);
				}
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each page's own title replaces the title passed in the intent; changeTitle can
				// override it again later.
				WebTitleTxt.setText(title);
			}
			//点击确认提示
			@Override
			public boolean onJsAlert(WebView view, String url, final String message,JsResult result) {
				// Shows alert() text in a native dialog. result.confirm() runs right after show(),
				// so page script resumes without waiting for the button press.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("提示信息").setMessage(message).setPositiveButton("确定",new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	L.i("message");
		            	// Only this exact message text makes the OK button open
		            	// PersonalMsgActivity, passing on this activity's "phone" extra; any other
		            	// message just dismisses the dialog.
		            	if(message.equals("没有绑定支付宝，请先绑定")){
			        		Intent accountPassword = new Intent(WebWithdrawActivity.this,PersonalMsgActivity.class);
			        		accountPassword.putExtra("phone", getIntent().getStringExtra("phone"));
			        		startActivity(accountPassword);
		            	}
		            }
		        });
				//禁用返回键
				builder.setOnKeyListener(new AlertDialog.OnKeyListener() {
		            // Returning true consumes every key, including back, so with
		            // setCancelable(false) the dialog closes only through its button.
		            @Override
		            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		            	Log.v("onJsAlert","keyCode==" + keyCode + "event=" + event);
		            	return true;
		            }
		        });

				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// Returning true after confirm tells the WebView the alert was handled, so it
				// shows no dialog of its own.
				result.confirm();
				return true;
			}
		});
		//下面的这个设置就是增加原生对象通过什么别名访问到页面语言，在JS里面进行访问
		mainWeb.addJavascriptInterface(new androidJs(), "c2cAndroidJs");
	}
	/*
	 * 获取状态栏高度，并记录屏幕宽度
	 */
	public void getStatusHeight(Activity activity) {
	    // Despite the name, the only lasting effect is setting windowsWidth; the status bar height
	    // computed here is discarded.
	    Rect frame = new Rect();
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    //获取手机状态栏高度
	    if (frame.top == 0) {
	        // The whole lookup, including the width read, runs only when the visible frame's top
	        // is 0. With a nonzero top, windowsWidth keeps its current value.
	        int statusBarHeight = 0;
	        try {
	            // Reads the framework's status_bar_height resource id by reflection and converts
	            // it to pixels. Any caught exception skips the width read below and is only
	            // printed.
	            Class<?> c = Class.forName("com.android.internal.R$dimen");
	            Object o = c.newInstance();
	            Field field  = c.getField("status_bar_height");
	            statusBarHeight = Integer.parseInt(field.get(o).toString());
	            @SuppressWarnings("unused")
				int sbar = activity.getResources().getDimensionPixelSize(statusBarHeight);
	            //获得宽度
				DisplayMetrics dm = new DisplayMetrics();
				// The width read sits inside the same try block, so it happens only after the
				// reflective lookup succeeds.
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				windowsWidth = dm.widthPixels; // 屏幕宽度（像素）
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
	/*
	 * 设置点击事件
	 * */
	private void setListener () {
		// Clicks on the WebLoad overlay go to an empty listener, so the overlay consumes touches
		// instead of passing them to the views beneath.
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener) ;
	}
	/*
	 * 分享事件
	 * */
	private View.OnClickListener webShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shares plain text built from shareTitle, the share_one string and shareUrl. Only
			// openShare sets those two fields, so before that call they are null and appear as
			// "null".
			Intent sendIntent = new Intent();  
			sendIntent.setAction(Intent.ACTION_SEND);  
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle
					+ getText(R.string.share_one) + shareUrl );
			sendIntent.setType("text/plain"); 
			startActivity(sendIntent);  
		}
	};
	/*
	 * 无事件
	 * */
	private View.OnClickListener loadNull = new View.OnClickListener () {
		@Override
		public void onClick(View v) {
		}
	};
	/*
	 * 返回事件
	 * */
	private View.OnClickListener webBackListener = new View.OnClickListener () {
		@Override
		public void onClick(View v) {
			// Same rule as the back key in onKeyDown: go back in page history only if there is
			// history and script has not called closeBack; otherwise close the screen.
			if(mainWeb.canGoBack() && gobacke){
				mainWeb.goBack();
			}else{
				finish();
				onDestroy();
			}
		}
	};
	/*
	 * 提现记录事件
	 * */
	private View.OnClickListener webCloseListener = new View.OnClickListener () {
		@Override
		public void onClick(View v) {
			// Despite its name, webClose opens the withdrawal record page in WebActivity, built
			// from Urls.ImageROOT and the user's token. This screen stays open beneath it.
			Intent intent = new Intent(WebWithdrawActivity.this ,WebActivity.class);
			intent.putExtra("url", Urls.ImageROOT + "drawals&ctrl=record&token="+ Token.getToken(WebWithdrawActivity.this));
			startActivity(intent);
		}
	};
	//访问服务器错误时提示dialog
	protected void errorDialog(String title,String msg){
		// Only the OK button finishes the activity; dismissing the dialog any other way leaves the
		// blank page showing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(getText(R.string.confirm),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				onDestroy();
			}
		});
		builder.create().show();
	}
	/*
	 * handler改变页面加载状态
	 * */
	private static class MyHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a finished activity in memory; the
         * null check below drops messages that arrive after it is collected.
         */
        private final WeakReference<WebWithdrawActivity> mActivity;
        public MyHandler(WebWithdrawActivity activity) {
        	mActivity = new WeakReference<WebWithdrawActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
        	WebWithdrawActivity activity = mActivity.get();
            if (activity != null) {
            	// msg.what comes straight from signShow's argument. 1 shows webLoadJd and 2 hides
            	// it; 3 hides it and toasts my_login_error; any other value toasts
            	// home_sing_errorweb and hides it.
            	switch(msg.what) {
            		case 1 :
            			activity.webLoadJd.setVisibility(View.VISIBLE);
            			break ;
            		case 2 : //隐藏加载条
            	    	activity.webLoadJd.setVisibility(View.GONE);
            			break ;
            		case 3 : //隐藏加载条 ,提示网络错误
            	    	Toast.makeText(activity, activity.getText(R.string.my_login_error), Toast.LENGTH_SHORT).show();
            	    	activity.webLoadJd.setVisibility(View.GONE);
            			break ;
            		default: //错误
		        		Toast.makeText(activity, activity.getText(R.string.home_sing_errorweb), Toast.LENGTH_SHORT).show();
		        		activity.webLoadJd.setVisibility(View.GONE);
		        		break; 
            	}
            }
        }
    }
    /**
     * Created while the activity is constructed, so, like the other handler fields, it runs
     * handleMessage on that thread's looper.
     */
    private final MyHandler showLoadHandler = new MyHandler(this);
	//开启分享按钮显示
    private final showShare shareHandler = new showShare(this);
	/**
	 * Swaps the back button and the share button: what 1 shows share and hides back, what 2
	 * restores back and hides share, and other codes do nothing.
	 */
	private static class showShare extends Handler {
		private final WeakReference<WebWithdrawActivity> mActivity;
		public showShare(WebWithdrawActivity activity) {
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebWithdrawActivity activity = mActivity.get();
			switch(msg.what) {
        		case 1: //开启
        			activity.webBack.setVisibility(View.GONE);
        			activity.webShare.setVisibility(View.VISIBLE);
        			break;
        		case 2: //关闭
        			activity.webBack.setVisibility(View.VISIBLE);
        			activity.webShare.setVisibility(View.GONE);
        			break;
			}
		}
	}
	//开启网页内容加载条
    private final showLoad showWebLoadHandler = new showLoad(this);
	/**
	 * what 1 shows the WebLoad overlay with msg.obj as its text, and what 2 hides it. Page loading
	 * also hides it in onPageStarted, onPageFinished and onProgressChanged.
	 */
	private static class showLoad extends Handler {
		private final WeakReference<WebWithdrawActivity> mActivity;
		public showLoad(WebWithdrawActivity activity) {
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebWithdrawActivity activity = mActivity.get();
			switch(msg.what) {
        		case 1: //开启
        			String tips = msg.obj.toString() ;
        			activity.loadtips.setText(tips);
        			activity.WebLoad.setVisibility(View.VISIBLE);
        			break;
        		case 2: //关闭
        			activity.WebLoad.setVisibility(View.GONE);
        			break;
			}
		}
	}
	//清理历史网页浏览记录
    private final webViewClean webViewCleanHandler = new webViewClean(this);
	/**
	 * Clears the WebView's back history whatever the message code. Until the page navigates again,
	 * the back button and key then close the screen.
	 */
	private static class webViewClean extends Handler {
		private final WeakReference<WebWithdrawActivity> mActivity;
		public webViewClean(WebWithdrawActivity activity) {
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
		@SuppressLint("NewApi") @Override
		public void handleMessage(Message msg) {
			WebWithdrawActivity activity = mActivity.get();
			activity.mainWeb.clearHistory();
		}
	}
	//消息通知
    private final showMsg showMsgHandler = new showMsg(this);
	/**
	 * Toasts msg.obj as text; msg.what is not read.
	 */
	private static class showMsg extends Handler {
		private final WeakReference<WebWithdrawActivity> mActivity;
		public showMsg(WebWithdrawActivity activity) {
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebWithdrawActivity activity = mActivity.get();
			String title = (String) msg.obj ;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}
	//改变标题
    private final changeTitle changeTitleHandler = new changeTitle(this);
	/**
	 * Sets the top title to msg.obj; the next page load's onReceivedTitle replaces it.
	 */
	private static class changeTitle extends Handler {
		private final WeakReference<WebWithdrawActivity> mActivity;
		public changeTitle(WebWithdrawActivity activity) {
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			WebWithdrawActivity activity = mActivity.get();
			String title = (String) msg.obj ;
			activity.WebTitleTxt.setText(title);
		}
	}
	//提示后关闭当前页面
    private final WebHandler showWebHandler = new WebHandler(this);
	/**
	 * what 1 toasts msg.obj and then finishes the activity; other codes are ignored.
	 */
	private static class WebHandler extends Handler {
		private final WeakReference<WebWithdrawActivity> mActivity;
		public WebHandler(WebWithdrawActivity activity) {
			mActivity = new WeakReference<WebWithdrawActivity>(activity);
		}
		@SuppressLint("ShowToast") @Override
		public void handleMessage(Message msg) {
			WebWithdrawActivity activity = mActivity.get();
			if (activity != null) {
            	switch(msg.what) {
            		case 1 :
						String tips = msg.obj.toString() ;
            			Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
        				activity.finish();
        				activity.onDestroy();
            			break ;
            		default:
		        		break; 
            	}
            }
		}
	}
	//JS调用安卓方法
    public class androidJs{
    	//打开新窗口
    	@JavascriptInterface
    	public void openNewWindows(String titleVal ,String urlVal) {
    		// Opens another instance of this activity for the given URL and title. It carries no
    		// "phone" extra, so the alert branch in the new page forwards null.
    		Intent advert = new Intent() ;
        	advert.setClass(WebWithdrawActivity.this ,WebWithdrawActivity.class);
			advert.putExtra("url", urlVal);
			advert.putExtra("title", titleVal);
			startActivity(advert);
    	}
    	//改变加载条状态
        @JavascriptInterface
        public void signShow(int type) {
        	// The page's int becomes msg.what unchanged, so MyHandler's switch decides what it
        	// means.
        	Message msg = new Message() ;
        	msg.what = type;
    		showLoadHandler.sendMessage(msg) ;
        }
        //关闭当前页面
        @JavascriptInterface
        public void closeWindows(String tips) {
        	Message msg = new Message() ;
        	msg.what = 1;
        	msg.obj = tips;
    		showWebHandler.sendMessage(msg) ;
        }
      //显示提示消息
  	    @JavascriptInterface
        public void showMsg(String title) {
        	Message msg = new Message() ;
        	msg.obj = title;
        	showMsgHandler.sendMessage(msg) ;
        }
      //改变顶部标题
  	    @JavascriptInterface
        public void changeTitle(String title) {
        	Message msg = new Message() ;
        	msg.obj = title;
        	changeTitleHandler.sendMessage(msg) ;
        }
      //获取用户喜好信息
  	    @JavascriptInterface
        public String getUserLike() {
        	// Returns "" when nothing is stored under USER_LIKE.
        	String like = USER_DATA.getString("USER_LIKE" , "") ;
        	return like ;
        }
      //记录用户喜好信息
  	    @JavascriptInterface
        public void setUserLike(String ulike) {
        	// commit() writes synchronously on the calling bridge thread, and its boolean result
        	// is ignored.
        	USER_DATA.edit().putString("USER_LIKE" , ulike).commit() ;
        }
        //获取用户信息
        @JavascriptInterface
        public String getUser() {
        	// Credentials are returned only while the current page's host matches the host of
        	// Urls.ImageROOT.
        	if(!isTrustedPage()) {
        		return "" ;
        	}
        	String userName = USER_DATA.getString("USER_NAME", null);
        	String userPwd = USER_DATA.getString("USER_PWD", null);
        	// Both values must be present and non-empty. The result is a query-string fragment
        	// such as "&username=a&pwd=b", with the values inserted as stored and not URL-encoded.
        	if(userName != null && !userName.isEmpty() && userPwd != null && !userPwd.isEmpty()) {
        		return "&username="+userName+"&pwd="+userPwd ;
        	}else{
        		return "" ;
        	}
        }
        //清理历史记录
  	    @JavascriptInterface
        public void cleanHis() {
        	Message msg = new Message() ;
        	msg.what = 1;
    		webViewCleanHandler.sendMessage(msg) ;
        }
        //存储用户信息
  	    @JavascriptInterface
        public void setUser(String username,String userpwd , String usernick) {
  	    	// Each value gets its own edit and commit, so the three keys are written one after
  	    	// another rather than in one commit.
  	    	USER_DATA.edit().putString("USER_NAME", username).commit() ;
  	    	USER_DATA.edit().putString("USER_PWD", userpwd).commit() ;
  	    	USER_DATA.edit().putString("USER_NICK", usernick).commit() ;
        }
  	    //显示加载条
  	    @JavascriptInterface
        public void showLoad(String tips) {
        	Message msg = new Message() ;
        	msg.what = 1;
        	msg.obj = tips;
    		showWebLoadHandler.sendMessage(msg) ;
        }
  	    //关闭加载条
  	    @JavascriptInterface
        public void closeLoad() {
        	Message msg = new Message() ;
        	msg.what = 2;
    		showWebLoadHandler.sendMessage(msg) ;
        }
  	    //开启分享
  	    @JavascriptInterface
        public void openShare(String title , String url) {
        	Message msg = new Message() ;
        	msg.what = 1 ;
        	// The share fields are set on the bridge thread before the message is posted; the
        	// share click later reads them on the main thread.
        	shareTitle = title ;
        	shareUrl = url ;
    		shareHandler.sendMessage(msg) ;
        }
  	    //关闭分享
  	    @JavascriptInterface
        public void closeShare() {
        	Message msg = new Message() ;
        	msg.what = 2;
    		shareHandler.sendMessage(msg) ;
        }
  	    //当前网页是否属于本站
  	    private boolean isTrustedPage() {
  	    	// Reads the volatile field once into a local, so the null check and the parse see the
  	    	// same value.
  	    	String page = currentPageUrl ;
  	    	if(page == null) {
  	    		return false ;
  	    	}
  	    	// Only the host is compared, ignoring case, so a page on "Host.example" matches a root
  	    	// whose host is "host.example". A null host on either side fails the check.
  	    	String host = Uri.parse(page).getHost() ;
  	    	String trusted = Uri.parse(Urls.ImageROOT).getHost() ;
  	    	return host != null && host.equalsIgnoreCase(trusted) ;
  	    }
  	    //关闭返回键
  	    @JavascriptInterface
        public void closeBack() {
  	    	// Takes effect on the next back press through onKeyDown or webBackListener.
  	    	gobacke = false ;
        }
  	    //开启返回键
  	    @JavascriptInterface
        public void openBack() {
  	    	gobacke = true ;
        }
    }
    /*
     * 监控/拦截/屏蔽返回键
     * */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Every back press is consumed here, so the default back handling never runs; other keys
    	// go to the superclass.
    	boolean flag = true ;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(mainWeb.canGoBack() && gobacke){
        		mainWeb.goBack();
        	}else{
        		finish();
        		onDestroy();
        	}
        }else{
        	flag = super.onKeyDown(keyCode, event);
        }
		return flag ;  
    } 

}
