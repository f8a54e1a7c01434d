/*
 * Binds a list of SearchList goods to rows in one of two layouts, chosen by the shared preference
 * goods_flstyle, and lets a logged-in user toggle a like on each row. getView inflates or reuses a
 * row and fills its ViewHolder. It then derives the checkbox state from the item's is_mylike value
 * into isCheckMap, which is keyed by list position. Tapping the checkbox flips that entry, posts
 * an add or delete request through mq, and updates the item so later binds agree; without a token
 * the tap opens a login popup instead. Network replies arrive in onAccessComplete, which only logs
 * them.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.SearchList;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

	/**
	 * Reassigned on every getView call, so it refers to the holder of the row being bound only
	 * until the next bind.
	 */
	ViewHolder holder;
	Activity activity;
	List<SearchList> list;
	/**
	 * Created each time getView inflates a new row; the request methods use it, so they rely on at
	 * least one row having been inflated.
	 */
	MQuery mq;
	/**
	 * Like state per list position. Entries exist only for positions below the list size at
	 * construction or at the last configCheckMap call.
	 */
	private Map<Integer,Boolean> isCheckMap = new HashMap<>();

	/**
	 * The popup and its views are created afresh on each showPop call.
	 */
	private PopupWindow popWindow;
	private TextView pop_title;
	private Button ok;
	private Button cancel;
	private ImageView close;

	public SearchListAdapter(List<SearchList> list , Activity activity) {
		super();
		this.list = list;
		this.activity = activity;
		configCheckMap(false);
	}

	/**
	 * Sets every position from 0 to list.size()-1 to the given value; with 3 items and false, keys
	 * 0, 1 and 2 map to false. Keys beyond the current size are left as they are.
	 */
	public void configCheckMap(boolean bool){
		for(int i = 0; i < list.size(); i++){
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is kept only when a row is inflated; on reuse it
		// is replaced by the tagged one.
		holder = new ViewHolder();

		if (convertView == null) {
			mq = new MQuery(activity);
			// Value "1" picks the second layout; anything else, including the empty default,
			// inflates the first. The holder gets only the chosen layout's views, so the other
			// layout's fields stay null.
			if(SPUtils.getPrefString(activity,"goods_flstyle","").equals("1")) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_list_two, null);
				holder.img_two = (ImageView) convertView.findViewById(R.id.img_two);
				holder.title_two = (TextView) convertView.findViewById(R.id.tv_title_two);
				holder.city_two = (TextView) convertView.findViewById(R.id.city_two);
				holder.seller_name_two = (TextView) convertView.findViewById(R.id.seller_name_two);
				holder.tvGoodsDiscountPrice_two = (TextView) convertView.findViewById(R.id.tv_goods_discount_price_two);
				holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
				holder.ivDiscount_two = (ImageView) convertView.findViewById(R.id.iv_discount_two);
				holder.tvDiscountPrice_two = (TextView) convertView.findViewById(R.id.tv_discount_price_two);
				holder.tvGoodsSales_two = (TextView) convertView.findViewById(R.id.tv_goods_sales_two);
				holder.tvGoodsPrice_two = (TextView) convertView.findViewById(R.id.tv_goods_price_two);
				holder.tvTamll_two = (TextView) convertView.findViewById(R.id.tv_tmall_two);
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_list, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.city = (TextView) convertView.findViewById(R.id.city);
				holder.seller_name = (TextView) convertView.findViewById(R.id.seller_name);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.return_price = (TextView) convertView.findViewById(R.id.return_price);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
				holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
				holder.lq_fan_price = (TextView) convertView.findViewById(R.id.lq_fan_price);
				holder.ll_lq = (LinearLayout) convertView.findViewById(R.id.ll_lq);
				holder.ll_fan_one = (LinearLayout) convertView.findViewById(R.id.ll_fan_one);
				holder.fan_img = (ImageView) convertView.findViewById(R.id.fan_img);
			}
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder) convertView.getTag();
		}
		// Binding re-reads the preference: "1" fills the second-layout fields, "0" the
		// first-layout ones, and any other value binds no goods fields at all.
		if(SPUtils.getPrefString(activity,"goods_flstyle","").equals("1")) {
			Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(R.drawable.bg_loading_image).dontAnimate().into(holder.img_two);

			holder.tvGoodsDiscountPrice_two.setText("¥" + list.get(position).getGoods_price());
			holder.tvGoodsSales_two.setText("已售" + list.get(position).getGoods_sales());

			// The first two shop types set their own price label and write the shop type into
			// tvTamll_two; every other type gets the third label and leaves that tag untouched.
			if (list.get(position).getShop_type().equals("天猫")) {
				holder.tvGoodsPrice_two.setText("天猫价 ¥" + list.get(position).getGoods_cost_price());
				holder.title_two.setText("　　" + list.get(position).getGoods_title());
				holder.tvTamll_two.setText(list.get(position).getShop_type());
			} else if (list.get(position).getShop_type().equals("淘宝")) {
				holder.tvGoodsPrice_two.setText("淘宝价 ¥" + list.get(position).getGoods_cost_price());
				holder.title_two.setText("　　" + list.get(position).getGoods_title());
				holder.tvTamll_two.setText(list.get(position).getShop_type());
			} else {
				holder.tvGoodsPrice_two.setText("京东价 ¥" + list.get(position).getGoods_cost_price());
				holder.title_two.setText("　　" + list.get(position).getGoods_title());
			}
			// Exceptions in the coupon part are printed and do not stop the rest of the bind.
			try {
				if (list.get(position).getYhq() != null) {
					if (list.get(position).getYhq().equals("1")) {
						//有优惠券,显示优惠券的金额
						holder.tvDiscountPrice_two.setText(list.get(position).getYhq_span());
						ImageUtils.setImage(activity, list.get(position).getGoods_ico_one(), holder.ivDiscount_two);
					} else {
						//无优惠券显示折扣
						holder.tvDiscountPrice_two.setText(list.get(position).getYhq_span());
						// This overwrites the line above, so rows without a coupon show getZhe.
						holder.tvDiscountPrice_two.setText(list.get(position).getZhe());
						ImageUtils.setImage(activity, list.get(position).getGoods_ico_one(), holder.ivDiscount_two);
					}
				} else {
					//不显示优惠券
					holder.tvDiscountPrice_two.setText(list.get(position).getYhq_span());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0")){
			// The tag typeface is reset to normal on every bind of the first layout.
			holder.tmall.setTypeface(null, Typeface.NORMAL);
			Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(R.drawable.bg_loading_image).dontAnimate().into(holder.img);
			holder.price.setText("¥" + list.get(position).getGoods_price());
			holder.count.setText("已售" + list.get(position).getGoods_sales() + "件");
			//判断是否是天猫商品展示天猫标签
			if (list.get(position).getShop_type().equals("天猫")) {
				holder.tmall.setVisibility(View.VISIBLE);
				holder.tmall.setText("天猫");
				holder.title.setText("　　" + list.get(position).getGoods_title());
			} else if (list.get(position).getShop_type().equals("淘宝")) {
				holder.tmall.setVisibility(View.GONE);
				holder.title.setText(list.get(position).getGoods_title());
			} else {
				holder.tmall.setVisibility(View.VISIBLE);
				holder.tmall.setText("JD");
				holder.title.setText("　　" + list.get(position).getGoods_title());
			}
			//判断是显示文字 还是 换成图字

			if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
				if (list.get(position).getIco() != null)
					ImageUtils.setImage(activity, list.get(position).getIco(), holder.fan_img);
				else
					holder.fan_img.setVisibility(View.GONE);
				// If the off-string is null, the text keeps whatever a recycled row showed.
				if (list.get(position).getApp_fanli_off_str() != null) {
					holder.return_price.setText(list.get(position).getApp_fanli_off_str());
				}
			} else {
				if (list.get(position).getIco() != null)
					ImageUtils.setImage(activity, list.get(position).getIco(), holder.fan_img);
				else
					holder.fan_img.setImageResource(R.drawable.home_fan);
				holder.return_price.setText(list.get(position).getFcommission() + AppNameUtis.getFanliName(activity));
			}
			try {
				// The coupon strip ll_lq is visible only when yhq equals "1"; its text is set in
				// every branch, so recycled rows never keep an old value.
				if (list.get(position).getYhq() != null) {
					if (list.get(position).getYhq().equals("1")) {
						//有优惠券,显示优惠券的金额
						holder.ll_lq.setVisibility(View.VISIBLE);
						holder.lq_fan_price.setText(list.get(position).getYhq_span());
					} else {
						//无优惠券
						holder.ll_lq.setVisibility(View.GONE);
						holder.lq_fan_price.setText(list.get(position).getYhq_span());
					}
				} else {
					//不显示优惠券
					holder.ll_lq.setVisibility(View.GONE);
					holder.lq_fan_price.setText(list.get(position).getYhq_span());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 判断是否已经登录 ，显示商品收藏情况
		try {
			// Only with a non-empty token is the entry rewritten from the item: is_mylike "1"
			// gives true, any other value false. Without a token, or if the comparison throws, the
			// entry keeps its earlier value.
			if(!Token.getToken(activity).equals("")){

				if (list.get(position).getIs_mylike().equals("1")) {
					isCheckMap.put(position,true);
				}
				else {
					isCheckMap.put(position,false);
				}
			}
		} catch (Exception e) {
		}

		try {
			// A missing map entry yields null, and unboxing it throws; the empty catch then leaves
			// the checkbox as it was.
			holder.is_like.setChecked(isCheckMap.get(position));

		} catch (Exception e) {
		}

		// Listeners are set on every bind and capture this call's position, so a recycled row
		// always acts on the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped item's id, title, image and url are saved to shared preferences
				// before the detail screen opens with the source tag "search".
				SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
				// 保存分享内容
				SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
				SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
				SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
				ActivityJump.searchToGoodsDetail(activity, list.get(position).getFnuo_id(), "search");
			}
		});
		holder.is_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redrawing after the popup opens resets the toggled checkbox from the map, so it
				// does not stay checked without a login.
				if (Token.getToken(activity).equals("")) {
					showPop();
					notifyDataSetChanged();
				} else {
					/**
					 * 修改原理：给每个checkBox设置标记
					 */
					//对当前状态取反
					if(Boolean.TRUE.equals(isCheckMap.get(position))){
						isCheckMap.put(position, false);
						L.i("取消选中");
						if (list.get(position).getId() != null) {
							deleteLike(list.get(position).getId());
						}
						// is_mylike is updated even when the id is null and no request is sent, so
						// the next logged-in bind shows the new state.
						list.get(position).setIs_mylike("0");
					}else {
						isCheckMap.put(position, true);
						L.i("选中");
						if (list.get(position).getId() != null) {
							addLike(list.get(position).getId());
						}
						list.get(position).setIs_mylike("1");
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * Builds a new focusable popup on each call, dims the activity window to 0.7 alpha while it is
	 * open, and centers it over the activity's pop_like view, which the host layout is expected to
	 * contain.
	 */
	private void showPop() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop_title = (TextView) view.findViewById(R.id.pop_title);
		ok = (Button) view.findViewById(R.id.btn_commit);
		close = (ImageView) view.findViewById(R.id.close);
		cancel = (Button) view.findViewById(R.id.cancel);
		pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and OK both clear every like state; dismissing also runs onDismiss, which
				// clears and redraws again.
				popWindow.dismiss();
				configCheckMap(false);
				notifyDataSetChanged();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				configCheckMap(false);
				notifyDataSetChanged();
				// Login starts only after the popup is gone and the list is reset.
				activity.startActivity(new Intent(activity,LoginActivity.class));
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setFocusable(true);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full window opacity, undoing the dim from showPop, whichever button or
				// outside tap closed the popup.
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				configCheckMap(false);
				notifyDataSetChanged();
			}
		});

		// A background drawable is set so the PopupWindow handles outside touches and the back key
		// by dismissing.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
	}



	// 删除喜欢/取消喜欢
	private void deleteLike(String id) {
		// The sign is built from the key-prefixed values in the same order as the params; this
		// request shows no progress dialog and replies with the flag delete.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", id);
		map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + id));
		mq.request().setParams(map).setFlag("delete").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=deletemylike", this);
	}

	// 发货
	private void sendOrder(String order_id, String goods_id) {
		// Posts token, order_id and goods_id with a sign over the three key-prefixed values; the
		// reply is tagged send.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("order_id", order_id);
		map.put("goods_id", goods_id);
		map.put("sign",
				Sign.getSign("token" + Token.getToken(activity), "order_id" + order_id, "goods_id" + goods_id));
		mq.request().setParams(map).setFlag("send").byPost("http://www.shop.example/?act=api&ctrl=updateOrder", this);
	}

	// 添加喜欢
	private void addLike(String goodsid) {
		// Same signature scheme as deleteLike; showDialog is not called here, so mq's default
		// dialog setting applies.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", goodsid);
		map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
		mq.request().setParams(map).setFlag("like").byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
	}

	// 添加足迹
	private void addfoot(String goodsid) {
		// Signed like the like requests, with the reply tagged addfoot.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", goodsid);
		map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
		mq.request().setParams(map).setFlag("addfoot").byPost("https://www.shop.example/?act=api&ctrl=addfootmark", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError err, String flag) {
		try {
			// A null or non-JSON reply throws here and the empty catch ignores it.
			JSONObject json = JSONObject.parseObject(object);
			// For send, like and addfoot, a reply that NetResult accepts has its msg logged; other
			// flags, including delete, get no handling.
			if (flag.equals("send") && NetResult.isSuccess(activity, success, object, err)) {
				L.i(json.getString("msg"));
			}
			if (flag.equals("like") && NetResult.isSuccess(activity, success, object, err)) {
				L.i(json.getString("msg"));
			}
			if (flag.equals("addfoot") && NetResult.isSuccess(activity, success, object, err)) {
				L.i(json.getString("msg"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Appends without adding an isCheckMap entry; a later configCheckMap call covers the new
	 * position.
	 */
	public void addItem(SearchList item) {
		list.add(item);
	}

	/**
	 * Holds both layouts' views: the plain-named fields belong to the first layout and the _two
	 * fields to the second. Only one set is filled per row, except is_like, which both layouts
	 * use.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		TextView return_price;
		TextView count;
		TextView seller_name;
		TextView city;
		TextView tmall;//对应天猫标志
		CheckBox is_like;
		TextView lq_fan_price;
		LinearLayout ll_lq;
		ImageView fan_img;
		LinearLayout ll_fan_one;


		ImageView img_two;
		TextView title_two;
		TextView tvGoodsDiscountPrice_two;
		TextView tvGoodsPrice_two;
		TextView tvGoodsSales_two;
		TextView city_two;
		TextView seller_name_two;
		ImageView ivDiscount_two;
		TextView tvDiscountPrice_two;
		TextView tvTamll_two;


	}
}
