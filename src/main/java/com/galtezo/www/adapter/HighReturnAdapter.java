/*
 * Binds a list of HighReturn goods to grid cells, each showing an image, title, prices, rebate,
 * shop badge and coupon, and lets the user open an item's detail or toggle a "my like" checkbox.
 * Like state is kept per position in isCheckMap. The constructor seeds it with false, getView
 * overwrites it from each item's is_mylike while a token exists, and checkbox clicks flip it. Each
 * click posts an add or delete request through MQuery with this adapter as listener, and
 * onAccessComplete routes the replies by the flag string set on each request. With no token, a
 * click opens a login popup that dims the activity window until it is dismissed.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.HighReturn;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighReturnAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    /**
     * Position to checkbox state; getView reads it to set each cell's checkbox and the click
     * handler flips it.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    List<HighReturn> list;
    Activity activity;
    /**
     * One shared holder field, reassigned on every getView call to the holder of the cell being
     * bound.
     */
    ViewHolder holder;
    /**
     * Created only when a new cell is inflated, then reused by later binds and by the request
     * methods.
     */
    MQuery mq;
    private PopupWindow popWindow;
    private TextView pop_title;
    private Button ok;
    private ImageView close;
    private Button cancel;


    public HighReturnAdapter(List<HighReturn> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Seeds every current position with false so the first bind finds an entry for each item.
        configCheckMap(false);
    }

    //初始化按钮选中状态
    public void configCheckMap(boolean bool) {
        // Covers only the positions present at call time; later items get an entry only when
        // getView or a click stores one.
        for (int i = 0; i < list.size(); i++) {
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_high_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.ly = (FrameLayout) convertView.findViewById(R.id.ly);
            holder.ling_price = (TextView) convertView.findViewById(R.id.ling_price);
            holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
            ViewGroup.LayoutParams para = holder.ly.getLayoutParams();
            // Square cell of half the screen width minus 10 px, e.g. a 1080 px wide screen gives
            // 530 x 530.
            para.height = ScreenUtil.getScreenWidth(activity) / 2 - 10;
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 10;
            holder.ly.setLayoutParams(para);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.price = (TextView) convertView.findViewById(R.id.tv_goods_discount_price);
            holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
            holder.return_price = (TextView) convertView.findViewById(R.id.return_price);
            holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
            holder.tmall = (TextView) convertView.findViewById(R.id.tmall);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //加载图片
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        mq.id(holder.title).text(list.get(position).getGoods_title());
        mq.id(holder.price).text("¥" + list.get(position).getGoods_price());
        mq.id(holder.old_price).text(list.get(position).getGoods_cost_price());
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Rebate text is "返", then the item's returnfb, then the name from AppNameUtis.
        mq.id(holder.return_price).text("返" + list.get(position).getReturnfb() + AppNameUtis.getFanliName(activity));
        //如果没有登录则列表不是选中状态
        if (!Token.getToken(activity).equals("")) {
            //是否 添加到我喜欢 0否 1是
            if (list.get(position).getIs_mylike().equals("1")) {
                isCheckMap.put(position, true);
            } else {
                isCheckMap.put(position, false);
            }
        }

        // shop_id "2" and "3" show the badge with their own labels and "1" hides it; any other
        // value leaves the badge as the recycled view had it.
        if (list.get(position).getShop_id().equals("2")) {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("天猫");
        } else if (list.get(position).getShop_id().equals("1")) {
            holder.tmall.setVisibility(View.GONE);
        } else if (list.get(position).getShop_id().equals("3")) {
            holder.tmall.setText("JD");
            holder.tmall.setVisibility(View.VISIBLE);
        }
        try {
            // If the map has no entry, unboxing null throws and the empty catch leaves the
            // checkbox in its previous state.
            holder.is_like.setChecked(isCheckMap.get(position));
        } catch (Exception e) {

        }

        // Plain string compare, so only exactly "0.00" hides the coupon row; "0" would still show
        // it.
        if (!list.get(position).getYhq_price().equals("0.00")) {
            holder.ling.setVisibility(View.VISIBLE);
            try {
                String str = list.get(position).getYhq_price();
                // The coupon is truncated to whole units, e.g. "5.80" gives 5 and the text "5元".
                // If parsing fails, the raw string is shown with 元 appended.
                double value = Double.parseDouble(str);
                int quan = (int) value;
                holder.ling_price.setText(quan + "元");
            } catch (Exception e) {
                holder.ling_price.setText(list.get(position).getYhq_price() + "元");
            }
        } else {
            holder.ling.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so the captured position matches the item now
        // shown in this recycled cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the item's fnuo_id to preferences before RequestUtils is given the id,
                // url, fnuo_id and coupon and opens the detail.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.setId(list.get(position).getId()).setUrl(list.get(position).getFnuo_url())
                        .setFnuoId(list.get(position).getFnuo_id()).setYhqPrice(list.get(position).getYhq_price()).showDetail();

            }
        });

