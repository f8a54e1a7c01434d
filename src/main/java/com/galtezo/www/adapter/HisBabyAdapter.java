/*
 * Binds a list of viewed goods to list rows, showing image, title, price, rebate, shop, ratio and
 * first and last view times, and opens goods detail when a row is tapped. Each row reuses its
 * child views through a holder stored as the row's tag. getView also creates the shared query
 * helper that the two private request methods use, so they rely on at least one row having been
 * bound. Both requests post signed parameters with the flag "send", and the callback logs the
 * reply's "msg" field.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.HisBaby;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class HisBabyAdapter extends BaseAdapter implements
		NetAccess.NetAccessListener {
	/**
	 * Read by position when a row is bound and again when a row is clicked. Count and item lookups
	 * come straight from it.
	 */
	List<HisBaby> list;
	Activity activity;
	/**
	 * Replaced with a new helper on every getView call. The request methods post through whichever
	 * helper was created last, and it is null until the first row is bound.
	 */
	MQuery mq;
	/**
	 * Overwritten for every row bound, so it only ever holds the holder of the most recently bound
	 * row.
	 */
	ViewHolder holder;

	public HisBabyAdapter(List<HisBaby> data, Activity activity) {

		this.list = data;
		this.activity = activity;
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
		// The row id is simply the position.
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		TextView fan;
		TextView store;
		TextView percent;
		TextView start_time;
		TextView end_time;
		LinearLayout ling;
		TextView ling_price;
		LinearLayout ll_fan_one;
		ImageView fan_img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mq = new MQuery(activity);
		holder = new ViewHolder();
		// A new row is inflated and its views are looked up once, then stored as the tag. A
		// recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_his_baby, null);
			holder.img = ((ImageView) convertView.findViewById(R.id.img));
			holder.title = ((TextView) convertView.findViewById(R.id.tv_title));
			holder.price = ((TextView) convertView
					.findViewById(R.id.tv_goods_discount_price));
			holder.fan = ((TextView) convertView.findViewById(R.id.fan));
			holder.store = ((TextView) convertView.findViewById(R.id.store));
			holder.percent = ((TextView) convertView.findViewById(R.id.percent));
			holder.start_time = ((TextView) convertView
					.findViewById(R.id.start_time));
			holder.end_time = ((TextView) convertView
					.findViewById(R.id.end_time));
			holder.ling_price = ((TextView) convertView
					.findViewById(R.id.ling_price));
			holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
			holder.ll_fan_one = (LinearLayout) convertView
					.findViewById(R.id.ll_fan_one);
			holder.fan_img = (ImageView) convertView.findViewById(R.id.fan_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 1.图片加载
		Glide.with(activity).load(list.get(position).getGoods_img())
				.dontAnimate().into(holder.img);
		// 2.商品标题
		mq.id(holder.title).text(list.get(position).getGoods_title());
		// 3.商品价格
		mq.id(holder.price).text("¥" + list.get(position).getGoods_price());

		// The rebate switch counts as on only when the stored string is exactly "0". A missing
		// value defaults to "", which takes the else branch. In that branch a returnfb of "5"
		// shows as "返5" followed by the app's rebate name.
		if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
			if (list.get(position).getIco() != null) {
				holder.fan_img.setVisibility(View.VISIBLE);
				ImageUtils.setImage(activity, list.get(position).getIco(),
						holder.fan_img);
			} else {
				holder.fan_img.setVisibility(View.GONE);

			}
			// When this string is null, the text view keeps whatever a recycled row last put
			// there.
			if (list.get(position).getApp_fanli_off_str() != null) {
				mq.id(holder.fan).text(
						list.get(position).getApp_fanli_off_str());
			}
			holder.ll_fan_one.setVisibility(View.GONE);
		} else {
			holder.fan_img.setVisibility(View.GONE);
			holder.ll_fan_one.setVisibility(View.VISIBLE);
			// 4.商品返利
			mq.id(holder.fan).text(
					"返" + list.get(position).getReturnfb()
							+ AppNameUtis.getFanliName(activity)
							+ "");
		}
		// 5.商品店铺
		if (list.get(position).getGoods_shop() != null) {
			mq.id(holder.store).text("来自：" + list.get(position).getGoods_shop());
			// Visibility is set back explicitly because a recycled row may have been hidden by the
			// else branch.
			holder.store.setVisibility(View.VISIBLE);
		} else {
			mq.id(holder.store).visibility(View.GONE);
		}

		// 6.比例
		mq.id(holder.percent).text(list.get(position).getReturnbl());
		// 7.首次查看
		mq.id(holder.start_time).text(
				"首次查看:" + list.get(position).getStarttime());
		// 8.最后查看
		mq.id(holder.end_time).text("最后查看:" + list.get(position).getEndtime());

		// The listener is replaced on every bind and captures this position. On a click it saves
		// the item's id, title, image and URL under fixed preference keys before opening detail
		// with the id.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SPUtils.setPrefString(activity, "fnuo_id",
						list.get(position).getFnuo_id());
				SPUtils.setPrefString(activity, "goods_title",
						list.get(position).getGoods_title());
				SPUtils.setPrefString(activity, "goods_img",
						list.get(position).getGoods_img());
				SPUtils.setPrefString(activity, "fnuo_url",
						list.get(position).getFnuo_url());
				ActivityJump.toGoodsDetail(activity, list.get(position)
						.getFnuo_id());
			}
		});
		return convertView;
	}

	private void sendOrder(String order_id, String goods_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("order_id", order_id);
		map.put("goods_id", goods_id);
		// The sign is computed from each parameter name joined to its value, in the same order
		// they are added to the map.
		map.put(
				"sign",
				Sign.getSign("token" + Token.getToken(activity), "order_id"
						+ order_id, "goods_id" + goods_id));
		mq.request().setParams(map).setFlag("send").byPost("http://www.mall-api.example/?act=api&ctrl=updateOrder", this);
	}

	private void addfoot(String goodsid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", goodsid);
		map.put("sign",
				Sign.getSign("token" + Token.getToken(activity), "goodsid"
						+ goodsid));
		// The flag is "send", so the callback handles this reply in its "send" branch.
		mq.request().setParams(map).setFlag("send")
				.byPost("https://www.mall-api.example/?act=api&ctrl=addfootmark", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		// Any exception, including a JSON parse error or a null flag, is caught and ignored
		// without logging.
		try {
			if (flag.equals("send")) {
				// The reply is parsed and its "msg" field logged only when NetResult reports
				// success.
				if (NetResult.isSuccess(activity, success, object, error)) {
					// 正常解析返回数据
					JSONObject json = JSONObject.parseObject(object);
					L.i(json.getString("msg"));
				}
			}
			if (flag.equals("addfoot")) {
				if (NetResult.isSuccess(activity, success, object, error)) {
					// 正常解析返回数据
					JSONObject json = JSONObject.parseObject(object);
					L.i(json.getString("msg"));
				}
			}

		} catch (Exception e) {
		}
	}

}
