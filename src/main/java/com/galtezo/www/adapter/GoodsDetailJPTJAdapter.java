/*
 * A RecyclerView adapter for a goods-detail screen lays its rows out in a fixed order: a
 * caller-supplied header view at position 0, an inflated nested list at position 1, one cell per
 * goods item after that, and an optional load-more footer last. getItemViewType picks the row kind
 * from the position, and onCreateViewHolder builds the matching holder. onBindViewHolder fills
 * only goods cells, reading list index position-2. Clicking a goods cell stores the item's id,
 * title, image and URL in shared preferences, then either opens the detail screen or shows a
 * sold-out toast. Like and unlike requests tag their replies "like" or "delete", and
 * onAccessComplete handles the replies by tag.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailJPTJAdapter extends RecyclerView.Adapter<ViewHolder>  implements NetAccess.NetAccessListener{
    private Activity activity;
	private List<HomeGoods> list;
	private MQuery mq;
	private boolean mShowFooter = true;
    private PopupWindow popWindow;
    private ImageView close;
    private TextView pop_title;
    private Button ok;
    private Button cancel;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_HEADER_TWO = 3;
    private LinearLayoutManager linearLayoutManager_baby;
    private String fnuo_id;
    /**
     * Keys are list indices 0..size-1 as of the last configCheckMap call, so items appended to the
     * list later have no entry until that method runs again.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();// 每项的选中状态
    /**
     * The list is kept by reference and must be non-null here, because configCheckMap reads its
     * size straight away; getItemCount, by contrast, tolerates a null list.
     */
    public GoodsDetailJPTJAdapter(Activity activity, List<HomeGoods> list) {
		super();
		this.activity = activity;
		this.list = list;
		mq = new MQuery(activity);
        configCheckMap(false);
	}

    /**
     * Writes bool for every current index and leaves any entries at higher indices from earlier,
     * longer lists as they were.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }
	
	
    /*header item*/

    private View mHeaderView;


    /**
     * The view must be set before the RecyclerView lays out position 0, since onCreateViewHolder
     * wraps mHeaderView directly rather than inflating a header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


	private View v;
	@Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	ViewHolder holder = null;
        if(viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_grid, parent,false);
            holder=new MyHolder(v);
        }else if(viewType == TYPE_HEADER){
            // Forces the header to span the full width whatever params the caller gave it.
            mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new GoodsDetailJPTJAdapter.FooterViewHolder(mHeaderView);
        }else if (viewType==TYPE_HEADER_TWO){
            // This layout holds a nested RecyclerView, which HeadTwoHoleder wires to its adapter.
            View v_TWO= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_baby, parent, false);
            v_TWO.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new GoodsDetailJPTJAdapter.HeadTwoHoleder(v_TWO);
        }else {
            // Inflated without a parent, so the root's layout params are dropped; the next line
            // supplies full-width, wrap-height params instead.
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            v1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new GoodsDetailJPTJAdapter.FooterViewHolder(v1);
        }
        
        return holder;
    }

	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MyHolder){
            // Positions 2 and 3 are the first two goods cells (list indices 0 and 1), and each
            // shows its own title block. Every other cell hides both blocks, and this has to be
            // reset on every bind because holders are recycled between positions.
            if (position==2){
                ((MyHolder) holder).ll_jptj_title.setVisibility(View.VISIBLE);
                ((MyHolder) holder).ll_jptj_title2.setVisibility(View.GONE);

            }else if (position==3){
                ((MyHolder) holder).ll_jptj_title.setVisibility(View.GONE);
                ((MyHolder) holder).ll_jptj_title2.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) holder).ll_jptj_title.setVisibility(View.GONE);
                ((MyHolder) holder).ll_jptj_title2.setVisibility(View.GONE);
            }

            // Alternates side padding by position: position 2 gives (2-1)%2=1, so padding is 5
            // left and 10 right; position 3 gives 2%2=0, so padding is 10 left and 5 right.
            if ((position-1)%2==0){
                ((MyHolder) holder).ly.setPadding(10,5,5,5);
            }else {
                ((MyHolder) holder).ly.setPadding(5,5,10,5);
            }

                // Subtracts the two header rows; for example, position 2 reads list.get(0). The
                // footer never reaches this line because it is not a MyHolder.
                final HomeGoods homeGoods=list.get(position-2);
                ((MyHolder) holder).tmall.setTypeface(null, Typeface.NORMAL);
                Glide.with(activity)
                        .load(homeGoods.getGoods_img())
                        .dontAnimate()
                        .into(((MyHolder) holder).goods_img);
                ((MyHolder) holder).title.setText("　　"+homeGoods.getGoods_title());
                ((MyHolder) holder).lq_price.setText(homeGoods.getYhq_span());
                ((MyHolder) holder).goods_sale.setText("月销 "+homeGoods.getGoods_sales());
                // The equals calls are made on the item's own yhq, shop_id and is_qiangguang
                // values, so those fields must be non-null for binding to succeed.
                try{
                    // A yhq of "1" switches the currency label to the post-coupon wording and
                    // shows the coupon block. The price text is the same in both branches; only
                    // the label and the coupon block change.
                    if (homeGoods.getYhq().equals("1")){
                        ((MyHolder) holder).rmb.setText("券后价￥");
                        ((MyHolder) holder).price.setText(homeGoods.getGoods_price());
                        ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    }else {
                        ((MyHolder) holder).rmb.setText("￥");
                        ((MyHolder) holder).price.setText(homeGoods.getGoods_price());
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    }
                    // A shop_id of "1" or "2" selects one of two shop labels for the tag and the
                    // cost-price prefix. Any other value, including an empty one, falls to the
                    // third label, and the tag stays visible in all three cases.
                    if (homeGoods.getShop_id().equals("1")){
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("淘宝");
                        ((MyHolder) holder).goods_cost_price.setText("淘宝价 ￥"+homeGoods.getGoods_cost_price());
                    }else if (homeGoods.getShop_id().equals("2")){
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("天猫");
                        ((MyHolder) holder).goods_cost_price.setText("天猫价 ￥"+homeGoods.getGoods_cost_price());
                    }else {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("京东");
                        ((MyHolder) holder).goods_cost_price.setText("京东价 ￥"+homeGoods.getGoods_cost_price());
                    }



                    // An is_qiangguang value of "1" shows the sold-out overlay, and the click
                    // handler below checks the same flag.
                    if(homeGoods.getIs_qiangguang().equals("1")){
                        ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                    }else {
                        ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                    }

                }catch (NumberFormatException e){
                    e.printStackTrace();
                }




                ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preferences are written before the sold-out check, so they are
                        // updated even when no navigation follows.
                        SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
                        SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                        SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                        SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());

                        if(homeGoods.getIs_qiangguang().equals("1")){
                            Toast.makeText(activity,"商品太火爆，已被抢光了！",Toast.LENGTH_SHORT).show();
                        }else {
                            ActivityJump.toGoodsDetail(activity,homeGoods.getFnuo_id());
                        }

                    }
                });


        }
	}
	
	

	@Override
	public int getItemCount() {
		int begin=2;
        if (mShowFooter){
            begin++;
        }
        if(list != null){
            begin = begin + list.size();
        }
        
        return begin;
	}

    public class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View view){
            super(view);
        }
    }


	/**
	 * Only flips the flag; the caller must notify the adapter for the item count and footer row to
	 * change.
	 */
	public void isShowFooter(boolean isShow){
		mShowFooter = isShow;
	}
	public boolean isShowFooter() {
        return mShowFooter;
    }
	

	/**
	 * The reply is routed to onAccessComplete with the tag "like", taken from setFlag.
	 */
	private void addLike(String fnuo_id){
		HashMap<String,String> params= new HashMap<String,String>();
		params.put("token", Token.getToken(activity));
		params.put("goodsid", fnuo_id);

		mq.request().setParams3(params).setFlag("like")
		.byPost("https://www.shop-api.example/?act=api&ctrl=addmylike", this);
	}
	
	private void deleteLike(String fnuo_id){
		HashMap<String,String> params= new HashMap<String,String>();
		params.put("token", Token.getToken(activity));
		params.put("goodsid", fnuo_id);
		// Same parameters as addLike, but the dialog is turned off and the flag is "delete", which
		// onAccessComplete matches.
		mq.request().setParams3(params).setFlag("delete").showDialog(false)
		.byPost("https://www.shop-api.example/?act=api&ctrl=deletemylike", this);
	}
	
	
	
	/**
	 * Builds a new popup on each call and overwrites the popWindow and button fields. The window
	 * is dimmed to 0.7 alpha, and the dismiss listener restores it to 1 whichever button closed
	 * the popup. The anchor view R.id.pop_like must exist in the activity's layout.
	 */
	private void showPopLike() {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_clear, null);
        popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title=((TextView) contentView.findViewById(R.id.pop_title));
        ok=((Button) contentView.findViewById(R.id.btn_commit));
        close=(ImageView)contentView.findViewById(R.id.close);
        cancel=(Button) contentView.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Clearing the check map and refreshing here, and again in onDismiss, resets every
                // item to unchecked.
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
        // 设置背景灰色
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7F;
        activity.getWindow().setAttributes(lp);

        // Returning false lets every touch continue to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
               return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景颜色
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // 设置背景透明
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
    }

	/**
	 * The tag is the flag set on the request. Both branches only refresh the list after
	 * NetResult.isSuccess accepts the reply; the parsed JSON is discarded.
	 */
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String tag) {
		if(tag.equals("delete")){
			if(NetResult.isSuccess(activity, success, object, error)){
				JSONObject.parseObject(object);
				notifyDataSetChanged();
			}
		}
		
		if(tag.equals("like")){
			if(NetResult.isSuccess(activity, success, object, error)){
				JSONObject.parseObject(object);
				notifyDataSetChanged();
			}
		}
	}
	
    /**
     * Looks up the cell's views once, then sets the cell width and the image height to half the
     * screen width; for example, a 1080 px screen gives 540 px for both.
     */
    public class MyHolder extends ViewHolder {
        private ImageView goods_img;
        private TextView tmall;
        private TextView price;
        private TextView title;
        private TextView goods_sale;
        private LinearLayout ll_lq;
        private TextView lq_price;
        private TextView goods_cost_price;
        private LinearLayout ly;
        private WebView webView;
        private ImageView home_soldout;
        private TextView rmb;
        private RelativeLayout ll_jptj_title;
        private RelativeLayout ll_jptj_title2;
        public MyHolder(View itemView) {
        	super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = ((ImageView) itemView.findViewById(R.id.goods_img));
            home_soldout = ((ImageView) itemView.findViewById(R.id.home_soldout));
            tmall = ((TextView) itemView.findViewById(R.id.tmall));
            title = ((TextView) itemView.findViewById(R.id.tv_title));
            price = ((TextView) itemView.findViewById(R.id.goods_price));
            goods_cost_price = ((TextView) itemView.findViewById(R.id.goods_cost_price));
            goods_sale = ((TextView) itemView.findViewById(R.id.goods_sale));
            ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
            lq_price = (TextView) itemView.findViewById(R.id.lq_price);
            webView = (WebView) itemView.findViewById(R.id.webView);
            rmb = (TextView) itemView.findViewById(R.id.rmb);
            ll_jptj_title = (RelativeLayout) itemView.findViewById(R.id.ll_jptj_title);
            ll_jptj_title2 = (RelativeLayout) itemView.findViewById(R.id.ll_jptj_title2);
            ViewGroup.LayoutParams ll_params = ly.getLayoutParams();
            ll_params.width = ScreenUtil.getScreenWidth(activity)/2;
            ll_params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(ll_params);

            ViewGroup.LayoutParams ll_h = goods_img.getLayoutParams();
            ll_h.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ll_h.height = ScreenUtil.getScreenWidth(activity)/2;
            goods_img.setLayoutParams(ll_h);
        }
    }
    /**
     * Takes its adapter from the static GoodsNewDetailActivity.adapter_baby, which must be
     * assigned before this row is created. Each construction replaces the outer
     * linearLayoutManager_baby field.
     */
    public class HeadTwoHoleder extends ViewHolder{
        RecyclerView recyclerView_two;
        public HeadTwoHoleder(View view) {
            super(view);

            recyclerView_two = (RecyclerView) view.findViewById(R.id.recycler_baby);
            linearLayoutManager_baby = new LinearLayoutManager(activity);
            linearLayoutManager_baby.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView_two.setLayoutManager(linearLayoutManager_baby);
            recyclerView_two.setAdapter(GoodsNewDetailActivity.adapter_baby);

        }
    }
    /**
     * Positions 0 and 1 are checked before the footer, so the header rows always win. With the
     * footer on and an empty list, the count is 3 and position 2 becomes the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 位置0为头部，位置1为第二头部，其后为商品，最后一项为底部
        if(position == 0){
            return TYPE_HEADER;
        }

        if (position == 1) {
            return TYPE_HEADER_TWO;
        }
        if (mShowFooter && (position + 1) == getItemCount()) {
            if(list.size() == 0){
                return  TYPE_FOOTER;
            }else{
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }

    //js交互
    public class androidJs {
        /**
         * Exposed to page scripts through the WebView bridge. On "share_tdj_success" it branches
         * on the stored preference app_goods_fenxiang_type: "0" and "2" both request the composite
         * image and share content through RequestUtils, "1" opens CreateShareActivity, and any
         * other value does nothing. Every branch uses the adapter's fnuo_id field, not urls.
         */
        @JavascriptInterface
        public void OnClickMethod(String action, String urls) {
            if (action.equals("share_tdj_success")){

                if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                    RequestUtils rs = new RequestUtils(activity);
                    rs.getHeChengImage(fnuo_id);
                    rs.getShareContent(fnuo_id,"0",activity);
                }else if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("1")){
                    Intent intent = new Intent(activity, CreateShareActivity.class);
                    intent.putExtra("fnuo_id",fnuo_id);
                    activity.startActivity(intent);
                }else if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){
                    RequestUtils rs = new RequestUtils(activity);
                    rs.getHeChengImage(fnuo_id);
                    rs.getShareContent(fnuo_id,"0",activity);
                }

            }
        }

    }
}
