/*
 * Feeds a RecyclerView with goods laid out as one header at position 0, one row per HomeGoods, and
 * an optional load-more footer at the end, so each goods row reads list index position - 1. Rows
 * are inflated and bound in one of two layouts, picked by the shared preference goods_flstyle.
 * Tapping a row or title saves the goods fields to preferences and opens the detail screen, unless
 * the goods are sold out. The share button loads a share page into the row's WebView through the
 * Alibc trade SDK and shows a loading dialog. That page calls back into androidJs, which reads the
 * shared fnuo_id field, starts the chosen share flow and closes the dialog; like and unlike
 * requests report back through onAccessComplete.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.CreateShareActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements NetAccess.NetAccessListener {

	public static final int TYPE_ITEM = 0;//普通Item View
	public static final int TYPE_FOOTER = 1;//底部FootView
	/**
	 * Header type; getItemViewType returns it only for position 0.
	 */
	public static final int TYPE_HEADER = 2;
	private Activity activity;
	/**
	 * Backing goods, kept by reference from the caller; adapter position p shows list.get(p - 1).
	 */
	private List<HomeGoods> list;
	/**
	 * Loading dialog, created anew on each share tap and dismissed by androidJs when the share
	 * page reports success.
	 */
	private Dialog mProgressDialog;
	private MQuery mq;
	/**
	 * Last item view inflated by onCreateViewHolder; it is only used there to build the holder.
	 */
	private View v;
	/**
	 * Id of the goods whose share button was tapped last; androidJs reads it when the page calls
	 * back, so a later tap replaces it.
	 */
	private String fnuo_id;
	private PopupWindow popWindow;
	private TextView pop_title;
	private ImageView close;
	private Button cancel;
	private Button ok;
	/**
	 * When true, getItemCount reserves one extra final position for the load-more footer.
	 */
	private boolean mShowFooter = true;
	/**
	 * Per-row boolean flags keyed by list index; rows added to the list later have no entry until
	 * configCheckMap runs again.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * View shown at position 0; it must be set before RecyclerView creates the header holder,
	 * since onCreateViewHolder wraps it directly.
	 */
	private View mHeaderView;

	public HomeRecyAdapter(Activity activity, List<HomeGoods> list) {
		this.activity = activity;
		this.list = list;
		mq = new MQuery(activity);
		configCheckMap(false);
	}

	/**
	 * Writes the same flag at every index, e.g. a list of 3 gives keys 0, 1 and 2; existing keys
	 * beyond the current size are kept, not removed.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Announces an insertion at position 0 so RecyclerView asks for the header holder;
		// getItemCount counts the header slot whether or not a view was set.
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_ITEM) {
			// goods_flstyle "1" selects the two layout; any other value, including unset, uses the
			// default layout, and onBindViewHolder tests the same preference to fill the matching
			// views.
			if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_two, parent, false);
			} else {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods, parent, false);
			}
			return new MyHolder(v);
		} else if (viewType == TYPE_HEADER) {
			// The header reuses the footer holder class, which only wraps a view.
			return new FooterViewHolder(mHeaderView);
		}
		// Inflated with a null parent, so the layout root's params are dropped and full-width
		// params are set explicitly on the next line.
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return new FooterViewHolder(view);
	}

	/**
	 * 创建ViewHolder
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * 创建ViewHolder
	 */
	public class MyHolder extends RecyclerView.ViewHolder {

		private LinearLayout ly;
		private ImageView goods_img;
		private ImageView home_soldout;
		private TextView tmall;
		private TextView title;
		private TextView price;
		private TextView fan_price_one;
		private LinearLayout ll_lq;
		private TextView lq_price;
		private LinearLayout ll_share;
		private ImageView img_share;
		private TextView fxz;
		private WebView webView;
		private LinearLayout ll_fan_one;
		private ImageView fan_img;
		private ImageView goods_img_two;
		private ImageView home_soldout_two;
		private TextView tmall_two;
		private TextView title_two;
		private TextView goods_cost_price_two;
		private TextView goods_sale_two;
		private ImageView iv_discount_two;
		private TextView price_two;
		private LinearLayout ll_lq_two;
		private TextView lq_price_two;

		/**
		 * Looks up the views of both layouts; ids missing from the inflated layout yield null, and
		 * binding touches only the set matching goods_flstyle.
		 */
		public MyHolder(View itemView) {
			super(itemView);
			ly = (LinearLayout) itemView.findViewById(R.id.ly);
			goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
			home_soldout = (ImageView) itemView.findViewById(R.id.home_soldout);
			tmall = (TextView) itemView.findViewById(R.id.tmall);
			title = (TextView) itemView.findViewById(R.id.tv_title);
			price = (TextView) itemView.findViewById(R.id.tv_goods_discount_price);
			fan_price_one = (TextView) itemView.findViewById(R.id.fan_price_one);
			ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
			lq_price = (TextView) itemView.findViewById(R.id.lq_price);
			ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
			img_share = (ImageView) itemView.findViewById(R.id.img_share);
			fxz = (TextView) itemView.findViewById(R.id.fxz);
			webView = (WebView) itemView.findViewById(R.id.webView);
			ll_fan_one = (LinearLayout) itemView.findViewById(R.id.ll_fan_one);
			fan_img = (ImageView) itemView.findViewById(R.id.fan_img);
			goods_img_two = (ImageView) itemView.findViewById(R.id.goods_img_two);
			home_soldout_two = (ImageView) itemView.findViewById(R.id.home_soldout_two);
			tmall_two = (TextView) itemView.findViewById(R.id.tmall_two);
			title_two = (TextView) itemView.findViewById(R.id.tv_title_two);
			goods_cost_price_two = (TextView) itemView.findViewById(R.id.goods_cost_price_two);
			goods_sale_two = (TextView) itemView.findViewById(R.id.goods_sale_two);
			iv_discount_two = (ImageView) itemView.findViewById(R.id.iv_discount_two);
			price_two = (TextView) itemView.findViewById(R.id.goods_price_two);
			ll_lq_two = (LinearLayout) itemView.findViewById(R.id.ll_lq_two);
			lq_price_two = (TextView) itemView.findViewById(R.id.lq_price_two);
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof MyHolder) {
			// Shifted by one because position 0 is the header.
			final HomeGoods homeGoods = list.get(position - 1);
			if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
				((MyHolder) holder).tmall_two.setTypeface(null, Typeface.NORMAL);
				// dontAnimate stops Glide from animating when a recycled row gets a new image; the
				// title below is prefixed with two full-width spaces.
				Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img_two);
				((MyHolder) holder).title_two.setText("　　" + homeGoods.getGoods_title());
				((MyHolder) holder).goods_sale_two.setText("月销 " + homeGoods.getGoods_sales());
				((MyHolder) holder).title_two.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						jump2Detail(homeGoods);
					}
				});
				// A null goods field throws inside this block and is caught, which skips the
				// remaining setters, so those views may keep a previous row's values.
				try {
					// yhq "1" shows the coupon span beside the price, and any other value shows
					// getZhe instead; both branches set the same icon and price.
					if (homeGoods.getYhq().equals("1")) {
						ImageUtils.setImage(activity, homeGoods.getGoods_ico_one(), ((MyHolder) holder).iv_discount_two);
						((MyHolder) holder).price_two.setText("￥" + homeGoods.getGoods_price());
						((MyHolder) holder).lq_price_two.setText(homeGoods.getYhq_span());
					} else {
						ImageUtils.setImage(activity, homeGoods.getGoods_ico_one(), ((MyHolder) holder).iv_discount_two);
						((MyHolder) holder).price_two.setText("￥" + homeGoods.getGoods_price());
						((MyHolder) holder).lq_price_two.setText(homeGoods.getZhe());
					}
					// shop_id "1" and "2" pick their own store label and price caption; every
					// other value, including unknown ids, falls to the third label.
					if (homeGoods.getShop_id().equals("1")) {
						((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
						((MyHolder) holder).tmall_two.setText("淘宝");
						((MyHolder) holder).goods_cost_price_two.setText("淘宝价 ￥" + homeGoods.getGoods_cost_price());
					} else if (homeGoods.getShop_id().equals("2")) {
						((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
						((MyHolder) holder).tmall_two.setText("天猫");
						((MyHolder) holder).goods_cost_price_two.setText("天猫价 ￥" + homeGoods.getGoods_cost_price());
					} else {
						((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
						((MyHolder) holder).tmall_two.setText("京东");
						((MyHolder) holder).goods_cost_price_two.setText("京东价 ￥" + homeGoods.getGoods_cost_price());
					}
					// is_qiangguang "1" overlays the sold-out image; jump2Detail also refuses to
					// open these goods.
					if (homeGoods.getIs_qiangguang().equals("1")) {
						((MyHolder) holder).home_soldout_two.setVisibility(View.VISIBLE);
					} else {
						((MyHolder) holder).home_soldout_two.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0")) {
				((MyHolder) holder).tmall.setTypeface(null, Typeface.NORMAL);

				// Default layout branch, taken only when goods_flstyle is exactly "0"; for other
				// values that are not "1", only the row click set below is bound.
				Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
				((MyHolder) holder).title.setText("　　" + homeGoods.getGoods_title());
				((MyHolder) holder).title.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						jump2Detail(homeGoods);
					}
				});
				((MyHolder) holder).lq_price.setText(homeGoods.getYhq_span());
				// With app_fanli_onoff "0", the icon and the off text come from the goods and are
				// skipped when null. Otherwise a default icon stands in when none is given, and
				// the text is fcommission plus the unit, e.g. "3.5" shows 3.5元.
				if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
					if (homeGoods.getIco() != null) {
						ImageUtils.setImage(activity, homeGoods.getIco(), ((MyHolder) holder).fan_img);
					} else {
						((MyHolder) holder).fan_img.setVisibility(View.GONE);
					}
					if (homeGoods.getApp_fanli_off_str() != null) {
						((MyHolder) holder).fan_price_one.setText(homeGoods.getApp_fanli_off_str());
					}
				} else {
					if (homeGoods.getIco() != null) {
						ImageUtils.setImage(activity, homeGoods.getIco(), ((MyHolder) holder).fan_img);
					} else {
						((MyHolder) holder).fan_img.setImageResource(R.drawable.home_fan);
					}
					((MyHolder) holder).fan_price_one.setText(homeGoods.getFcommission() + "元");
				}
				// A null or empty fxz falls back to the fixed share caption.
				if (homeGoods.getFxz() != null && !homeGoods.getFxz().equals("")) {
					((MyHolder) holder).fxz.setText(homeGoods.getFxz());
				} else {
					((MyHolder) holder).fxz.setText("立即分享");
				}
				try {
					// With a coupon, the price gets the after-coupon prefix and the coupon row is
					// shown; without one, the price is plain and the coupon row is gone.
					if (homeGoods.getYhq().equals("1")) {
						((MyHolder) holder).price.setText("券后价￥" + homeGoods.getGoods_price());
						((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
					} else {

						((MyHolder) holder).price.setText("￥" + homeGoods.getGoods_price());
						((MyHolder) holder).ll_lq.setVisibility(View.GONE);
					}
					if (homeGoods.getShop_id().equals("1")) {
						((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
						((MyHolder) holder).tmall.setText("淘宝");
					} else if (homeGoods.getShop_id().equals("2")) {
						((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
						((MyHolder) holder).tmall.setText("天猫");
					} else {
						((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
						((MyHolder) holder).tmall.setText("京东");
					}
					if (homeGoods.getIs_qiangguang().equals("1")) {
						((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
					} else {
						((MyHolder) holder).home_soldout.setVisibility(View.GONE);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				((MyHolder) holder).ll_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// An empty token sends the user to login instead of sharing.
						if (Token.getNewToken().equals("")) {
							ActivityJump.toLogin(activity);
						} else {
							// Stored in the shared field because androidJs receives only a method
							// name and data from the page and reads the goods id from here.
							fnuo_id = homeGoods.getFnuo_id();
							((MyHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
							((MyHolder) holder).webView.getSettings().setDomStorageEnabled(true);
							((MyHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
							((MyHolder) holder).webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
							((MyHolder) holder).webView.loadUrl("https://www.shop-host.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
							// Shown until androidJs receives share_tdj_success; the back key can
							// also cancel it.
							mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
							// 设置布局
							mProgressDialog.setContentView(R.layout.loading);
							// 设置可否用back键关闭对话框
							mProgressDialog.setCancelable(true);
							mProgressDialog.show();
							// Logs the URL that the WebView reports right after loadUrl.
							L.v("hideloadurl=", ((MyHolder) holder).webView.getUrl() + "");
							// Opens the same share page through the Alibc SDK in H5 mode inside
							// the row's WebView, where the page runs with the AndroidWebView
							// bridge registered above.
							AlibcTrade.show(activity, ((MyHolder) holder).webView, null, null, new AlibcPage("https://www.shop-host.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
								@Override
								public void onTradeSuccess(AlibcTradeResult tradeResult) {
									// Cart results need no action; pay results only log the
									// successful and failed order lists.
									if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
										// 加购成功 处理回调
									} else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
										// 支付成功 处理回调
										L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
									}
								}

								/**
								 * 失败回调，包含错误码和错误信息
								 */
								@Override
								public void onFailure(int errCode, String errMsg) {
									L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
								}
							});
						}

					}
				});

			}
			((MyHolder) holder).ly.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row click is attached for both layouts and for any style value.
					jump2Detail(homeGoods);
				}
			});

		}
	}

	/**
	 * Saves id, title, image and link to preferences before the sold-out check, so they are
	 * written even when only the toast appears.
	 */
	private void jump2Detail(HomeGoods homeGoods) {
		SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
		SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
		SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
		SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
		if (homeGoods.getIs_qiangguang().equals("1")) {
			Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
		} else {
			ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id());
		}
	}

	@Override
	public int getItemCount() {
		// One header slot, plus the optional footer, plus one per goods: 10 goods with the footer
		// gives 12 positions, 0 to 11; a null list gives 1 or 2.
		int begin;
		if (mShowFooter) {
			begin = 2;
		} else {
			begin = 1;
		}
		if (list != null) {
			begin += list.size();
		}
		return begin;
	}

	/**
	 * 显示加载更多还是隐藏
	 */
	public void isShowFooter(boolean isShow) {
		// Does not notify RecyclerView, so the caller must refresh for the count change to show.
		this.mShowFooter = isShow;
	}

	public boolean isShowFooter() {
		return this.mShowFooter;
	}

	/**
	 * Posts the token and goods id; the flag "like" routes the response to onAccessComplete.
	 */
	private void addLike(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", id);
		mq.request().setParams3(map).setFlag("like").byPost("https://www.shop-host.example/?act=api&ctrl=addmylike", this);
	}

	private void deleteLike(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", id);
		// Same request as addLike against the delete endpoint, tagged "delete" and with the
		// request dialog turned off.
		mq.request().setParams3(map).setFlag("delete").showDialog(false).byPost("https://www.shop-host.example/?act=api&ctrl=deletemylike", this);
	}

	/**
	 * Shows a centred login prompt over a dimmed window; each dismissal restores full opacity,
	 * clears isCheckMap and redraws through the dismiss listener.
	 */
	@SuppressWarnings("deprecation")
	private void showPopLike() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
		popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop_title = (TextView) contentView.findViewById(R.id.pop_title);
		ok = (Button) contentView.findViewById(R.id.btn_commit);
		close = (ImageView) contentView.findViewById(R.id.close);
		cancel = (Button) contentView.findViewById(R.id.cancel);
		pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				configCheckMap(false);
				notifyDataSetChanged();
			}

		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				configCheckMap(false);
				notifyDataSetChanged();
				// Login opens after the popup is dismissed and the list is redrawn.
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close relies on the dismiss listener to reset the flags.
				popWindow.dismiss();
			}
		});

		popWindow.setFocusable(true);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the whole activity window to 70% opacity; onDismiss sets it back to 1.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 监听
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				configCheckMap(false);
				notifyDataSetChanged();
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		// 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
		// The flag given when the request was made tells which call finished; on success, both
		// paths parse the body as JSON without keeping the object and redraw all rows.
		if (flag.equals("delete")) {
			if (NetResult.isSuccess(activity, isSuccess, result, error)) {
				JSONObject.parseObject(result);
				notifyDataSetChanged();
			}
		}
		if (flag.equals("like")) {
			if (NetResult.isSuccess(activity, isSuccess, result, error)) {
				JSONObject.parseObject(result);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Bridge object exposed to page JavaScript as AndroidWebView; methods marked
	 * JavascriptInterface are called on a WebView thread, not on the main thread.
	 */
	public class androidJs {
		@JavascriptInterface
		public void OnClickMethod(String method, String data) {
			// Only share_tdj_success acts; other method names are ignored, data is never read, and
			// the dialog stays up.
			if (method.equals("share_tdj_success")) {
				// app_goods_fenxiang_type "0" and "2" both request a composite image and share
				// text for fnuo_id, and "1" opens CreateShareActivity; any other value starts
				// nothing but still closes the dialog.
				if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
					RequestUtils requestUtils = new RequestUtils(activity);
					requestUtils.getHeChengImage(fnuo_id);
					requestUtils.getShareContent(fnuo_id, "0", activity);
				} else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {
					Intent intent = new Intent(activity, CreateShareActivity.class);
					intent.putExtra("fnuo_id", fnuo_id);
					activity.startActivity(intent);
				} else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
					RequestUtils requestUtils = new RequestUtils(activity);
					requestUtils.getHeChengImage(fnuo_id);
					requestUtils.getShareContent(fnuo_id, "0", activity);
				}
				mProgressDialog.dismiss();
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header check comes first, so with an empty list and the footer on, a count of 2 puts
		// the header at 0 and the footer at 1.
		if (position == 0) {
			return TYPE_HEADER;
		}
		// With 10 goods and the footer on, position 11 gives 11 + 1 == 12 and is the footer; with
		// the footer off, the last position is an item.
		if (mShowFooter && position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}
}
