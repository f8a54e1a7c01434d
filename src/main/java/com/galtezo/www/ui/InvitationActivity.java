/*
 * Builds an invitation-reward screen that loads its content from five signed POST requests and
 * lets the user share an invite link. The requests are all tagged with a flag, and
 * onAccessComplete routes each reply by that flag to fill the banner image, the top-inviters list,
 * the user's own invite list, the reward figures, and the share text and image. Tapping the invite
 * button opens a bottom popup with four share targets. Each target dismisses the popup and shares
 * through Umeng's ShareAction, using share_url plus the fetched share fields. initData must run
 * before initView, because the requests go through mq, which initData creates.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.adapter.InvitedFriendAdapter;
import com.galtezo.www.adapter.MyInviteAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.InvitedFriend;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.Urls;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.NOScrollListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the screen and the popup, and as the network listener for
 * every request it sends.
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener,
		NetAccess.NetAccessListener {

	private MQuery mq;
	private ImageView invite_img;
	private NOScrollListView listview;
	private InvitedFriendAdapter adapter;
	private List<InvitedFriend> list;
	private NOScrollListView my_invite;
	private MyInviteAdapter adapter2;
	private List<InvitedFriend> list2;
	private PopupWindow popWindow;
	private LinearLayout wechat_circle;
	private LinearLayout wechat_friend;
	private LinearLayout sina_ly;
	private LinearLayout qzone_ly;
	/**
	 * share_word and share_img stay null until the "share" reply arrives, so a share tapped
	 * earlier sends null text and image.
	 */
	private String share_word = null;
	private String share_img = null;
	private String share_url = null;
	/**
	 * Obtained in createActivity; onActivityResult fetches the instance again rather than using
	 * this field.
	 */
	UMShareAPI mShareAPI;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitation);
		mShareAPI = UMShareAPI.get(this);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("邀请有奖");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.invative_now).clicked(this);
		mq.id(R.id.in_b).clicked(this);
		invite_img = (ImageView) findViewById(R.id.invited_img);

		listview = (NOScrollListView) findViewById(R.id.invatite_list);
		listview.setFocusable(false);

		my_invite = (NOScrollListView) findViewById(R.id.my_invatite_list);
		my_invite.setFocusable(false);

		// Joins the nickname and tid extras onto the base share URL. For example, nickname "amy"
		// and tid "7" give Urls.share_url + "amy&tid=7". A missing extra is null, and string
		// concatenation writes it as "null".
		share_url = Urls.share_url
				+ getIntent().getStringExtra("nickname") + "&tid="
				+ getIntent().getStringExtra("tid");
	}

	@Override
	public void initView() {
		// These three calls send five requests in total. Replies may come back in any order, and
		// onAccessComplete handles each one on its own by flag.
		getData();
		getInviteTop();
		getMyInvite();
	}

	private void getInviteTop() {
		// The same map, signed with the no-argument Sign.getSign(), is reused for both requests
		// below.
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("sign", Sign.getSign());
		mq.request().setParams(map2).setFlag("top")
				.byPost("http://www.shop.example/?act=api&ctrl=getExtendtopthree", this);
		mq.request().setParams(map2).setFlag("share")
				.byPost("https://www.shop.example/?act=api&ctrl=getShareInfo", this);
	}

	private void getData() {
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("sign", Sign.getSign());
		mq.request().setParams(map2).setFlag("data").byPost("http://www.shop.example/?act=api&ctrl=getpic", this);
	}

	private void getMyInvite() {
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("token", Token.getToken(this));
		// The signature is computed over the literal "token" followed by the token value, matching
		// the single token parameter sent.
		map1.put("sign", Sign.getSign("token" + Token.getToken(this)));
		mq.request().setParams(map1).setFlag("my")
				.byPost("http://www.shop.example/?act=api&ctrl=getFirendOrder", this);
		mq.request().setParams(map1).setFlag("count")
				.byPost("http://www.shop.example/?act=api&ctrl=InvitationAward", this);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, including back, from whatever share_img holds at that moment.
		UMImage image = new UMImage(this, share_img);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.wechat_circle:
			// Dismissing first fires the OnDismissListener, which restores full window brightness
			// before the share UI opens.
			popWindow.dismiss();
			new ShareAction(this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.withTitle(share_word)
					.setCallback(umShareListener).withTargetUrl(share_url).withMedia(image)
					.withText(share_word).share();
			break;
		case R.id.wechat_friend:
			popWindow.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener).withMedia(image)
					.withText(share_word).withTargetUrl(share_url).withTitle(share_word)
					.share();
			break;
		case R.id.sina:
			popWindow.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener).withText(share_word).withMedia(image)
					.withTargetUrl(share_url).share();
			break;
		case R.id.qzone:
			popWindow.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener).withText(share_word).withTargetUrl(share_url)
					.withMedia(image).share();
			break;
		case R.id.in_b:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "http://www.shop.example/?mod=wap&act=other&ctrl=incentiverules");
			startActivity(intent);
			break;
		case R.id.invative_now:
			showPop();
			break;

		default:
			break;
		}
	}

	private void showPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_invite, null);
		wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
		wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
		sina_ly = (LinearLayout) view.findViewById(R.id.sina);
		qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);
		wechat_circle.setOnClickListener(this);
		wechat_friend.setOnClickListener(this);
		sina_ly.setOnClickListener(this);
		qzone_ly.setOnClickListener(this);
		// A new popup and new target views are created on each call, and the four layout fields
		// are rebound to them. The final true makes the popup focusable.
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Dims the activity window to 70% while the popup is showing. The dismiss listener sets
		// alpha back to 1.
		lp.alpha = 0.7f;
		this.getWindow().setAttributes(lp);
		// Returning false lets every touch pass through to the popup's normal handling.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// A non-null background lets PopupWindow dismiss itself on outside touches, which in turn
		// runs the alpha-restoring listener.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the pop_main view and placed at the bottom of the window with no offset.
		popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Only logs the outcome of a share. Success, failure and cancel change no screen state.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			L.i(platform + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			L.i(platform + " 分享取消了");
		}
	};

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		// Any exception while parsing or reading fields is caught and printed, so a malformed
		// reply leaves the affected views unchanged.
		try {
			// The reply is parsed once, up front. Each branch then requires both a matching flag
			// and NetResult.isSuccess before touching views.
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("top")
					&& NetResult.isSuccess(this, success, object, error)) {
				JSONArray jsarr = json.getJSONArray("data");
				list = (ArrayList<InvitedFriend>) JSON.parseArray(
						jsarr.toJSONString(), InvitedFriend.class);
				adapter = new InvitedFriendAdapter(list, this);
				listview.setAdapter(adapter);
			}
			if (flag.equals("my")
					&& NetResult.isSuccess(this, success, object, error)) {
				JSONArray jsarr = json.getJSONArray("data");
				list2 = (ArrayList<InvitedFriend>) JSON.parseArray(jsarr.toJSONString(),
						InvitedFriend.class);
				adapter2 = new MyInviteAdapter(list2, this);
				my_invite.setAdapter(adapter2);
				// An empty friend-order array selects the label that notes no friend has bought
				// anything yet. Otherwise the plain status label is shown.
				if (jsarr.size() == 0) {
					mq.id(R.id.my_count).text("您当前的奖励状态（暂时无好友购买商品）");
				}else{
					mq.id(R.id.my_count).text("您当前的奖励状态");
				}
			}
			if (flag.equals("data")
					&& NetResult.isSuccess(this, success, object, error)) {
				// Only the first element of the data array is read, and its img URL is loaded into
				// the banner without animation.
				JSONObject data = json.getJSONArray("data").getJSONObject(0);
				Glide.with(this).load(data.getString("img"))
						.dontAnimate().into(invite_img);
			}
			if (flag.equals("count")
					&& NetResult.isSuccess(this, success, object, error)) {
				// The "count" reply carries an object rather than an array. Its jf string goes to
				// the prize view and count to the people-count view.
				JSONObject data = json.getJSONObject("data");
				mq.id(R.id.prize).text(data.getString("jf"));
				mq.id(R.id.people_count).text(data.getString("count"));
			}
			if (flag.equals("share")
					&& NetResult.isSuccess(this, success, object, error)) {
				// Stores the share text and image for later clicks. share_url is not changed here.
				JSONObject data = json.getJSONObject("data");
				share_word = data.getString("word");
				share_img = data.getString("img");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to Umeng so that platform share callbacks reach umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
