/*
 * Binds a list of invited-friend entries to ranking rows in a list view. getView inflates a new
 * row or reuses a recycled one, with its child views cached in a ViewHolder kept as the view's
 * tag. It then fills in the rank, avatar and nickname, and highlights in color the last number
 * found in the entry's text. The first three positions show a logo image instead of a rank number.
 */
package com.galtezo.www.ui.newinvite;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.InviteFriends;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.StringHighLightTextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteRankAdapter extends BaseAdapter {

    ViewHolder holder;
    /**
     * Holds the last run of digits and dots matched in a row's text and is passed to the highlight
     * call.
     */
    String substr = "";
    private Activity activity;
    private List<InviteFriends.DataBean> list;

    public InviteRankAdapter(Activity activity, List<InviteFriends.DataBean>list){
        this.activity = activity;
        this.list = list;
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
        // Uses the row's position as its ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // Only a freshly inflated row looks up its views; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_rank, parent,false);
            holder.rank_num = (TextView) convertView.findViewById(R.id.rank_num);
            holder.rank_logo = (ImageView) convertView.findViewById(R.id.rank_logo);
            holder.rank_head = (ImageView) convertView.findViewById(R.id.rank_head);
            holder.rank_name = (TextView) convertView.findViewById(R.id.rank_name);
            holder.rank_text_one = (TextView) convertView.findViewById(R.id.rank_fan_text_one);
            holder.rank_fanprice = (TextView) convertView.findViewById(R.id.rank_fan_price);
            holder.rank_text_two = (TextView) convertView.findViewById(R.id.rank_fan_text_two);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //排名
        if (position<=2){
            ImageUtils.setImage(activity,list.get(position).getLogo(),holder.rank_logo);
            holder.rank_logo.setVisibility(View.VISIBLE);
            holder.rank_num.setVisibility(View.GONE);
        }else {
            holder.rank_logo.setVisibility(View.GONE);
            holder.rank_num.setVisibility(View.VISIBLE);
            holder.rank_num.setText(String.valueOf(position+1));
        }
        ImageUtils.setImage(activity,list.get(position).getHead_img(),holder.rank_head);
        holder.rank_name.setText(list.get(position).getNickname());
        try {
            // Each find moves to the next run, so substr ends as the last one; for "invite 3 earn
            // 12.5" the matches are "3" then "12.5", leaving "12.5".
            Pattern p = Pattern.compile("[0-9\\.]+");
            Matcher m = p.matcher(list.get(position).getYqfl_mxwz());
            while(m.find()){
                substr = m.group().toString();
            }
            SpannableString highlightText= StringHighLightTextUtils.highlight(list.get(position).getYqfl_mxwz(),substr,"#f43e79",0,0);
            holder.rank_fanprice.setText(highlightText);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView rank_num;
        ImageView rank_logo;
        ImageView rank_head;
        TextView rank_name;
        TextView rank_text_one;
        TextView rank_fanprice;
        TextView rank_text_two;
    }
}
