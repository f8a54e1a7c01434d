/*
 * Second-level team list adapter: tapping a member starts TeamThreeActivity with that member's id
 * in the "id" extra, to list the members they invited.
 */
package com.galtezo.www.distrube;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * 二级团队成员，点击查看该成员邀请的三级成员
 */
public class TeamTwoAdapter extends TeamAdapter {

	public TeamTwoAdapter(List<Team> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected void open(Team team) {
		Intent intent = new Intent(activity, TeamThreeActivity.class);
		intent.putExtra("id", team.getId());
		activity.startActivity(intent);
	}
}
