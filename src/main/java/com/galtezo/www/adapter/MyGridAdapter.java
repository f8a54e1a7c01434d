/*
 * Backs a grid of menu tiles. Each MyGrid entry is shown as an image and a name in a row inflated
 * from item_me, and the row is forced to a 90 dp square. Tapping a tile routes on the entry's skip
 * identifier: most identifiers are handed to Jump2Activity.jumpMethod, sometimes with the entry's
 * URL or name as an argument, and three start an activity directly. The list and host activity are
 * fixed at construction, while getView rebuilds the MQuery helper and holder fields on every call,
 * so those fields only reflect the row bound most recently.
 */
package com.galtezo.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.MyGrid;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.ui.BillActivity;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.ui.vip.MyVipActivity;
import com.galtezo.www.ui.vip.VipActivity;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;

import java.util.List;

/**
 * Adapter whose rows come straight from the list passed in, so the list must be non-null and its
 * contents are read again on every bind and click.
 */
public class MyGridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's later changes show up after the view
     * refreshes.
     */
    List<MyGrid> list;
    FragmentActivity activity;
    /**
     * Replaced with a new instance on each getView call.
     */
    MQuery mq;
    /**
     * Overwritten on each getView call; it is never read outside the bind in progress.
     */
    ViewHolder holder;

    /**
     * Caches the child views of one inflated row so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView title;
        ImageView img;
        LinearLayout ly;
    }
    public MyGridAdapter(List<MyGrid> list, FragmentActivity activity) {
        this.list = list;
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
        // Ids are just positions, so they are not stable when items are inserted or removed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        mq=new MQuery(activity);
        // This fresh holder is used only when a new row is inflated; for a recycled row it is
        // replaced by the tagged one.
        holder = new ViewHolder();
        // A null convertView means no row can be recycled, so a new one is inflated and its holder
        // is attached as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_me, parent,false);
             holder.img=(ImageView)convertView.findViewById(R.id.img) ;
              holder.title=(TextView)convertView.findViewById(R.id.me_title);
            holder.ly=(LinearLayout)convertView.findViewById(R.id.ly);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Image and name are set on every bind, including recycled rows, so stale content from
        // another position is always overwritten.
        mq.id(holder.img).image(list.get(position).getImg());
        mq.id(holder.title).text(list.get(position).getName());

        ViewGroup.LayoutParams lp;
        lp = holder.ly.getLayoutParams();
        // The width and height are reapplied on every bind, converted from 90 dp to pixels for the
        // current screen, so every tile stays square whatever the layout file declares.
        lp.width= DensityUtil.dip2px(activity, 90);
        lp.height= DensityUtil.dip2px(activity, 90);
        holder.ly.setLayoutParams(lp);
        // A new listener is set on each bind and replaces the one on a recycled row, so the
        // captured position always matches the item now shown.
        convertView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identifier is read at click time rather than bind time, so a list changed
                // since the last bind is seen here.
                String skipUIIdentifier = list.get(position).getSkipUIIdentifier();
                // A null identifier makes the tap do nothing. The checks below are separate ifs,
                // but each compares against a different literal, so at most one branch runs, and
                // an unknown identifier also does nothing.
                if(skipUIIdentifier != null){
                    if(skipUIIdentifier.equals("pub_shengshixiandailizhongxin")){
                        // Branches like this pass the entry's URL as the single jump argument;
                        // others pass the entry's name, a fixed URL, or nothing.
                        Jump2Activity.jumpMethod(activity,"pub_shengshixiandailizhongxin",new String[]{list.get(position).getUrl()});
                    }
                    if(skipUIIdentifier.equals("1")){
                        // This identifier skips Jump2Activity and opens BillActivity directly,
                        // with no extras.
                        activity.startActivity(new Intent(activity,BillActivity.class));
                    }
                    if(skipUIIdentifier.equals("pub_qiandao")){
                        Jump2Activity.jumpMethod(activity,"pub_qiandao",new String[]{list.get(position).getUrl()});
                    }
                    if(skipUIIdentifier.equals("pub_taobaogouwuche")){
                        Jump2Activity.jumpMethod(activity,"pub_taobaogouwuche",new String[]{"https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia"});
                    }
                    if(skipUIIdentifier.equals("pub_jingdonggouwuche")){
                        Jump2Activity.jumpMethod(activity,"pub_jingdonggouwuche",new String[]{"https://p.m.jd.com/cart/cart.action?sid=YOUR_JD_SID"});
                    }
                    if(skipUIIdentifier.equals("pub_wodeshoucang")){
                        Jump2Activity.jumpMethod(activity,"pub_wodeshoucang");
                    }
                    if(skipUIIdentifier.equals("pub_fenxiaozhongxin")){
                        Jump2Activity.jumpMethod(activity,"pub_fenxiaozhongxin");
                    }
                    if(skipUIIdentifier.equals("pub_qianghongbao")){
                        Jump2Activity.jumpMethod(activity,"pub_qianghongbao",new String[]{list.get(position).getUrl()});
                    }
                    if(skipUIIdentifier.equals("pub_yaoqinghaoyou")){
                        Jump2Activity.jumpMethod(activity,"pub_yaoqinghaoyou");
                    }
                    if(skipUIIdentifier.equals("pub_wodezuji")){
                        Jump2Activity.jumpMethod(activity,"pub_wodezuji");
                    }
                    if(skipUIIdentifier.equals("pub_lingquangou")){
                        // Here the entry's name, not its URL, is the argument.
                        Jump2Activity.jumpMethod(activity,"pub_lingquangou",new String[]{list.get(position).getName()});
                    }
                    if(skipUIIdentifier.equals("pub_kefuzhongxin")){
                        Jump2Activity.jumpMethod(activity,"pub_kefuzhongxin");
                    }
                    if(skipUIIdentifier.equals("pub_guanyuwomen")){
                        Jump2Activity.jumpMethod(activity,"pub_guanyuwomen",new String[]{list.get(position).getUrl()});
                    }
                    if(skipUIIdentifier.equals("13")){
                        // Opens WebActivity with a "url" extra built from a fixed address plus the
                        // current token appended as a query parameter.
                        Intent intent=new Intent(activity,WebActivity.class);
                        intent.putExtra("url","https://shop.example/?mod=wap" +
                                "&act=memgrade" +
                                "&ctrl=grade" +
                                "&token="+ Token.getToken(activity));
                        activity.startActivity(intent);
                    }
                    if(skipUIIdentifier.equals("pub_dailizhongxin")){
                        Jump2Activity.jumpMethod(activity,"pub_dailizhongxin");
                    }
                    if(skipUIIdentifier.equals("pub_wailian")){
                        Jump2Activity.jumpMethod(activity,"pub_wailian",new String[]{list.get(position).getUrl()});
                    }
                    if(skipUIIdentifier.equals("15")){
                        // Reads the "is_agent" preference with an empty default, so a missing
                        // value counts as not "1" and leads to VipActivity; only "1" opens
                        // MyVipActivity.
                        if(SPUtils.getPrefString(activity,"is_agent","").equals("1")){
                            Intent intent=new Intent(activity,MyVipActivity.class);
                            activity.startActivity(intent);
                        }else{
                            Intent intent=new Intent(activity,VipActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                    if(skipUIIdentifier.equals("pub_yaojiangjilu")){
                        Jump2Activity.jumpMethod(activity,"pub_yaojiangjilu");
                    }
                    if(skipUIIdentifier.equals("pub_jifenshangcheng")){
                        Jump2Activity.jumpMethod(activity,"pub_jifenshangcheng");
                    }
                    if(skipUIIdentifier.equals("pub_zhaohuidingdan")){
                        Jump2Activity.jumpMethod(activity,"pub_zhaohuidingdan");
                    }
                    if(skipUIIdentifier.equals("pub_hehuorenzhongxin")){
                        Jump2Activity.jumpMethod(activity,"pub_hehuorenzhongxin");
                    }
                    if(skipUIIdentifier.equals("pub_fulishe")){
                        Jump2Activity.jumpMethod(activity,"pub_fulishe");
                    }
                    if(skipUIIdentifier.equals("pub_shangpinku")){
                        Jump2Activity.jumpMethod(activity,"pub_shangpinku", new String[]{list.get(position).getName()});
                    }
                    if(skipUIIdentifier.equals("pub_haibao")){
                        Jump2Activity.jumpMethod(activity,"pub_haibao");
                    }
                    if(skipUIIdentifier.equals("pub_zhangdan")){
                        Jump2Activity.jumpMethod(activity,"pub_zhangdan");
                    }
                    if(skipUIIdentifier.equals("pub_yaoyiyao")){
                        Jump2Activity.jumpMethod(activity,"pub_yaoyiyao");
                    }
                    if(skipUIIdentifier.equals("pub_shouyibobiao")){
                        Jump2Activity.jumpMethod(activity,"pub_shouyibaobiao");
                    }
                    if(skipUIIdentifier.equals("pub_wodefensi")){
                        Jump2Activity.jumpMethod(activity,"pub_wodefensi");
                    }
                    if(skipUIIdentifier.equals("pub_fenxiangdingdan")){
                        Jump2Activity.jumpMethod(activity,"pub_fenxiangdingdan");
                    }
                    if(skipUIIdentifier.equals("pub_shangchengfanli")){
                        Jump2Activity.jumpMethod(activity,"pub_shangchengfanli", new String[]{list.get(position).getName()});
                    }
                    if(skipUIIdentifier.equals("syd_jingcai\n")){
                        Jump2Activity.jumpMethod(activity,"syd_jingcai");
                    }
                }
            }
        });
        return  convertView;
    }
}
