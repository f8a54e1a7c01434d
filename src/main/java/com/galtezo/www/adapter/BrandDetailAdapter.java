/*
 * ListView/GridView adapter for a brand's goods in two columns, with a favourite toggle on each
 * item. Each getView call fills a cell from a BrandDetail item, keeps the favourite state in
 * isCheckMap keyed by position, and either shows a coming-soon overlay or opens the goods detail
 * on click, depending on the static BrandDetailActivity.type. Favourite clicks call the server
 * through the MQuery that getView stores in mq, so the request methods rely on getView having run
 * first. Replies arrive in onAccessComplete, which tells requests apart by the flag each one sets.
 * When no token is stored, a favourite click shows a login prompt popup instead of calling the
 * server.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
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
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.BrandDetail;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.BrandDetailActivity;
import com.galtezo.www.ui.LoginPhoneActivity;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandDetailAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    /**
     * Favourite state per list position; it is filled for every position at construction and later
     * synced from each item's is_mylike while a token exists.
     */
    private Map<Integer, Boolean> isCheckMap;
    List<BrandDetail> list;
    /**
     * Reassigned on every getView call, so it only refers to the cell being bound at that moment.
     */
    ViewHolder holder;
    Activity activity;
    /**
     * Recreated on every getView call; the like and login request methods send through whichever
     * instance was created last.
     */
    MQuery mq;
    //设置弹出框
    private PopupWindow popWindow;
    private TextView pop_title;
    private Button ok, cancel;
    private ImageView close;

    /**
     * The map is sized to the list as given here, so items added to the list later have no entry
     * until getView syncs them while logged in.
     */
    public BrandDetailAdapter(List<BrandDetail> list, Activity activity) {
        isCheckMap = new HashMap<Integer, Boolean>();
        this.list = list;
        this.activity = activity;
        configCheckMap(false);
    }

    /**
     * Sets every current position to the same state; for an empty list the map stays empty.
     */
    public void configCheckMap(boolean bool) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built each time, but when convertView is recycled it is replaced by
        // the holder stored in the view's tag.
        holder = new ViewHolder();
        // The new MQuery is kept in mq and is also what the request methods later use.
        mq = new MQuery(activity);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_brand_detail, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.ly = (FrameLayout) convertView.findViewById(R.id.ly);
            holder.ling_price = (TextView) convertView.findViewById(R.id.ling_price);
            holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
            ViewGroup.LayoutParams para;
            para = holder.ly.getLayoutParams();
            // Makes the image box square at half the screen width minus 10 px, e.g. a 1080 px wide
            // screen gives 530 x 530 px.
            para.height = ScreenUtil.getScreenWidth(activity) / 2 - 10;
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 10;
            holder.ly.setLayoutParams(para);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.price = (TextView) convertView.findViewById(R.id.tv_goods_discount_price);
            holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
            holder.return_price = (TextView) convertView.findViewById(R.id.return_price);
            holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
            holder.coming_img = (ImageView) convertView.findViewById(R.id.coming_img);
            holder.coming_ly = (LinearLayout) convertView.findViewById(R.id.coming_ly);
            holder.coming_time = (TextView) convertView.findViewById(R.id.coming_time);
            holder.coming_tv = (TextView) convertView.findViewById(R.id.coming_tv);
            holder.brand_fy = (FrameLayout) convertView.findViewById(R.id.brand_fy);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //动态设置itemView左右padding
        if (position % 2 == 0) {
            // Even positions are the left column and get 20 px on the left; odd positions are the
            // right column and get 20 px on the right, so both columns keep an outer margin.
            holder.brand_fy.setPadding(20, 0, 0, 0);
        } else {
            holder.brand_fy.setPadding(0, 0, 20, 0);
        }

        // Glide loads the image into the recycled ImageView; dontAnimate skips the fade so a
        // reused cell shows the new image without a transition.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        mq.id(holder.title).text(list.get(position).getGoods_title());
        mq.id(holder.price).text("¥" + list.get(position).getGoods_price());
        mq.id(holder.old_price).text(list.get(position).getGoods_cost_price());
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Builds the cashback label from the item's returnfb value followed by the app's cashback
        // name from AppNameUtis.
        mq.id(holder.return_price).text("返" + list.get(position).getReturnfb() + AppNameUtis.getFanliName(activity));
        // While a token exists, the item's is_mylike string is the source of truth and overwrites
        // the map on every bind; while logged out the map keeps its earlier value.
        if (!Token.getToken(activity).equals("")) {
            if (list.get(position).getIs_mylike().equals("1")) {
                isCheckMap.put(position, true);
            } else {
                isCheckMap.put(position, false);
            }
        }
        // A position with no map entry makes unboxing throw; the exception is swallowed and the
        // recycled checkbox keeps its previous state.
        try {
            holder.is_like.setChecked(isCheckMap.get(position));
        } catch (Exception e) {
        }

        // Only the exact string "0.00" hides the coupon badge; any other value, including "0",
        // shows it.
        if (!(list.get(position).getYhq_price().equals("0.00"))) {
            holder.ling.setVisibility(View.VISIBLE);
            try {
                String string = list.get(position).getYhq_price();
                // The coupon amount is cut to whole units, e.g. "5.80" shows as "5元"; a value that
                // does not parse is shown as given.
                double dou = Double.parseDouble(string);
                int a = (int) dou;
                holder.ling_price.setText(a + "元");
            } catch (Exception e) {
                holder.ling_price.setText(list.get(position).getYhq_price() + "元");
            }
        } else {
            holder.ling.setVisibility(View.GONE);
        }

        // type==2时直接展示即将上线view
        if (BrandDetailActivity.type.equals("2")) {
            // In coming-soon mode no click listener is set here, so a recycled view may keep a
            // listener attached by an earlier bind.
            holder.coming_img.setVisibility(View.VISIBLE);
            holder.coming_ly.setVisibility(View.VISIBLE);
            TextPaint tp = holder.coming_tv.getPaint();
            tp.setFakeBoldText(true);
            holder.coming_time.setText(list.get(position).getDjs_time());
        } else {
            // The click stores the item's id, title, image and URL in shared preferences before
            // opening the detail, so other screens can read the last chosen goods.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存商品信息
                    SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                    //展示商品详情

                    RequestUtils.getInstance(activity)
                            .setId(list.get(position).getId())
                            .setFnuoId(list.get(position).getFnuo_id())
                            .setUrl(list.get(position).getFnuo_url())
                            .setYhqPrice(list.get(position).getYhq_price())
                            .showDetail();
                }
            });
        }

        // The CheckBox has already toggled itself when this runs, so each branch must bring the
        // map and the item back in line with what should be shown.
        holder.is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login token nothing changes on the server; the refresh redraws the box
                // from the map and undoes the visual toggle.
                if (Token.getToken(activity).equals("")) {
                    showPopLike();
                    notifyDataSetChanged();
                } else if ((isCheckMap.get(position)) == true) {
                    // Was a favourite: the map and the item are cleared first, then the removal
                    // request is sent without waiting for its reply.
                    isCheckMap.put(position, false);
                    list.get(position).setIs_mylike("0");
                    L.i("取消选中");
                    deleteLike(list.get(position).getId());
                } else {
                    // Was not a favourite: the map is marked, the add request is sent, and the
                    // item's is_mylike is set to "1" so the next bind keeps it checked.
                    isCheckMap.put(position, true);
                    L.i("选中");
                    addLike(list.get(position).getId());
                    list.get(position).setIs_mylike("1");
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView img, coming_img;
        CheckBox is_like;
        FrameLayout ly, brand_fy;
        TextView price;
        LinearLayout ling, coming_ly;
        TextView ling_price;
        TextView old_price;
        TextView return_price;
        TextView coming_time;
        TextView coming_tv;


    }

    /**
     * Login prompt shown when a logged-out user taps the favourite box; the popup fields are
     * reassigned on each call.
     */
    private void showPopLike() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        // The last argument makes the popup focusable, so it receives key and touch input while
        // shown.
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
                notifyDataSetChanged();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                activity.startActivity(new Intent(activity, LoginPhoneActivity.class));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(true);
        // The activity window is dimmed to 70% opacity while the popup is up; the dismiss listener
        // sets it back to full opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        //设置好参数之后再show
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Every way of closing the popup runs this, so the dimming is undone and the list redrawn
        // even when closed from the close icon or by touching outside.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                notifyDataSetChanged();
            }
        });
        // A background drawable is set so that touches outside the popup can dismiss it on older
        // Android versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centred over the view with id pop_like, which must exist in the activity's
        // current layout or the show call fails.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER | Gravity.CENTER, 0, 0);
    }


    /**
     * 取消喜欢接口
     */
    private void deleteLike(String id) {
        // The sign is built from the same key-value pairs in the same order as the parameters,
        // token first, then goodsid.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + id));
        // The "delete" flag has no branch in onAccessComplete, so the removal reply is not read;
        // no progress dialog is shown for it.
        mq.request()
                .setParams(map)
                .setFlag("delete")
                .showDialog(false)
                .byPost("https://www.shop.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * 淘宝验证登录
     */
    private void getTaobaoLogin(String taobaoid, String nickname, String taobao_avatar_hd) {
        // Sends third-party account data for login; its reply is handled under the "taobao" flag,
        // which stores a token or opens the phone login screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("taobaoid", taobaoid);
        map.put("user_nick_name_taobao", nickname);
        map.put("taobao_avatar_hd", taobao_avatar_hd);
        map.put("sign", Sign.getSign("type2", "taobaoid" + taobaoid,
                "user_nick_name_taobao" + nickname, "taobao_avatar_hd" + taobao_avatar_hd));
        mq.request()
                .setParams(map)
                .setFlag("taobao")
                .byPost("https://www.shop.example/?act=api&ctrl=threelogin", this);
    }

    /**
     * 提交订单
     *
     * @param order_id 订单号
     * @param goods_id 商品ID
     */
    private void sendOrder(String order_id, String goods_id) {
        // Sends an order id and goods id with the current token; onAccessComplete only logs the
        // server message for the "send" flag.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity),
                "order_id" + order_id,
                "goods_id" + goods_id));
        mq.request()
                .setParams(map)
                .setFlag("send")
                .byPost("https://www.shop.example/?act=api&ctrl=updateOrder", this);
    }

    /**
     * 添加到我的喜欢
     */
    private void addLike(String goodsid) {
        // Add-favourite request under the "like" flag, signed from the token and goods id in
        // parameter order.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
        mq.request()
                .setParams(map)
                .setFlag("like")
                .byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * 生成足迹接口
     */
    private void addfoot(String goodsid) {
        // Records a browsing footprint for the goods under the "addfoot" flag, signed the same way
        // as the favourite requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
        mq.request()
                .setParams(map)
                .setFlag("addfoot")
                .byPost("https://www.shop.example/?act=api&ctrl=addfootmark", this);
    }

    /**
     * Routes a server reply by the flag its request set; a reply for any other flag is ignored.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        try {
            // The body is parsed before the flag is checked, so an empty or non-JSON reply throws
            // and is swallowed by the outer catch for every flag.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    L.i(json.getString("msg"));
                }
            }
            // For "like" only the message is logged; the map and item were already updated when
            // the box was clicked, so a failed add leaves the box checked.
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
            // For the third-party login reply, a null phone in data means no phone is bound yet,
            // so the phone login screen is opened with the returned token.
            if (flag.equals("taobao")) {
                if (NetResult.isSuccess(activity, isSuccess, object, error)) {
                    JSONObject j = json.getJSONObject("data");
                    // With a phone present the returned token is saved under "token", which
                    // Token.getToken is then able to read for favourite requests.
                    if (j.getString("phone") == null) {
                        Intent intent = new Intent(activity, LoginPhoneActivity.class);
                        intent.putExtra("token", j.getString("token"));
                        activity.startActivity(intent);
                    } else {
                        SPUtils.setPrefString(activity, "token", j.getString("token"));
                    }
                }
            }
        } catch (Exception e) {

        }


    }

}
