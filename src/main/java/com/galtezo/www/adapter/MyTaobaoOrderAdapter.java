/*
 * Adapts a list of MyTaobaoOrder records into rows of an order list and fetches the shared views
 * of each row once, keeping them in a ViewHolder stored as the row's tag. Each call to getView
 * fills the shop name, the formatted creation time, the goods image, the order number and the
 * title. The stored "app_choujiang_onoff" preference picks one of two displays: the paid amount
 * with a lucky-draw panel driven by the draw status, or the rebate amount with notices that depend
 * on the arrival status. Tapping a row saves the goods fields to preferences and opens the goods
 * detail through RequestUtils. The adapter also listens for network replies: sendOrder and addfoot
 * post signed requests through the MQuery that getView last created, so getView must have run
 * first, and onAccessComplete routes each reply by its flag.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.MyTaobaoOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyTaobaoOrderAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    /**
     * Keeps the caller's list reference, so later changes to that list appear once the view
     * refreshes; the list must not be null, because getCount reads its size directly.
     */
    public MyTaobaoOrderAdapter(List<MyTaobaoOrder> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    List<MyTaobaoOrder> list;
    /**
     * Replaced with a new instance on every getView call; the private request methods use
     * whichever instance was created last.
     */
    MQuery mq;
    Activity activity;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows have no stable ids, so the position serves as the id.
        return i;
    }

    /**
     * Shared by all rows and reassigned on every getView call; the click listeners capture
     * position rather than this field.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        mq = new MQuery(activity);
        holder = new ViewHolder();
        // Only a new row finds its views; a reused row takes its holder back from the tag, and the
        // fresh holder made above is discarded.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_order, viewGroup, false);
            holder.net_name = (TextView) convertView.findViewById(R.id.net_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.fb = (TextView) convertView.findViewById(R.id.fb);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.transfer = (TextView) convertView.findViewById(R.id.transfer);
            holder.balance = (TextView) convertView.findViewById(R.id.balance);
            holder.is_followed = (TextView) convertView.findViewById(R.id.is_followed);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_number);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.f = (TextView) convertView.findViewById(R.id.f);
            holder.fanli_time = (TextView) convertView.findViewById(R.id.fanli_time);
            holder.iv_order_stauts = (ImageView) convertView.findViewById(R.id.iv_order_stauts);
            holder.rl_not_lucky_draw = (RelativeLayout) convertView.findViewById(R.id.rl_not_lucky_draw);
            holder.rl_immediately_lucky_draw = (RelativeLayout) convertView.findViewById(R.id.rl_immediately_lucky_draw);
            holder.rl_get_reward = (FrameLayout) convertView.findViewById(R.id.rl_get_reward);
            holder.tv_not_luckt_draw = (TextView) convertView.findViewById(R.id.tv_not_luckt_draw);
            holder.tv_immediately_lucky_draw = (TextView) convertView.findViewById(R.id.tv_immediately_lucky_draw);
            holder.tv_get_reward = (TextView) convertView.findViewById(R.id.tv_get_reward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mq.id(holder.net_name).text(list.get(position).getAds_name());
        // createDate must parse as a long count of seconds; if it fails, both the time and
        // fanli_time are skipped, so a reused row keeps its previous text.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long time = Long.parseLong(list.get(position).getCreateDate());
            // The value is in seconds, so "1700000000" becomes 1700000000000 ms, which is
            // formatted in the device's default time zone.
            String date = sdf.format(new Date(time * 1000L));   // 时间戳转化为时间
            mq.id(holder.time).text(date);
            holder.fanli_time.setText(list.get(position).getFanli_time());
        } catch (Exception e) {
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().error(R.drawable.bg_error_image).into(holder.img);
        mq.id(holder.transfer).text(list.get(position).getIs_daozhang());
        // A missing preference defaults to "", so only an explicit "1" selects the payment and
        // lucky-draw display.
        if (SPUtils.getPrefString(activity, "app_choujiang_onoff", "").equals("1")) {
            holder.f.setVisibility(View.GONE);
            holder.fb.setText("￥" + list.get(position).getPayment());
            holder.is_followed.setText("订单已跟踪到");
            // With a null status none of the three panels is touched; otherwise "0" hides all
            // three, "1", "2" and "3" each show one panel, and any other value leaves them as they
            // were.
            if (list.get(position).getChoujiang_status() != null) {
                if (list.get(position).getChoujiang_status().equals("0")) {
                    holder.rl_immediately_lucky_draw.setVisibility(View.GONE);
                    holder.rl_not_lucky_draw.setVisibility(View.GONE);
                    holder.rl_get_reward.setVisibility(View.GONE);
                } else if (list.get(position).getChoujiang_status().equals("1")) {
                    holder.rl_immediately_lucky_draw.setVisibility(View.GONE);
                    holder.rl_not_lucky_draw.setVisibility(View.VISIBLE);
                    holder.rl_get_reward.setVisibility(View.GONE);
                    // The panel's text is replaced only when the server string is non-null;
                    // otherwise the layout's or a reused row's text remains.
                    if (list.get(position).getApp_fanli_off_str() != null) {
                        holder.tv_not_luckt_draw.setText(list.get(position).getApp_fanli_off_str());
                    }
                } else if (list.get(position).getChoujiang_status().equals("2")) {
                    holder.rl_immediately_lucky_draw.setVisibility(View.VISIBLE);
                    holder.rl_not_lucky_draw.setVisibility(View.GONE);
                    holder.rl_get_reward.setVisibility(View.GONE);
                    if (list.get(position).getApp_fanli_off_str() != null) {
                        holder.tv_immediately_lucky_draw.setText(list.get(position).getApp_fanli_off_str());
                    }
                    // The click opens the web page only when the hongbao URL is neither null nor
                    // empty; otherwise the tap does nothing.
                    holder.rl_immediately_lucky_draw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (list.get(position).getHongbao_url() != null && !list.get(position).getHongbao_url().equals("")) {
                                ActivityJump.toWebActivity(activity, String.valueOf(list.get(position).getHongbao_url()));
                            }
                        }
                    });
                } else if (list.get(position).getChoujiang_status().equals("3")) {
                    holder.rl_immediately_lucky_draw.setVisibility(View.GONE);
                    holder.rl_not_lucky_draw.setVisibility(View.GONE);
                    holder.rl_get_reward.setVisibility(View.VISIBLE);
                    if (list.get(position).getApp_fanli_off_str() != null) {
                        holder.tv_get_reward.setText(list.get(position).getApp_fanli_off_str());
                    }
                }
            }
        } else {
            // The lucky-draw panels are not touched in this branch, so only their layout or
            // recycled visibility applies.
            holder.is_followed.setVisibility(View.VISIBLE);
            // The status and returnfb must be non-null here, because equals is called on them
            // outside the try block.
            if (list.get(position).getIs_daozhang().equals("未到账")) {
                // A returnfb of "0" means the rebate is not yet fixed, so a coloured notice
                // replaces the amount and the label f is hidden.
                if (list.get(position).getReturnfb().equals("0")) {
                    holder.fb.setText(Html.fromHtml("<font color='#F53E7B'>返利待确认收货后确定</font>"));
                    holder.f.setVisibility(View.GONE);
                } else {
                    holder.fb.setText(list.get(position).getReturnfb());
                    holder.f.setVisibility(View.VISIBLE);
                }
            } else if (list.get(position).getIs_daozhang().equals("待付款")) {
                if (list.get(position).getReturnfb().equals("0")) {
                    // The notice is followed by the app's rebate name from AppNameUtis.
                    holder.fb.setText(Html.fromHtml("<font color='#F53E7B'>返利待付款后确定</font>") + AppNameUtis.getFanliName(activity));
                    holder.f.setVisibility(View.GONE);
                } else {
                    holder.fb.setText(list.get(position).getReturnfb());
                    holder.f.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other status, such as a credited one, the raw returnfb amount is shown
                // with its label.
                holder.fb.setText(list.get(position).getReturnfb());
                holder.f.setVisibility(View.VISIBLE);
            }
        }
        mq.id(holder.order_num).text("订单号：" + list.get(position).getOrderId());
        mq.id(holder.title).text(list.get(position).getGoodsInfo());
        // The preferences are written before showDetail runs, so whatever the detail flow reads
        // from them already holds this row's goods.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoodsInfo());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                // The builder sets gid, URL and fnuo_id on the shared RequestUtils instance before
                // asking it to show the detail.
                RequestUtils.getInstance(activity).setId(list.get(position).getGid()).setUrl(list.get(position).getFnuo_url()).setFnuoId(list.get(position).getFnuo_id()).showDetail();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById; several fields are looked up
     * but never written in getView.
     */
    class ViewHolder {
        TextView net_name;
        TextView time;
        TextView tv_immediately_lucky_draw;
        TextView tv_not_luckt_draw;
        TextView tv_get_reward;
        TextView fb;
        ImageView img;
        ImageView iv_order_stauts;
        TextView transfer;
        TextView balance;
        TextView is_followed;
        TextView order_num;
        TextView title;
        TextView f;
        TextView fanli_time;
        RelativeLayout rl_not_lucky_draw;
        RelativeLayout rl_immediately_lucky_draw;
        FrameLayout rl_get_reward;
    }

    /**
     * Posts the order and goods ids with the user token; the flag "send" routes the reply in
     * onAccessComplete.
     */
    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        // The sign is computed from each key joined to its value, in the same order as the
        // parameters, e.g. "order_id" + "123" gives "order_id123".
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "order_id" + order_id, "goods_id" + goods_id));
        mq.request().setParams(map).setFlag("send").byPost("https://www.shop.example/?act=api&ctrl=updateOrder", this);
    }

    /**
     * Records the goods as a footmark for the user; the reply comes back under the flag "addfoot".
     */
    private void addfoot(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        // Signed the same way as sendOrder: each key joined to its value, in parameter order.
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
        mq.request().setParams(map).setFlag("addfoot").byPost("https://www.shop.example/?act=api&ctrl=addfootmark", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // The body is parsed before the flag and success are checked, so a body that is not
            // JSON lands in the catch block even for a failed request.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    L.i(json.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
