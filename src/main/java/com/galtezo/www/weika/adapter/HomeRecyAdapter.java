/*
 * Binds a product grid for a RecyclerView in which adapter position 0 is always a header,
 * positions 1 to list.size() map to list index position-1, and an optional footer takes the last
 * position. Each item shows image, title, price, rebate, coupon and sold-out state, plus a like
 * checkbox and a share button. Like taps update isCheckMap and the item's is_mylike, then post to
 * the server through MQuery. Share taps request a share link and open a platform popup whose
 * buttons return to this adapter's onClick. Every server reply arrives in onAccessComplete and is
 * told apart by its flag string.
 */
package com.galtezo.www.weika.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Token;
import com.galtezo.www.weika.enty.HomeHigh;
import com.galtezo.www.weika.utils.PopupWindowUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class HomeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener,View.OnClickListener {

    public static final int TYPE_ITEM = 0;//普通布局
    public static final int TYPE_FOOTER = 1;  //脚布局
    public static final int TYPE_HEADER = 2;  //头布局



    private List<HomeHigh> list;
    private Button cancel;
    private Button ok;
    private TextView pop_title;
    private PopupWindow popWindow;
    private ImageView close;
    private View mHeaderView;
    private boolean mShowFooter = true;
    /**
     * Like state keyed by list index (adapter position minus one), not by adapter position; filled
     * for the list size at construction and whenever configCheckMap runs.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private Activity activity;

    /**
     * Holds only the most recently inflated item view; each new item holder overwrites it.
     */
    private View v;

    private MQuery mq;
    UMShareAPI mShareAPI;
    private PopupWindowUtils popupWindowUtils;
    private LinearLayout wechat_circle,wechat_friend,sina_ly,qzone_ly;



    /**
     * share_word and share_img are set from the tapped item before the share popup opens;
     * share_url is assigned only when a successful "share" response reaches onAccessComplete.
     */
    private String share_word=null;
    private String share_img=null;
    private String share_url=null;

    public HomeRecyAdapter(List<HomeHigh> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Seeds every current index with false so the checkbox binding has a value before any
        // server flag is read.
        configCheckMap(false);
        mq=new MQuery(activity);
        mShareAPI = UMShareAPI.get(activity);
    }

    //将isCheckMap中每一项都设为bool
    public void configCheckMap(boolean bool) {
        // Covers indices 0 to size-1 of the list as it is now; items appended later get no entry
        // until this runs again.
        for (int i = 0;i<list.size();i++) {
            isCheckMap.put(i, bool);
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies position 0 only; getItemCount and getItemViewType already count a header
        // whether or not one was set, so this must run before the header holder is created.
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Despite its name, this variable holds whichever holder is built, item or footer.
        RecyclerView.ViewHolder FooterViewHolder;
        if(viewType == TYPE_ITEM){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wk_item_home_high, parent, false);
            FooterViewHolder = new MyHolder(v);
        }else if (viewType == TYPE_HEADER)
        {
            // The header view is wrapped in the plain FooterViewHolder class, which only stores
            // the view.
            return new FooterViewHolder(mHeaderView);
        }else{
            // Inflated with a null parent, so the XML layout params are lost and must be set by
            // hand on the next line.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            //防止一行显示不满
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FooterViewHolder = new FooterViewHolder(footerView);
        }
        return FooterViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder){
            // Alternates column padding by list index: index 0 (position 1) gets (10,5,5,5) with
            // the wider gap on the left, index 1 (position 2) gets (5,5,10,5) with the wider gap
            // on the right.
            if((position-1)%2==0)
            {
                ((MyHolder) holder).high_fy.setPadding(10,5,5,5);
            }else{
                ((MyHolder) holder).high_fy.setPadding(5,5,10,5);
            }
            // Shop id "2" shows the 天猫 tag, "3" shows JD, "1" hides it; any other value leaves the
            // recycled view's previous tag state as it was.
            if(list.get(position-1).getShop_id().equals("2"))
            {
                ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tmall.setText("天猫");
            } else if (list.get(position-1).getShop_id().equals("1")) {
                ((MyHolder) holder).tmall.setVisibility(View.GONE);
            }else if (list.get(position-1).getShop_id().equals("3")) {
                ((MyHolder) holder).tmall.setText("JD");
                ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            }

            Glide.with(activity).load(list.get(position-1).getGoods_img()).dontAnimate().into(((MyHolder) holder).img);
            ((MyHolder) holder).title.setText(list.get(position-1).getGoods_title());
            ((MyHolder) holder).price.setText("¥"+list.get(position-1).getGoods_price());
            ((MyHolder) holder).return_price.setText(list.get(position-1).getReturnfb()+ AppNameUtis.getFanliName(activity));

            // When a token exists, the server flag is_mylike overrides the local map on every
            // bind; without a token the map keeps its current value.
            if(!(Token.getToken(activity).equals("")))
            {
                if(list.get(position-1).getIs_mylike().equals("1"))
                {
                    isCheckMap.put(position-1,true);
                }else{
                    isCheckMap.put(position-1,false);
                }
            }

            // isCheckMap.get returns null for an index never put in the map, and unboxing that
            // null throws; the empty catch then leaves the checkbox as the recycled view had it.
            try{
                ((MyHolder) holder).is_like.setChecked(isCheckMap.get(position-1));
            }catch (Exception e){
            }


            // The coupon badge is hidden only for the exact string "0.00"; other zero spellings
            // still show it.
            if(!list.get(position-1).getYhq_price().equals("0.00") )
            {
                ((MyHolder) holder).ling.setVisibility(View.VISIBLE);
                try{
                    String double_string = list.get(position-1).getYhq_price();
                    // Truncates toward zero for display, e.g. "5.50" becomes 5 and shows "5元"; an
                    // unparsable value falls through to the catch and is shown raw.
                    double  double_length = Double.parseDouble(double_string);
                    int double_int = (int)double_length;
                    ((MyHolder) holder).ling_price.setText(double_int+"元");
                }catch (Exception e)
                {
                    ((MyHolder) holder).ling_price.setText(list.get(position-1).getYhq_price()+"元");
                }


            }else{
                ((MyHolder) holder).ling.setVisibility(View.GONE);
            }

            // Only is_chance "0" counts as sold out; null or any other value shows the in-stock
            // icon.
            if(list.get(position-1).getIs_chance()!=null && list.get(position-1).getIs_chance().equals("0"))
            {
                ((MyHolder) holder).chance.setVisibility(View.GONE);
                ((MyHolder) holder).tv_chance.setVisibility(View.VISIBLE);
            }else{
                ((MyHolder) holder).chance.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tv_chance.setVisibility(View.GONE);
            }

            ((MyHolder) holder).high_fy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(list.get(position-1).getIs_chance()))
                    {
                        Toast.makeText(activity,"该商品已被抢光了，看看别的吧！",Toast.LENGTH_SHORT).show();
                    }else{
                        // Stores the fnuo id in shared preferences before RequestUtils opens the
                        // detail view.
                        SPUtils.setPrefString(activity, "fnuo_id",list.get(position-1).getFnuo_id());
                        RequestUtils requestUtils = new RequestUtils(activity);
                        requestUtils.setId(list.get(position-1).getId()).setFnuoId(list.get(position-1).getFnuo_id()).setUrl(list.get(position-1).getFnuo_url()).setYhqPrice(list.get(position-1).getYhq_price()).showDetail();
                    }

                }
            });

            ((MyHolder) holder).is_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A logged-out tap has already toggled the checkbox; the refresh re-binds it
                    // from the map so it goes back to its old state while the login prompt shows.
                    if(Token.getToken(activity).equals(""))
                    {
                           showPop();
                           notifyDataSetChanged();
                    }else{
                        // Unboxes the map value, so a missing entry here throws; the local map and
                        // is_mylike change at once, before the server answers.
                        if(isCheckMap.get(position-1)==true)
                        {
                            isCheckMap.put(position-1,false);
                            list.get(position-1).setIs_mylike("0");
                            deleteLike(list.get(position-1).getId());
                        }else{
                            isCheckMap.put(position-1,true);
                            addLike(list.get(position-1).getId());
                            list.get(position-1).setIs_mylike("1");
                        }

                    }
                }
            });


            // Preference isReturn "1" hides both the rebate icon and the rebate amount.
            if((SPUtils.getPrefString(activity,"isReturn","")).equals("1"))
            {
                ((MyHolder) holder).fan.setVisibility(View.GONE);
                ((MyHolder) holder).return_price.setVisibility(View.GONE);
            }else{
                ((MyHolder) holder).fan.setVisibility(View.VISIBLE);
                ((MyHolder) holder).return_price.setVisibility(View.VISIBLE);
            }


            //分享
            ((MyHolder) holder).share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Token.getToken(activity).equals("")){
                        // Logged-out users go straight to login; no share data is fetched.
                        activity.startActivity(new Intent(activity,LoginActivity.class));
                        notifyDataSetChanged();
                    }else{
                        share_word=list.get(position-1).getGoods_title();
                        share_img=list.get(position-1).getGoods_img();
                        // The share-link request is asynchronous and the popup opens right away,
                        // so share_url may still hold its previous value or null when a platform
                        // is picked.
                        getInviteTop();
                        showSharePop();
                    }

                }
            });

        }

    }


    /**
     * Opens the four-platform share sheet at the bottom of the screen; it anchors on
     * R.id.pop_like, so the hosting activity's layout must contain that view.
     */
    private void showSharePop(){

        //加载布局
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_invite, null);
        popupWindowUtils = new PopupWindowUtils(activity, view);
        popupWindowUtils.setFocusable(true);
        popupWindowUtils.showAtLocation(activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
        wechat_circle=(LinearLayout)view.findViewById(R.id.wechat_circle);
        wechat_friend=(LinearLayout)view.findViewById(R.id.wechat_friend);
        sina_ly=(LinearLayout)view.findViewById(R.id.sina);
        qzone_ly=(LinearLayout)view.findViewById(R.id.qzone);

        // All four platform views route to this adapter's onClick, which switches on the view id.
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
    }






    @Override
    public void onClick(View v) {
        // The image is built from share_img on every click, before the platform id is checked.
        UMImage image = new UMImage(activity, share_img);
        switch (v.getId()) {
            case R.id.wechat_circle:
                popupWindowUtils.dismiss();
                // Each case dismisses the sheet first, then shares the title, image and share_url;
                // the WeChat cases also set a title, Sina and QZone send text only.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .withTitle(share_word)
                        .withText(share_word)
                        .share();
                break;
            case R.id.wechat_friend:
                popupWindowUtils.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image)
                        .withText(share_word)
                        .withTitle(share_word)
                        .withTargetUrl(share_url)
                        .share();
                break;
            case R.id.sina:
                popupWindowUtils.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_word)
                        .withMedia(image)
                        .withTargetUrl(share_url)
                        .share();
                break;
            case R.id.qzone:
                popupWindowUtils.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withText(share_word)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .share();
                break;

        }
    }


    //是否显示底部
    public void isShowFooter(boolean showFooter) {
        // Only stores the flag; the caller must refresh the adapter for the footer to appear or
        // vanish.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        //判断返回的条目
        int begin = mShowFooter?2:1;
        if(list != null && list.size() != 0){
            begin += list.size();
        }

        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 )
            return  TYPE_HEADER;
        // The last position is the footer only while mShowFooter is set; otherwise it is an
        // ordinary item.
        if(mShowFooter && ((position+1) == getItemCount())){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }





    /**
     * Item holder that looks up the child views and sizes them from the screen width.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView title,price,return_price;
        CheckBox is_like;
        TextView tmall;
        LinearLayout high_fy,ling;
        ImageView fan;
        TextView tv_chance,ling_price;
        ImageView chance,share;

        FrameLayout ly;

        public MyHolder(View convertView){
            super(convertView);
            img=(ImageView)convertView.findViewById(R.id.homehigh_img);
            ly=(FrameLayout) convertView.findViewById(R.id.ly);
            ling_price=(TextView)convertView.findViewById(R.id.ling_price);
            ling=(LinearLayout)convertView.findViewById(R.id.ling);
            ViewGroup.LayoutParams para;
            para = ly.getLayoutParams();
            // Makes the image frame a square half the screen width across, so two items fill one
            // row.
            para.height = ( ScreenUtil.getScreenWidth(activity))/2;
            para.width = ( ScreenUtil.getScreenWidth(activity))/2;
            ly.setLayoutParams(para);
            title=(TextView)convertView.findViewById(R.id.title_tv);
            price=(TextView)convertView.findViewById(R.id.tv_goods_discount_price);
            return_price=(TextView)convertView.findViewById(R.id.return_price);
            is_like=(CheckBox)convertView.findViewById(R.id.is_like);
            tmall=(TextView) convertView.findViewById(R.id.tmall);
            high_fy=(LinearLayout)convertView.findViewById(R.id.high_fy);
            ViewGroup.LayoutParams para1;
            para1 = high_fy.getLayoutParams();
            // Fixes the card to half the screen width with height following its content.
            para1.width = ( ScreenUtil.getScreenWidth(activity))/2;
            para1.height =LinearLayout.LayoutParams.WRAP_CONTENT;
            high_fy.setLayoutParams(para1);
            fan=(ImageView)convertView.findViewById(R.id.fan);
            tv_chance=(TextView)convertView.findViewById(R.id.tv_chance);
            chance=(ImageView)convertView.findViewById(R.id.chance);
            share=(ImageView)convertView.findViewById(R.id.share);
        }



    }


    /**
     * Minimal holder with no bound views, used for both the header and the footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View view){
            super(view);
        }

    }

    /**
     * Login prompt shown when a logged-out user taps like; it dims the activity window and anchors
     * centered on R.id.pop_like.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        //参数2,3：指明popupwindow的宽度和高度
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop_title=(TextView)view.findViewById(R.id.pop_title);
        ok=(Button) view.findViewById(R.id.btn_commit);
        close=(ImageView)view.findViewById(R.id.close);
        cancel=(Button)view.findViewById(R.id.cancel);
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");

        //设置按钮的点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Clears every like mark and refreshes; the dismiss listener below does the same
                // again once the popup closes.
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
                // Dismissing first also runs the dismiss listener, so the window alpha is restored
                // before login opens.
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


        WindowManager.LayoutParams lp =activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% while the prompt is visible.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);


        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity and resets the like marks however the popup closes,
                // whether by a button, the close icon or an outside tap.
                WindowManager.LayoutParams lp =activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        //为了实现点击PopupWindow外部时让其关闭，必须设置PopupWindow的背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }

    /**
     * 添加到我的喜欢
     */

    private  void addLike(String goodsid)
    {
         // Sends the session token and goods id; the "like" flag selects the refresh branch in
         // onAccessComplete.
         final HashMap<String,String> map=new HashMap<>();
         map.put("token",Token.getToken(activity));
         map.put("goodsid",goodsid);
         mq.request().setParams3(map).setFlag("like").byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
    }


    private  void deleteLike(String goodsid)
    {
        final HashMap<String,String> map=new HashMap<>();
        map.put("token",Token.getToken(activity));
        map.put("goodsid",goodsid);
        // Uses the "delete" flag with the progress dialog turned off; onAccessComplete has no
        // branch for it, since the map and is_mylike were already updated locally.
        mq.request().setParams3(map).setFlag("delete").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=deletemylike", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        // A successful add refreshes every row, and each bind then re-reads is_mylike into the
        // map.
        if(flag.equals("like") && NetResult.isSuccess(activity, isSuccess, object, error))
        {
            notifyDataSetChanged();
        }

        if(flag.equals("share") && NetResult.isSuccess(activity, isSuccess, object, error)){
            // Expects a JSON reply with a data object holding share_url, and stores that link for
            // the next share.
            JSONObject resultObj = JSONObject.parseObject(object);
            JSONObject dataObj = resultObj.getJSONObject("data");
            share_url=dataObj.getString("share_url");
        }
    }



    /**
     * 分享处理
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // All three callbacks only log; the user gets no feedback on success, failure or
            // cancel.
            Log.d("plat","platform"+platform);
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


    private void getInviteTop()
    {
        // Sends only the token; the reply arrives under the "share" flag and fills share_url.
        final HashMap<String,String> map=new HashMap<>();
        map.put("token",Token.getToken(activity));
        mq.request().setParams3(map).setFlag("share").byPost("https://www.shop.example/?act=api&ctrl=getShareInfo", this);
    }

}
