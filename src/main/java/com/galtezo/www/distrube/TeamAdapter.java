/*
 * Lists first-level team members with avatar, nickname, join date and invite count. A tap hands
 * the member to open, which starts TeamTwoActivity with the member's id. list, activity and open
 * are protected, so a subclass can reuse the row binding and change only where a tap leads.
 */
package com.galtezo.www.distrube;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.utils.GetStrTime;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

/**
 * 一级团队成员，点击查看该成员邀请的二级成员
 */
public class TeamAdapter extends BaseAdapter {
	protected List<Team> list;
	protected Activity activity;

	public TeamAdapter(List<Team> list, Activity activity) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_team, parent, false);
		}
		// Declared final so the click listener captures this row's member; each bind replaces the
		// listener, so recycled rows open their current member.
		final Team team = list.get(position);
		ImageUtils.setImage(activity, team.getHead_img(), (ImageView) convertView.findViewById(R.id.head));
		((TextView) convertView.findViewById(R.id.name)).setText(team.getNickname());
		((TextView) convertView.findViewById(R.id.time)).setText("加入时间：" + GetStrTime.getStrTimeYMD(team.getTime()));
		((TextView) convertView.findViewById(R.id.count)).setText("邀请" + team.getCount() + "人");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(team);
			}
		});
		return convertView;
	}

	/** 打开下一级成员 */
	protected void open(Team team) {
		Intent intent = new Intent(activity, TeamTwoActivity.class);
		intent.putExtra("id", team.getId());
		activity.startActivity(intent);
	}
}
