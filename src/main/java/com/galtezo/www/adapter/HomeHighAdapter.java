/*
 * Feeds a grid of HomeHigh goods into square cells sized from the screen width, with a header area
 * on the first two positions. Each cell's favourite checkbox reads isCheckMap, which is keyed by
 * position; while a token exists, every bind refreshes the entry from the item's is_mylike.
 * Toggling the box flips the map and the item, then posts an add or delete request through the
 * shared MQuery. With no token, a login popup dims the window, and every way of closing it resets
 * all check states to false. Request results come back to onAccessComplete by flag.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.HomeHigh;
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

public class HomeHighAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<HomeHigh> list;
    Activity activity;
    MQuery mq;
    ViewHolder holder;
    private TextView pop_title;
    private Button ok;
    private ImageView close;
    private Button cancel;
    private PopupWindow popWindow;
    /**
     * Keys are row positions, not item ids, so the map only stays right while the list order and
     * size match those it was filled for.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public HomeHighAdapter(List<HomeHigh> data, Activity activity) {
        this.list = data;
        this.activity = activity;
        // Seeds an unchecked entry for each position present when the adapter is built.
        configCheckMap(false);
    }

    /**
     * 把所有选择项状态置为设置的状态
     *
     * @param checked
     */
    public void configCheckMap(boolean checked) {
        // Entries for positions 0..size-1 are overwritten; any keys beyond the current size are
        // left in place.
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, checked);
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

    class ViewHolder {

        ImageView img;
        TextView title;
        TextView price;
        TextView return_price;
        FrameLayout ly;
        LinearLayout ling;
        TextView ling_price;
        CheckBox is_like;
        TextView tmall;
        TextView high_tv;
        RelativeLayout high_ly;
        FrameLayout high_fy;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder and MQuery are only created on inflation, so the mq field always points
            // at the most recently inflated row's query object.
            holder = new ViewHolder();
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_home_high, parent, false);
            holder.img = ((ImageView) convertView.findViewById(R.id.homehigh_img));
            holder.ly = ((FrameLayout) convertView.findViewById(R.id.ly));
            holder.ling_price = ((TextView) convertView
                    .findViewById(R.id.ling_price));
            holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
            ViewGroup.LayoutParams para = holder.ly.getLayoutParams();

            // Each cell is square, with side half the screen width minus 30 px; for example, a
            // 1080 px wide screen gives 540 - 30 = 510 px.
            para.height = ScreenUtil.getScreenWidth(activity) / 2 - 30;
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 30;

            holder.ly.setLayoutParams(para);

            holder.title = ((TextView) convertView.findViewById(R.id.title_tv));
            holder.price = ((TextView) convertView
                    .findViewById(R.id.tv_goods_discount_price));
            holder.return_price = ((TextView) convertView
                    .findViewById(R.id.return_price));
            holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
            holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
            holder.high_tv = ((TextView) convertView.findViewById(R.id.high_tv));
            holder.high_ly = ((RelativeLayout) convertView.findViewById(R.id.high_ly));
            holder.high_fy = ((FrameLayout) convertView.findViewById(R.id.high_fy));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions 0 and 1 both show high_ly so the top two cells line up; only position 0 also
        // shows high_tv.
        if (position == 0) {
            holder.high_ly.setVisibility(View.VISIBLE);
            holder.high_tv.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.high_ly.setVisibility(View.VISIBLE);
            holder.high_tv.setVisibility(View.GONE);
        } else {
            holder.high_ly.setVisibility(View.GONE);
            holder.high_tv.setVisibility(View.GONE);
        }

        // Even positions get 20 px of left padding and odd positions get 20 px of right padding.
        if (position % 2 == 0) {
            holder.high_fy.setPadding(20, 0, 0, 0);
        } else {
            holder.high_fy.setPadding(0, 0, 20, 0);
        }

        // shop_id "2" and "3" show the label with their own text, and "1" hides it.
        if (list.get(position).getShop_id().equals("2")) {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("天猫");
        } else if (list.get(position).getShop_id().equals("1")) {
            holder.tmall.setVisibility(View.GONE);
        } else if (list.get(position).getShop_id().equals("3")) {
            holder.tmall.setText("JD");
            holder.tmall.setVisibility(View.VISIBLE);
        }

        Glide.with(activity).load(list.get(position).getGoods_img())
                .dontAnimate().into(holder.img);
        holder.title.setText(list.get(position).getGoods_title());
        holder.price.setText("¥" + list.get(position).getGoods_price());
        holder.return_price.setText(list.get(position).getReturnfb()
                + AppNameUtis.getFanliName(activity));

        // While logged in, the server flag is_mylike wins on every bind; when logged out, the map
        // keeps its own value, which is false after configCheckMap.
        if (!Token.getToken(activity).equals("")) {
            if (list.get(position).getIs_mylike().equals("1")) {
                isCheckMap.put(position, true);
            } else {
                isCheckMap.put(position, false);
            }
        }
        try {
            // A position with no map entry gives null, and unboxing it throws; the catch then
            // leaves the checkbox as it was.
            holder.is_like.setChecked(isCheckMap.get(position));
        } catch (Exception e) {

        }

        // Giving high_ly a click listener makes it clickable, so taps on it do not reach the row's
        // own click listener.
        holder.high_ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // 优惠券
        if (!list.get(position).getYhq_price().equals("0.00")) {
            holder.ling.setVisibility(View.VISIBLE);
            try {
                String yhqPrice = list.get(position).getYhq_price();
                double priceValue = Double.parseDouble(yhqPrice);
                // The cast truncates toward zero, so "5.80" shows as 5元; a value that cannot be
                // parsed falls back to the raw string plus 元.
                int intPrice = (int) priceValue;
                holder.ling_price.setText(intPrice + "元");
            } catch (Exception e) {
                holder.ling_price.setText(list.get(position).getYhq_price() + "元");
            }

        } else {
            holder.ling.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves fnuo_id first, then hands the item's id, fnuo id, url and yhq price to
                // RequestUtils to open the detail.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.setId(list.get(position).getId())
                        .setFnuoId(list.get(position).getFnuo_id())
                        .setUrl(list.get(position).getFnuo_url())
                        .setYhqPrice(list.get(position).getYhq_price())
                        .showDetail();

            }
        });

        /**
         * 切换收藏状态
         */
        holder.is_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself by the time onClick runs, so the rebind
                // after showing the popup puts the box back to its stored map value.
                if (Token.getToken(activity).equals("")) {
                    showPop();
                    notifyDataSetChanged();
                } else if (isCheckMap.get(position)) {
                    // Local state changes right away and is not rolled back if the request later
                    // fails.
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
        });
        return convertView;
    }

    /**
     * A new popup and new views are built on each call, and their references overwrite the fields.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.btn_commit);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // All rows are reset to unchecked, and the rebind then redraws them; no token
                // exists here, so is_mylike does not override the reset.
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
                // The login screen is started only after the popup is dismissed and the check
                // states are reset.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only dismisses the popup; the dismiss listener below still restores the window
                // alpha and resets the checks.
                popWindow.dismiss();

            }
        });
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The activity window is dimmed to 0.7 alpha; every dismiss path goes through onDismiss,
        // which sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The hosting activity's layout must contain a view with id pop_like, which is used as the
        // anchor for centering the popup.
        popWindow
                .showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }

    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        map.put(
                "sign",
                Sign.getSign("token" + Token.getToken(activity), "order_id"
                        + order_id, "goods_id" + goods_id));
        mq.request().setParams(map).setFlag("send").byPost("http://www.mall-api.example/?act=api&ctrl=updateOrder", this);
    }

    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign",
                Sign.getSign("token" + Token.getToken(activity), "goodsid"
                        + goodsid));
        // The flag "like" routes the reply to the matching branch in onAccessComplete.
        mq.request().setParams(map).setFlag("like")
                .byPost("https://www.mall-api.example/?act=api&ctrl=addmylike", this);
    }

    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid"
                + id));
        // No branch in onAccessComplete checks for "delete", so this reply is only parsed and then
        // dropped.
        mq.request().setParams(map).setFlag("delete").showDialog(false)
                .byPost("https://www.mall-api.example/?act=api&ctrl=deletemylike", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        try {
            // The body is parsed before any flag is checked, so a body that cannot be parsed
            // throws for every flag and ends up in the stack-trace catch.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    // 正常解析返回数据
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("like")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    // 正常解析返回数据
                    L.i(json.getString("msg"));
                    // On success, the favourite image is set on the is_like view of the holder
                    // field, which is the row bound most recently.
                    mq.id(holder.is_like).image(R.drawable.favor1);
                }
            }

            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    // 正常解析返回数据
                    L.i(json.getString("msg"));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
