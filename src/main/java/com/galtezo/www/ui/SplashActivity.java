/*
 * Shows a launch screen, then moves on to MainActivity or GuideActivity. onCreate sends two POST
 * requests whose replies arrive in onAccessComplete, told apart by flag: "set" copies app settings
 * into preferences, and "start" loads a launch image and its link. After a 2 s delay, mHandler
 * checks the first-run flag and the stored version code. If a launch image was saved, the image
 * panel shows with a one-second countdown timer feeding mHandler1, which moves on after a further
 * 3 s unless a tap already did. onDestroy clears both handlers' queues and the timer.
 */
package com.galtezo.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.AppUtil;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class SplashActivity extends Activity implements View.OnClickListener,
		NetAccess.NetAccessListener {
	private MQuery mq;
	/**
	 * Link for the launch image, taken from the "start" reply; it stays null if the reply has no
	 * url.
	 */
	private String start_url;
	private ImageView img;
	private FrameLayout fm;
	/**
	 * Countdown timer and task exist only while the launch image is shown; both are nulled when
	 * the countdown ends or is skipped.
	 */
	Timer timer1;
	TimerTask timerTask1;
	/**
	 * Read from the "first_pref" preferences in init; this class never writes it.
	 */
	boolean isFirstIn = false;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	/**
	 * Receives the delayed message from init. GO_HOME still goes to the guide when the saved
	 * versioncode differs from the running build: a stored "5" against version 6 calls goGuide.
	 * GO_GUIDE goes there unconditionally.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GO_HOME:
				if (SPUtils
						.getPrefString(SplashActivity.this, "versioncode", "")
						.equals(String.valueOf(AppUtil.getVersionCode()))) {
					goHome();
				} else {
					goGuide();
				}
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		mq = new MQuery(this);
		img = (ImageView) findViewById(R.id.img);
		fm = (FrameLayout) findViewById(R.id.fm);
		// Both requests are asynchronous and may answer in either order. The launch image counts
		// for this run only if the "start" reply saves start_img before the 2 s check in goHome or
		// goGuide.
		getAdvertise();
		getData();
		WebView webView = (WebView) findViewById(R.id.webView);
		// Nothing in this class reads the loaded page; it is only requested with the current
		// token.
		webView.loadUrl("https://www.shop-api.example/?act=api&ctrl=is_app&token="
				+ Token.getNewToken());
		init();
		mq.id(R.id.time).clicked(this);
		mq.id(R.id.fm).clicked(this);
	}

	/**
	 * Asks for app settings; the reply is handled in the "set" branch of onAccessComplete.
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		mq.request()
				.setParams3(map)
				.setFlag("set")
				.byPost("https://www.shop-api.example/?mod=appapi&act=appset&ctrl=getset", this);
	}

	/**
	 * Asks for the launch image; the reply is handled in the "start" branch of onAccessComplete.
	 */
	private void getAdvertise() {
		HashMap<String, String> map = new HashMap<String, String>();
		mq.request().setParams3(map).setFlag("start")
				.byPost("https://www.shop-api.example/?act=api&ctrl=getstartpic", this);
	}

	private void init() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install takes the guide path.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	/**
	 * With no saved launch image it opens MainActivity at once. Otherwise it shows the image
	 * panel, queues the final jump on mHandler1 after 3000 ms and starts a 1000 ms timer for the
	 * countdown. The final jump rechecks the version, so it can still end in the guide.
	 */
	private void goHome() {
		String img = SPUtils.getPrefString(this, "start_img", "");
		if (img.equals("")) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			fm.setVisibility(View.VISIBLE);
			mHandler1.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS1);
			// TimerTask runs on the Timer's own thread, so ticks are posted to mHandler1 to update
			// the view on the thread that built it.
			timerTask1 = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					mHandler1.sendMessage(msg);
				}
			};
			timer1 = new Timer();
			// The first tick fires at once, so second1 goes from 4 to 3 immediately and reaches 0
			// at about 3 s, matching the 3000 ms jump.
			timer1.schedule(timerTask1, 0, 1000);
		}

	}

	/**
	 * Clears start_img before leaving, so the next launch shows an image only if a new "start"
	 * reply stores one.
	 */
	private void goHomes() {
		SPUtils.setPrefString(this, "start_img", "");
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same flow as goHome, except the no-image case opens GuideActivity.
	 */
	private void goGuide() {
		String img = SPUtils.getPrefString(this, "start_img", "");
		if (img.equals("")) {
			Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			fm.setVisibility(View.VISIBLE);
			mHandler1.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS1);
			timerTask1 = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					mHandler1.sendMessage(msg);
				}
			};
			timer1 = new Timer();
			timer1.schedule(timerTask1, 0, 1000);
		}
	}

	/**
	 * Unlike goHomes, it leaves start_img as stored.
	 */
	private void goGuides() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 延迟的毫秒值
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;

	/**
	 * 启动图展示的毫秒值
	 */
	private static final long SPLASH_DELAY_MILLIS1 = 3000;

	/**
	 * 标识
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages stops a queued 2 s or 3 s jump from starting another activity
		// after this one is gone. Cancelling the timer stops its thread from posting further
		// ticks.
		mHandler.removeCallbacksAndMessages(null);
		mHandler1.removeCallbacksAndMessages(null);
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		super.onDestroy();
	}

	/**
	 * Shared callback for both requests, routed by flag. Any parse failure is caught and only
	 * printed, such as a reply with no data object, which makes data null. Preferences written
	 * before the failure stay written.
	 */
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			if (flag.equals("set")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject json = JSONObject.parseObject(object);
					JSONObject data = json.getJSONObject("data");
					String url = data.getString("ContactUs");
					String phone = data.getString("ContactPhone");
					String CompanyName = data.getString("CompanyName");
					String AppDisplayName = data.getString("AppDisplayName");
					String CustomUnit = data.getString("CustomUnit");
					String extendreg = data.getString("extendreg");
					String pid = data.getString("Android_TaoKePid");
					String app_seach_str = data.getString("app_seach_str");
					String djtg_lv = data.getString("djtg_lv");
					String app_gmfl_bili = data.getString("app_gmfl_bili");
					String checkVersion = data.getString("checkVersion");
					String indexsearch_onoff = data
							.getString("indexsearch_onoff");
					String yxb_bjimg = data.getString("yxb_bjimg");
					// Fields stored without a null check are written as returned, even when the
					// reply omits them.
					SPUtils.setPrefString(this, "pid", pid);
					SPUtils.setPrefString(this, "fanli_name", CustomUnit);
					SPUtils.setPrefString(this, "service_url", url);
					SPUtils.setPrefString(this, "Company_name", CompanyName);
					SPUtils.setPrefString(this, "service_phone", phone);
					SPUtils.setPrefString(this, "extendreg", extendreg);
					SPUtils.setPrefString(this, "app_seach_str", app_seach_str);
					SPUtils.setPrefString(this, "djtg_lv", djtg_lv);
					SPUtils.setPrefString(this, "app_gmfl_bili", app_gmfl_bili);
					SPUtils.setPrefString(this, "checkVersion", checkVersion);
					SPUtils.setPrefString(this, "indexsearch_onoff",
							indexsearch_onoff);
					SPUtils.setPrefString(this, "hhr_top_img", yxb_bjimg);

					String app_logo = data.getString("AppLogo");
					SPUtils.setPrefString(this, "app_logo", app_logo);

					// Where an else branch exists, a missing field replaces the stored value with
					// a default (empty, "0" or "2"). Where there is none, the value from an
					// earlier launch is kept.
					if (data.getString("vip_name") != null) {
						SPUtils.setPrefString(this, "vip_name",
								data.getString("vip_name"));
					} else {
						SPUtils.setPrefString(this, "vip_name",
								"");
					}

					if (data.getString("app_invitation_list_onoff") != null) {
						SPUtils.setPrefString(this, "app_invitation_list_onoff",
								data.getString("app_invitation_list_onoff"));
					} else {
						SPUtils.setPrefString(this, "app_invitation_list_onoff",
								"");
					}

					if (data.getString("appopentaobao_onoff") != null) {
						SPUtils.setPrefString(this, "appopentaobao_onoff",
								data.getString("appopentaobao_onoff"));
					} else {
						SPUtils.setPrefString(this, "appopentaobao_onoff",
								"0");
					}

					// adzone_id
					if (data.getString("Android_APP_adzoneId") != null) {
						SPUtils.setPrefString(this, "APP_adzoneId",
								data.getString("Android_APP_adzoneId"));
					}
					if (data.getString("Android_APP_alliance_appkey") != null) {
						SPUtils.setPrefString(this, "APP_alliance_appkey",
								data.getString("Android_APP_alliance_appkey"));
					}
					if (data.getString("WeChatAppID") != null) {
						SPUtils.setPrefString(this, "WeChatAppID",
								data.getString("WeChatAppID"));
					} else {
						SPUtils.setPrefString(this, "WeChatAppID",
								"");
					}
					if (data.getString("WeChatAppSecret") != null) {
						SPUtils.setPrefString(this, "WeChatAppSecret",
								data.getString("WeChatAppSecret"));
					} else {
						SPUtils.setPrefString(this, "WeChatAppSecret",
								"");
					}

					if(data.getString("app_goods_fenxiang_type")!=null){
						SPUtils.setPrefString(this, "app_goods_fenxiang_type",data.getString("app_goods_fenxiang_type"));
					}
					if(data.getString("dgapp_yhq_onoff")!=null){
						SPUtils.setPrefString(this, "dgapp_yhq_onoff",data.getString("dgapp_yhq_onoff"));
					}
					if(data.getString("dg_goods_open_type")!=null){
						SPUtils.setPrefString(this, "dg_goods_open_type",data.getString("dg_goods_open_type"));
					}
					if (data.getString("hhr_center") != null) {
						SPUtils.setPrefString(this, "hhr_center",
								data.getString("hhr_center"));
					} else {
						SPUtils.setPrefString(this, "hhr_center", "2");
					}
					if (data.getString("hhr_openCheck") != null) {
						SPUtils.setPrefString(this, "hhr_openCheck",
								data.getString("hhr_openCheck"));
					} else {
						SPUtils.setPrefString(this, "hhr_openCheck", "0");
					}
					if(data.getString("app_fanli_onoff")!=null){
						SPUtils.setPrefString(this, "app_fanli_onoff",data.getString("app_fanli_onoff"));
					}
					if (data.getString("index_cgfjx_ico") != null) {
						SPUtils.setPrefString(this, "index_cgfjx_ico",
								data.getString("index_cgfjx_ico"));
					}
					if (data.getString("index_cgfdb_ico") != null) {
						SPUtils.setPrefString(this, "index_cgfdb_ico",
								data.getString("index_cgfdb_ico"));
					}
					if (data.getString("index_cjqjx_ico") != null) {
						SPUtils.setPrefString(this, "index_cjqjx_ico",
								data.getString("index_cjqjx_ico"));
					}
					if (data.getString("app_choujiang_onoff") != null) {
						SPUtils.setPrefString(this, "app_choujiang_onoff",
								data.getString("app_choujiang_onoff"));
					}
					// yytype is skipped when missing or empty. goods_flstyle falls back to "0" in
					// the same cases.
					if (data.getString("yytype") != null
							&& !data.getString("yytype").equals("")) {
						SPUtils.setPrefString(this, "yytype",
								data.getString("yytype"));
					}
					if (data.getString("goods_flstyle") != null
							&& !data.getString("goods_flstyle").equals("")) {
						SPUtils.setPrefString(this, "goods_flstyle",
								data.getString("goods_flstyle"));
					}else {
						SPUtils.setPrefString(this, "goods_flstyle", "0");
					}
					if (data.getString("goods_detail_yhq_onoff") != null) {
						SPUtils.setPrefString(this, "goods_detail_yhq_onoff",
								data.getString("goods_detail_yhq_onoff"));
					}
					if (data.getString("txdoing_onoff") != null) {
						SPUtils.setPrefString(this, "txdoing_onoff",
								data.getString("txdoing_onoff"));
					} else {
						SPUtils.setPrefString(this, "txdoing_onoff", "0");
					}
					// isReturn is reset to "0" on every successful settings reply.
					SPUtils.setPrefString(this, "isReturn", "0");
				}
			}

			if (flag.equals("start")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject json = JSONObject.parseObject(object);
					JSONArray jsarr = json.getJSONArray("data");
					// Only the first entry of the data array is used. An empty array leaves
					// start_img and start_url unchanged.
					if (jsarr.size() != 0) {
						JSONObject data = jsarr.getJSONObject(0);
						if (data.getString("img") != null) {
							Glide.with(this).load(data.getString("img"))
									.dontAnimate().into(img);
							// Saving the image address is what makes goHome or goGuide show the
							// image panel, provided it happens before their 2 s check.
							SPUtils.setPrefString(this, "start_img",
									data.getString("img"));
						}
						if (data.getString("url") != null) {
							start_url = data.getString("url");
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Countdown shown on the skip button. It starts at 4 so that the first, immediate tick
	 * displays 3.
	 */
	private int second1 = 4;
	/**
	 * Cleared by a tap, so the queued 3 s jump in mHandler1 does nothing after goHomes has already
	 * run.
	 */
	private boolean isStop = true;

	private Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				second1--;
				// At zero the timer is cancelled so no more ticks arrive; the label still updates
				// to show 0.
				if (second1 == 0) {
					if (timer1 != null) {
						timer1.cancel();
						timer1 = null;
					}
					if (timerTask1 != null) {
						timerTask1 = null;
					}
				}
				mq.id(R.id.time).text("跳过 " + second1);

				break;
			// 1000 is the GO_HOME message queued by goHome or goGuide. It repeats the version
			// check and leaves through goHomes or goGuides, which do not show the image again.
			case 1000:
				if (SPUtils
						.getPrefString(SplashActivity.this, "versioncode", "")
						.equals(String.valueOf(AppUtil.getVersionCode()))) {
					if (isStop) {
						goHomes();
					}
				} else {
					if (isStop) {
						goGuides();

					}
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		// Both taps stop the countdown and always lead to MainActivity, even when the timed path
		// would have chosen the guide.
		switch (v.getId()) {
		case R.id.time:
			try {
				// Zeroing second1 and clearing the timer fields matches the state the countdown
				// reaches on its own at zero.
				second1 = 0;
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				if (timerTask1 != null) {
					timerTask1.cancel();
					timerTask1 = null;
				}
				isStop = false;
				goHomes();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.fm:
			try {
				second1 = 0;
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				if (timerTask1 != null) {
					timerTask1.cancel();
					timerTask1 = null;
				}
				isStop = false;
				goHomes();
				// Opens the web page after MainActivity is started, using start_url as stored from
				// the "start" reply.
				ActivityJump.toWebActivity(this, start_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}
}
