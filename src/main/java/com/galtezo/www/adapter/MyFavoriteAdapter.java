/*
 * Binds a list of MyFavorite items into rows and handles each row's open and delete actions. Each
 * row shows an image, title, price, a struck-through cost price and rebate text, chosen by a
 * stored preference. Tapping a row saves the item's fields to preferences and opens the goods
 * detail screen. Tapping the delete icon records the row index in last_positon and shows a
 * confirmation popup; confirming posts a signed delete request. The reply comes back through
 * onAccessComplete, which removes that index and refreshes. The request methods use the mq field,
 * which getView sets, so they rely on at least one row having been bound.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.MyFavorite;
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

/**
 * Network replies for every request made here arrive in onAccessComplete and are told apart by the
 * flag string passed with each request.
 */
public class MyFavoriteAdapter extends BaseAdapter implements NetAccess.NetAccessListener{
    List<MyFavorite> list;
    Activity activity;
    MQuery mq;
    ViewHolder holder;
    private ImageView close;
    private Button cancel;
    private Button ok;
    private TextView pop_title;
    private TextView pop_phone;
    private PopupWindow popWindow;
    /**
     * Index of the row whose delete icon was tapped most recently; a single value, so a later tap
     * overwrites an earlier one before its reply arrives.
     */
    int last_positon;
    /**
     * The list reference is kept, not copied, so a successful delete also removes the item from
     * the caller's list.
     */
    public MyFavoriteAdapter(List<MyFavorite> list, Activity activity){
        this.list=list;
        this.activity=activity;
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
        // Both objects are replaced on every bind; the mq field that deleteMyLike and addfoot
        // later use is the one from the latest getView call.
        holder=new ViewHolder();
        mq=new MQuery(activity);
        // Views are inflated and looked up only for new rows; recycled rows get their holder back
        // from the view tag.
        if (convertView==null){
            convertView=LayoutInflater.from(activity).inflate(R.layout.item_favorite,parent,false);
            holder.img= (ImageView) convertView.findViewById(R.id.img);
            holder.title= (TextView) convertView.findViewById(R.id.tv_title);
            holder.price= (TextView) convertView.findViewById(R.id.tv_goods_discount_price);
            holder.old_price= (TextView) convertView.findViewById(R.id.old_price);
            holder.delete= (ImageView) convertView.findViewById(R.id.delete);
            holder.ling_price= (TextView) convertView.findViewById(R.id.ling_price);
            holder.ling= (LinearLayout) convertView.findViewById(R.id.ling);
            holder.fan= (TextView) convertView.findViewById(R.id.fan);
            holder.effective= (TextView) convertView.findViewById(R.id.effective);
            holder.fan_img= (ImageView) convertView.findViewById(R.id.fan_img);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        mq.id(holder.title).text(list.get(position).getGoods_title());
        mq.id(holder.price).text("¥" + list.get(position).getGoods_price());
        mq.id(holder.old_price).text(list.get(position).getGoods_cost_price());
        // Draws the cost price with a line through it.
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the stored value "0" takes this branch; a missing preference reads as the default
        // empty string and falls to the else branch.
        if (SPUtils.getPrefString(activity,"app_fanli_onoff","").equals("0")){
            if (list.get(position).getIco()!=null){
                holder.fan_img.setVisibility(View.VISIBLE);
                ImageUtils.setImage(activity,list.get(position).getIco(),holder.fan_img);
            }else{
                holder.fan_img.setVisibility(View.GONE);
            }
            // With a null off-string, effective keeps whatever text the view already held.
            if (list.get(position).getApp_fanli_off_str()!=null){
                holder.effective.setText(list.get(position).getApp_fanli_off_str());
            }
            holder.fan.setText("");
        }else{
            // Any other preference value shows this fixed text plus the item's return title
            // followed by the configured rebate name.
            holder.effective.setText("商品返利长期有效");
            holder.fan.setVisibility(View.VISIBLE);
            holder.fan.setText(list.get(position).getReturn_title()+ AppNameUtis.getFanliName(activity));
        }
        // Listeners are set on every bind so they capture this call's position even when the view
        // is recycled.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the popup opens so the delete reply knows which row to remove.
                last_positon=position;
                showPop(list.get(position).getGoodsid());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's id, title, image and URL are stored under fixed keys before opening
                // the detail screen for its fnuo_id.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                ActivityJump.toGoodsDetail(activity, list.get(position).getFnuo_id());
            }
        });
        return convertView;
    }
    /**
     * Posts the token and goods id with a signature; the reply carries the addfoot flag and is
     * only logged on success.
     */
    private void addfoot(String goodsid) {
        HashMap<String,String> map=new HashMap<>();
        map.put("token",Token.getToken(activity));
        map.put("goodsid",goodsid);
        // The signature is built from each parameter name joined to its value, in the same order
        // as the map entries.
        map.put("sign", Sign.getSign("token"+Token.getToken(activity),"goodsid"+goodsid));
        mq.request().setParams(map).setFlag("addfoot").byPost("https://www.shop-api.example/?act=api&ctrl=addfootmark",this);
    }

    /**
     * Same signed parameters as addfoot, sent without a progress dialog and tagged delete.
     */
    protected void deleteMyLike(String id) {
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid",id );
        map.put("sign", Sign.getSign("token"+Token.getToken(activity),"goodsid"+id));
        mq.request().setParams(map).setFlag("delete").showDialog(false).byPost("https://www.shop-api.example/?act=api&ctrl=deletemylike",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try{
            // Any exception from parsing or reading the reply is caught below, so a bad reply
            // leaves the list unchanged.
            JSONObject json=JSONObject.parseObject(object);
            if (flag.equals("delete")){
                if (NetResult.isSuccess(activity,success,object,error)){
                    // Removes the row recorded when the delete icon was tapped, then redraws the
                    // list.
                    list.remove(last_positon);
                    notifyDataSetChanged();
                }else{
                    // On failure the server's msg field is shown.
                    Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            if (flag.equals("send")){
                if (NetResult.isSuccess(activity,success,object,error)){
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("addfoot")){
                if (NetResult.isSuccess(activity,success,object,error)){
                    L.i(json.getString("msg"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }




    /**
     * Caches row views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        ImageView img,delete;
        TextView title,price,old_price,ling_price,fan,effective;
        LinearLayout ling;
        ImageView fan_img;
    }
    /**
     * Builds a new focusable popup on each call. Close and cancel only dismiss it; ok dismisses
     * and then sends the delete for the given goods id.
     */
    private void showPop(final String id) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_delete_like,
                null);

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        ok = (Button) view.findViewById(R.id.btn_commit);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        pop_phone = (TextView) view.findViewById(R.id.pop_phone);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                   popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                deleteMyLike(id);
            }
        });
        // Both popup text lines are drawn in synthetic bold.
        TextPaint tp = pop_title.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp2 = pop_phone.getPaint();
        tp2.setFakeBoldText(true);
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Dims the whole activity window to 0.7 alpha while the popup is open; the dismiss
        // listener sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        // 关闭时恢复窗口透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centers the popup over the activity view with id pop_main, so the hosting activity's
        // layout must contain that id.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_main), Gravity.CENTER,
                0, 0);
    }

}