//想我收藏接口
        holder.is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox toggles itself when clicked, so notifyDataSetChanged rebinds it
                // from isCheckMap and undoes the change while logged out.
                if (Token.getToken(activity).equals("")) {
                    showPop();
                    notifyDataSetChanged();
                } else {
                    // Map and item state change before the request is sent. The reply is never
                    // used to revert them, so the checkbox shows the new state even if the request
                    // fails.
                    if (isCheckMap.get(position)) {
                        isCheckMap.put(position, false);
                        list.get(position).setIs_mylike("0");
                        L.i("取消选中");
                        deleteLike(list.get(position).getId());
                    } else {
                        isCheckMap.put(position, true);
                        L.i("选中");
                        addLike(list.get(position).getId());
                        list.get(position).setIs_mylike("1");
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Builds a new popup on every call and overwrites the popup fields, so they point at the
     * latest one only.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear,
                null);
        popWindow = new PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.btn_commit);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        // Prompt text: adding to my likes needs login, log in now?
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also fires onDismiss below, which restores the window alpha and
                // rebinds the list.
                popWindow.dismiss();
                notifyDataSetChanged();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Only the ok button leaves the screen, opening LoginActivity.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });


        popWindow.setFocusable(true);

        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Dims the whole activity window to 70% opacity while the popup shows; onDismiss sets it
        // back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false does not consume touches, so they reach the popup as usual.
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                notifyDataSetChanged();
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored on the view with id pop_like, found in the hosting activity's layout, and
        // centred with no offset.
        popWindow.showAtLocation(
                (View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }


    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        // The signature takes each key joined to its value, in the same order as the params.
        String sign = Sign.getSign("token" + Token.getToken(activity), "order_id" + order_id, "goods_id" + goods_id);
        map.put("sign", sign);
        // The "send" flag tells onAccessComplete which branch handles the reply.
        mq.request().setParams(map).setFlag("send")
                .byPost("http://www.shopapp.example/?act=api&ctrl=updateOrder", this);
    }

    /*
     * 删除我的喜欢
     *
     * */

    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        String sign = Sign.getSign("token" + Token.getToken(activity), "goodsid" + id);
        map.put("sign", sign);
        // This request alone sets showDialog(false); the others leave MQuery's default. No branch
        // in onAccessComplete matches "delete", so its reply is dropped.
        mq.request().setParams(map).setFlag("delete").showDialog(false)
                .byPost("https://www.shopapp.example/?act=api&ctrl=deletemylike", this);
    }

    /*
     * 我的喜欢
     *
     * */

    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        String sign = Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid);
        map.put("sign", sign);
        // Called only after the map and item already say liked, so the like reply is just logged.
        mq.request().setParams(map).setFlag("like")
                .byPost("https://www.shopapp.example/?act=api&ctrl=addmylike", this);
    }

    /*
     * 足迹
     *
     * */

    private void addfoot(String goodsid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        String sign = Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid);
        map.put("sign", sign);
        // Posts the goods id with the token and signature under the "addfoot" flag.
        mq.request().setParams(map).setFlag("addfoot")
                .byPost("https://www.shopapp.example/?act=api&ctrl=addfootmark", this);
    }


    /**
     * Every reply is parsed as JSON first. For "send", "like" and "addfoot", the server msg is
     * logged once NetResult.isSuccess passes. Any exception, including a parse failure, is
     * swallowed.
     */
    @Override
    public void onAccessComplete(boolean success, String result, VolleyError error, String flag) {
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(result);
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, success, result, error)) {
                    L.i(json.getString("msg"));
                }
            }

            if (flag.equals("like")) {
                if (NetResult.isSuccess(activity, success, result, error)) {
                    L.i(json.getString("msg"));

                }
            }
            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, success, result, error)) {
                    L.i(json.getString("msg"));

                }
            }

        } catch (Exception e) {

        }
    }


    /**
     * Holds one cell's child views, stored as that cell's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView old_price;
        TextView return_price;
        CheckBox is_like;
        FrameLayout ly;
        LinearLayout ling;
        TextView ling_price;
        TextView tmall;


    }
}
