/*
 * Lists the invite ranking, with each row showing a rank, a nickname, an invite count and a
 * reward.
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

import java.util.List;

/**
 * 邀请有奖：邀请排行前三名
 */
public class InvitedFriendAdapter extends BaseAdapter {
    private List<InvitedFriend> list;
    private Activity activity;

    public InvitedFriendAdapter(List<InvitedFriend> list, Activity activity) {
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
        // No holder is kept: the views are looked up with findViewById on every bind, and a
        // recycled view keeps its inflated layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invited_friend, parent, false);
        }
        InvitedFriend friend = list.get(position);
        ((TextView) convertView.findViewById(R.id.rank_num)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.rank_name)).setText(friend.getNickname());
        ((TextView) convertView.findViewById(R.id.rank_count)).setText("邀请" + friend.getCount() + "人");
        ((TextView) convertView.findViewById(R.id.rank_money)).setText("奖励" + friend.getReturnf());
        return convertView;
    }
}
