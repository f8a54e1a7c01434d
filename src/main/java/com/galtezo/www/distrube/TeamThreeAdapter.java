/*
 * Third-level team list adapter whose open does nothing, so tapping a member goes no deeper.
 */
package com.galtezo.www.distrube;

import android.app.Activity;

import java.util.List;

/**
 * 三级团队成员（最后一级，不再往下查看）
 */
public class TeamThreeAdapter extends TeamAdapter {

	public TeamThreeAdapter(List<Team> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected void open(Team team) {
	}
}
