/*
 * Lists the shopping rewards earned from invited friends. Each row shows the friend's nickname
 * with their level, a date, the reward and the order status.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.InvitedFriend;
import com.galtezo.www.utils.GetStrTime;

import java.util.List;

/**
 * 邀请有奖：我邀请的好友的购物奖励
 */
public class MyInviteAdapter extends BaseAdapter {
    private List<InvitedFriend> list;
    private Activity activity;

    public MyInviteAdapter(List<InvitedFriend> list, Activity activity) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no view to recycle. The four fields are looked up fresh
            // on each bind.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_invite, parent, false);
        }
        InvitedFriend friend = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(friend.getNickname() + "（" + friend.getLv() + "级好友）");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(GetStrTime.getStrTimeYMD(friend.getTime()));
        ((TextView) convertView.findViewById(R.id.tv_commission)).setText("奖励" + friend.getFcommission());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(friend.getOrderstatus());
        return convertView;
    }
}
