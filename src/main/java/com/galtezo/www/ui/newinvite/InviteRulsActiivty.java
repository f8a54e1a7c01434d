/*
 * Shows an invite-rules image that fills the screen width and, when tapped, opens a bottom popup
 * of four share buttons that post through the UMeng share SDK. initData reads the target link and
 * image from the launching Intent and builds the popup once. initView sends a token-carrying POST
 * flagged "get", which needs mq from initData. That reply's handler overwrites the share link and
 * fills the title, text and image fields; until it arrives those fields hold the Intent's link and
 * nulls. onClick routes both the screen's own controls and the popup's buttons.
 */
package com.galtezo.www.ui.newinvite;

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

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class InviteRulsActiivty extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	/**
	 * Popup content, inflated once in getPopview; showPop looks up the share buttons inside this
	 * view.
	 */
	View view;
	private MQuery mq;

	private ImageView imageView;
	private LinearLayout wechat_circle;
	private LinearLayout wechat_friend;
	private LinearLayout sina_ly;
	private LinearLayout qzone_ly;
	UMShareAPI mShareAPI;

	/**
	 * Share title and body text, filled only by the "get" reply and null until then.
	 */
	private String share_word = null;
	private String share_word_two = null;

	/**
	 * share_img is wrapped in a UMImage only when non-null; share_url starts from the Intent extra
	 * and is then replaced by the server value.
	 */
	private String share_img = null;
	private String share_url = null;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invite_ruls);
		// Held for the share SDK, though onActivityResult fetches the instance again through
		// UMShareAPI.get.
		mShareAPI = UMShareAPI.get(this);

	}

	@Override
	public void initData() {
		mq = new MQuery(this);

		mq.id(R.id.tv_title).text("邀请规则");
		mq.id(R.id.back).clicked(this);

		mq.id(R.id.img).clicked(this);
		share_url = getIntent().getStringExtra("share_url");

		imageView = (ImageView) findViewById(R.id.img);
		imageView.setOnClickListener(this);
		// Loads the Intent's "img" extra into the view that opens the share popup when tapped.
		ImageUtils.setImage(this, getIntent().getStringExtra("img"), imageView);

		ViewGroup.LayoutParams layoutParams = imageView
				.getLayoutParams(); // 取图片控件当前的布局参数
		layoutParams.width = ScreenUtil.getScreenWidth(this);// 宽高都设为屏幕宽度
		layoutParams.height = ScreenUtil.getScreenWidth(this);

		// Reassigning the params makes the view lay out again as a square, e.g. 1080 by 1080 on a
		// screen 1080 pixels wide.
		imageView.setLayoutParams(layoutParams);

		// Built here, before any tap can happen, so showPop and the share cases in onClick find
		// popWindow non-null.
		getPopview();
	}

	@Override
	public void initView() {
		getShare();
	}

	private void getPopview() {
		view = LayoutInflater.from(this).inflate(R.layout.pop_invite, null);

		// The final true makes the popup focusable, so it takes key input such as Back.
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	private void getShare() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The token is the only parameter; the reply supplies every share field.
		map.put("token", Token.getToken(this));

		mq.request()
				.setParams3(map)
				.setFlag("get")
				.byPost("https://www.shop.example/?mod=mlt&act=xrfl&ctrl=yqFriend", this);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, including back and the image; when share_img is still null, the
		// shares get a null media.
		UMImage image = null;
		if (share_img != null) {
			image = new UMImage(this, share_img);
		}
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.img:
				showPop();
				break;
			case R.id.wechat_circle:
				// Dismissing first runs the OnDismissListener, which restores the window alpha
				// before the share UI opens.
				popWindow.dismiss();
				new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.withTitle(share_word).setCallback(umShareListener)
						.withTargetUrl(share_url).withMedia(image)
						.withText(share_word_two).share();
				break;
			case R.id.wechat_friend:
				popWindow.dismiss();
				new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener).withMedia(image)
						.withText(share_word_two).withTargetUrl(share_url)
						.withTitle(share_word).share();
				break;
			case R.id.sina:
				popWindow.dismiss();
				new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener).withText(share_word_two)
						.withMedia(image).withTitle(share_word)
						.withTargetUrl(share_url).share();
				break;
			case R.id.qzone:
				popWindow.dismiss();
				new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener).withText(share_word_two).
						withTargetUrl(share_url).withTitle(share_word).withMedia(image).share();
				break;
		}

	}

	@Override
	public void onAccessComplete(boolean success, String object,
								 VolleyError error, String flag) {
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, success, object, error)) {
				// Expects a top-level "data" object. FastJSON's getString returns null for an
				// absent key, so a missing field clears the earlier value, including the share_url
				// taken from the Intent.
				JSONObject jsob = JSONObject.parseObject(object).getJSONObject("data");

				share_url = jsob.getString("share_url");
				share_word = jsob.getString("shareInfo");
				share_word_two = jsob.getString("ml_shareInfo_two");
				share_img = jsob.getString("shareImg");

			}
		}
	}

	private PopupWindow popWindow;

	/**
	 * Looks up the four buttons and registers them on every call; repeated calls only reassign the
	 * same listener.
	 */
	private void showPop() {

		wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
		wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
		sina_ly = (LinearLayout) view.findViewById(R.id.sina);
		qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);

		wechat_circle.setOnClickListener(this);
		wechat_friend.setOnClickListener(this);
		sina_ly.setOnClickListener(this);
		qzone_ly.setOnClickListener(this);

		popWindow.setFocusable(true);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Dims the whole activity window to 70% opacity while the popup is up; the dismiss
		// listener sets it back to 1.
		lp.alpha = 0.7f;
		this.getWindow().setAttributes(lp);

		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets each touch continue to the popup's normal handling.
				return false;
			}
		});

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = InviteRulsActiivty.this.getWindow().getAttributes();
				lp.alpha = 1f;
				InviteRulsActiivty.this.getWindow().setAttributes(lp);
			}
		});

		// A non-null background lets the popup handle outside touches and dismiss itself.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置layout在PopupWindow中显示的位置
		popWindow.showAtLocation(
				(View) InviteRulsActiivty.this.findViewById(R.id.pop_like),
				Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Only failure and cancel are logged, with the platform name; a successful share does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 把结果交给分享SDK处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}



}
