/*
 * Binds a list of SearchList products to grid rows and handles taps on each row and on its like
 * checkbox. It picks one of two item layouts from the stored preference goods_flstyle. A tap on a
 * row stores the product's id, title, image and url in shared preferences, then opens the detail
 * screen. The like checkbox keeps a map of checked states keyed by position; with a token it posts
 * add or delete requests through MQuery, and without one it shows a login popup that dims the
 * window. Replies come back to onAccessComplete, which tells requests apart by the flag each one
 * set.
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
import android.widget.FrameLayout;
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
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own NetAccessListener, so every request sent from this adapter reports back to
 * onAccessComplete.
 */
public class SearchGridAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<SearchList> list;
    Activity activity;
    ViewHolder holder;
    public static String return_price;

    private TextView pop_title;
    private Button ok;
    private Button cancel;
    private PopupWindow popWindow;
    private ImageView close;
    /**
     * Checked state of each row's like checkbox, keyed by list position rather than by product, so
     * it only matches the list it was built for.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    /**
     * Sets every position from 0 to list.size()-1 to the same value; entries for positions beyond
     * the current size are left as they were.
     */
    public void configCheckMap(boolean bool){
        for(int i=0;i< list.size();i++){
            isCheckMap.put(i, bool);
        }
    }

    public SearchGridAdapter(List<SearchList> mlist, Activity activity) {
        this.list = mlist;
        this.activity = activity;

        // Starts with every row unchecked; getView later overwrites an entry from the item's
        // is_mylike when the user has a token.
        configCheckMap(false);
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
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Created the first time a row is inflated and reused by addLike, deleteLike, sendOrder and
     * addfoot to send their requests.
     */
    MQuery mq;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but when a view is recycled it is replaced by the
        // one stored in the view's tag.
        holder = new ViewHolder();
        if (convertView == null) {
            mq = new MQuery(activity);
            // Value "1" selects the two-column item layout and fills the iv/tv fields of the
            // holder; any other value inflates the default layout and fills the other fields.
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_grid_two, null);

                holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.ly = (FrameLayout) convertView.findViewById(R.id.ly);
                ViewGroup.LayoutParams para = holder.ly.getLayoutParams();
                // Makes the image frame a square of half the screen width minus 20 px; for a 1080
                // px wide screen that is 1080/2 - 20 = 520 px per side.
                para.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                para.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                holder.ly.setLayoutParams(para);

                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvGoodsDiscountPrice = (TextView) convertView.findViewById(R.id.tv_goods_discount_price);
                holder.ivGoodsDiscount = (ImageView) convertView.findViewById(R.id.iv_goods_discount);
                holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
                holder.tvTamll = (TextView) convertView.findViewById(R.id.tv_tmall);
                holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
                holder.tvGoodsSales = (TextView) convertView.findViewById(R.id.tv_goods_sales);
                holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);

            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_grid, null);

                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.ly = (FrameLayout) convertView.findViewById(R.id.ly);
                holder.ling_price = (TextView) convertView.findViewById(R.id.ling_price);
                holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
                ViewGroup.LayoutParams para = holder.ly.getLayoutParams();
                para.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                para.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
                holder.ly.setLayoutParams(para);

                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.city = (TextView) convertView.findViewById(R.id.city);
                holder.seller_name = (TextView) convertView.findViewById(R.id.seller_name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.return_price = (TextView) convertView.findViewById(R.id.return_price);

                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
                holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);

                holder.lq_fan_price=(TextView)convertView.findViewById(R.id.lq_fan_price);
                holder.ll_lq=(LinearLayout) convertView.findViewById(R.id.ll_lq);
                holder.ll_fan_one=(LinearLayout) convertView.findViewById(R.id.ll_fan_one);
                holder.fan_img=(ImageView)convertView.findViewById(R.id.fan_img);
            }

            // Stores the holder so a recycled view can skip inflation and the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The layout is chosen again here on every call, so the binding matches the fields filled
        // when the view was first inflated, as long as the preference has not changed in between.
        if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")){
            Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(R.drawable.bg_loading_image).dontAnimate().into(holder.ivImg);
            holder.tvGoodsSales.setText("已售" + list.get(position).getGoods_sales());
            // Only the two shop-type labels get a price prefix; any other shop type leaves
            // tvGoodsPrice as it was, which on a recycled view may be an earlier product's text.
            if (list.get(position).getShop_type().equals("天猫")) {
                holder.tvGoodsPrice.setText("天猫价 ¥" + list.get(position).getGoods_cost_price());
                holder.tvTamll.setText(list.get(position).getShop_type());
                // The two leading full-width spaces go with the shop-type tag drawn at the start
                // of the title.
                holder.tvTitle.setText("" + "　　" + list.get(position).getGoods_title());
            } else if (list.get(position).getShop_type().equals("淘宝")) {
                holder.tvGoodsPrice.setText("淘宝价 ¥" + list.get(position).getGoods_cost_price());
                holder.tvTamll.setText(list.get(position).getShop_type());
                holder.tvTitle.setText("" + "　　" + list.get(position).getGoods_title());
            } else {
                holder.tvTamll.setText(list.get(position).getShop_type());
                holder.tvTitle.setText("" + "　　" + list.get(position).getGoods_title());
            }

            // When getYhq() is null, nothing is set here, so the price, icon and discount text
            // stay as the recycled view left them.
            try {
                if (list.get(position).getYhq() != null) {
                    if (list.get(position).getYhq().equals("1")) {
                        ImageUtils.setImage(activity, list.get(position).getGoods_ico_one(), holder.ivGoodsDiscount);
                        holder.tvGoodsDiscountPrice.setText("¥"+list.get(position).getGoods_price());
                        holder.tvDiscountPrice.setText(list.get(position).getYhq_span());
                    } else {
                        holder.tvDiscountPrice.setText(list.get(position).getZhe());
                        ImageUtils.setImage(activity, list.get(position).getGoods_ico_one(), holder.ivGoodsDiscount);
                        holder.tvGoodsDiscountPrice.setText("¥"+list.get(position).getGoods_price());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0")){
            holder.tmall.setTypeface(null, Typeface.NORMAL);// 设置常规字体
            Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(R.drawable.bg_loading_image).dontAnimate().into(holder.img);
            holder.price.setText("¥" + list.get(position).getGoods_price());
            holder.count.setText("已售" + list.get(position).getGoods_sales() + "件");

            // The first shop type shows its own label and pads the title; the second hides the tag
            // and shows the title unpadded; any other type shows a "JD" tag with padding.
            if (list.get(position).getShop_type().equals("天猫")) {
                holder.tmall.setVisibility(View.VISIBLE);
                holder.tmall.setText("天猫");
                holder.title.setText("" + "　　" + list.get(position).getGoods_title());
            } else if (list.get(position).getShop_type().equals("淘宝")) {
                holder.tmall.setVisibility(View.GONE);
                holder.title.setText(list.get(position).getGoods_title());
            } else {
                holder.tmall.setVisibility(View.VISIBLE);
                holder.tmall.setText("JD");
                holder.title.setText("" + "　　" + list.get(position).getGoods_title());
            }
            // With app_fanli_onoff "0", the rebate icon is hidden when the item has none, and the
            // rebate text is only replaced when the item has an off-string.
            if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
                if (list.get(position).getIco() != null) {
                    ImageUtils.setImage(activity, list.get(position).getIco(), holder.fan_img);
                } else {
                    holder.fan_img.setVisibility(View.GONE);
                }
                if(list.get(position).getApp_fanli_off_str()!=null) {
                    holder.return_price.setText(list.get(position).getApp_fanli_off_str());
                }
            }
            else {
                // In the other branch a missing icon falls back to the home_fan drawable, and the
                // text is the commission followed by the rebate name from AppNameUtis.
                if (list.get(position).getIco() != null) {
                    ImageUtils.setImage(activity, list.get(position).getIco(), holder.fan_img);
                } else {
                    holder.fan_img.setImageResource(R.drawable.home_fan);
                }
                holder.return_price.setText(list.get(position).getFcommission()+ AppNameUtis.getFanliName(activity));
            }
            // The coupon row is shown only for yhq "1"; in every case lq_fan_price still receives
            // yhq_span.
            try {
                if (list.get(position).getYhq() != null) {
                    if (list.get(position).getYhq().equals("1")) {
                        holder.ll_lq.setVisibility(View.VISIBLE);
                        holder.lq_fan_price.setText(list.get(position).getYhq_span());

                } else {
                        holder.ll_lq.setVisibility(View.GONE);
                        holder.lq_fan_price.setText(list.get(position).getYhq_span());
                    }
                }
                else{
                    holder.ll_lq.setVisibility(View.GONE);
                    holder.lq_fan_price.setText(list.get(position).getYhq_span());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {

            // An empty token is treated as logged out, so the map keeps whatever the click handler
            // or configCheckMap last put there. With a token, the item's is_mylike is copied into
            // the map on every bind.
            if(!Token.getToken(activity).equals("")){
                if(list.get(position).getIs_mylike().equals("1")){
                    isCheckMap.put(position, true);

                }else{
                    isCheckMap.put(position, false);
                }
            }
        }catch (Exception e){

        }
        try {
            // If the map has no entry for this position, unboxing the null Boolean throws, the
            // catch absorbs it, and the checkbox keeps its previous state.
            holder.is_like.setChecked(isCheckMap.get(position));
        }catch (Exception e){

        }

        // A new listener is attached on each bind, so a recycled view always opens the product at
        // its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four values go into shared preferences before the jump, ahead of any screen
                // that reads them.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                ActivityJump.searchToGoodsDetail(activity, list.get(position).getFnuo_id(), "search");

            }
        });

        // The checkbox toggles itself visually before this runs, so each branch must bring the map
        // and the item back in line with what is shown.
        holder.is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the refresh rebinds the row from isCheckMap, which undoes the
                // visual toggle.
                if(Token.getToken(activity).equals("")){
                    showPop();
                    notifyDataSetChanged();
                }
                else{
                    // 切换当前项的喜欢状态

                    if (Boolean.TRUE.equals(isCheckMap.get(position))) {
                        // Setting is_mylike along with the map keeps the next getView, which
                        // copies is_mylike into the map when logged in, from restoring the old
                        // state.
                        isCheckMap.put(position, false);
                        L.i("取消选中");
                        if (list.get(position).getId() != null) {
                            deleteLike(list.get(position).getId());
                        }
                        list.get(position).setIs_mylike("0");
                    } else {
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
     * Holds the views of both item layouts; only the fields of the layout that was inflated are
     * filled, and the rest stay null.
     */
    class ViewHolder {
        ImageView img;
        TextView tmall;
        TextView title;
        TextView city;
        TextView seller_name;
        TextView price;
        TextView count;
        FrameLayout ly;
        TextView return_price;
        TextView ling_price;
        CheckBox is_like;
        LinearLayout ling;
        TextView lq_fan_price;
        LinearLayout ll_lq;
        LinearLayout ll_fan_one;
        ImageView fan_img;
        ImageView ivImg;
        TextView tvTitle;
        ImageView ivGoodsDiscount;
        TextView tvGoodsDiscountPrice;
        TextView tvDiscountPrice;
        TextView tvTamll;
        TextView tvGoodsSales;
        TextView tvGoodsPrice;



    }

    /**
     * Builds a new popup on every call; popWindow and the button fields are replaced each time.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        // The last argument makes the popup focusable so it takes key and touch input while shown.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.btn_commit);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Cancel and OK both clear every checked state and redraw, so no row stays checked
                // after a like attempt that was never sent.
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
                // OK opens LoginActivity after the popup is gone; the adapter's rows are already
                // reset at that point.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses, but the dismiss listener below still restores the window
                // and clears the checked states.
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(true);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is shown; the dismiss
        // listener sets it back to 1.0.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        // 设置好参数之后再show
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches pass through to the popup's normal handling,
                // including outside touches.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 Popu无法响应外部的 touch事件
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every path that closes the popup runs through here, so the window alpha is
                // always restored and the rows are reset.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // The popup is given a background drawable, which it needs in order to react to touches
        // outside it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centres the popup over the activity's view with id pop_like, so the hosting layout must
        // contain that view.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }
    /**
     * Posts a removal of the goods id from the user's likes, with the same token, goodsid and sign
     * parameters that addLike uses.
     */
    private void deleteLike(final String id){
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        // The sign is built from each parameter name joined to its value, in the same order as the
        // params map.
        map.put("sign", Sign.getSign("token"+Token.getToken(activity), "goodsid"+id));
        // Sent with the flag "delete" and no progress dialog.
        mq.request().setParams(map).setFlag("delete").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=deletemylike",SearchGridAdapter.this);

    }
    /**
     * Posts an order id and goods id with a matching sign; the reply is logged under the flag
     * "send".
     */
    private void sendOrder( String order_id,String goods_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        map.put("sign", Sign.getSign("token"+Token.getToken(activity), "order_id"+order_id, "goods_id"+goods_id));
        mq.request().setParams(map).setFlag("send").byPost("http://www.shop.example/?act=api&ctrl=updateOrder", SearchGridAdapter.this);
    }
    /**
     * Posts the goods id as a new like; its reply comes back with the flag "like".
     */
    private void addLike(String goodsid){
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign", Sign.getSign("token"+Token.getToken(activity), "goodsid"+goodsid));
        mq.request().setParams(map).setFlag("like").byPost("https://www.shop.example/?act=api&ctrl=addmylike",SearchGridAdapter.this);
    }
    /**
     * Posts the goods id with the flag "addfoot", using the same signed parameters as the like
     * requests.
     */
    private void addfoot(String goodsid){
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign", Sign.getSign("token"+Token.getToken(activity), "goodsid"+goodsid));
        mq.request().setParams(map).setFlag("addfoot").byPost("https://www.shop.example/?act=api&ctrl=addfootmark",SearchGridAdapter.this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        // Parsing runs before the flag checks, so a body that cannot be parsed ends the whole
        // method in the empty catch, whatever the flag.
        try {
            JSONObject json = JSONObject.parseObject(object);
            // Each flag logs the server's msg field only when NetResult.isSuccess accepts the
            // reply.
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("like")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    L.i(json.getString("msg"));
                }
            }
        } catch (Exception e) {
        }


    }
}
