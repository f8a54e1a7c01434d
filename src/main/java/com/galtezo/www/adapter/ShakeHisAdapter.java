/*
 * Lists shake-draw history entries, each row showing the entry's info, the draw time after a label
 * and the status text, and shading odd-numbered rows through MQuery.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.ShakeHis;
import com.galtezo.www.network.MQuery;

import java.util.List;

public class ShakeHisAdapter extends BaseAdapter {

	ViewHolder holder ;
	Activity activity;
	List<ShakeHis> list;
	MQuery mq;
	public ShakeHisAdapter(Activity activity,List<ShakeHis> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new MQuery is made on every bind and used only for the odd-row background below.
		mq =new  MQuery(activity);
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_shake_list, parent, false);
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.shake_time = (TextView) convertView.findViewById(R.id.shake_time);
			holder.get_time = (TextView) convertView.findViewById(R.id.get_time);
			holder.shake_ly = (RelativeLayout) convertView.findViewById(R.id.shake_ly);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

	
		holder.title.setText(list.get(position).getInfo());
		holder.shake_time.setText("摇奖时间 " + list.get(position).getTime());
		holder.get_time.setText(list.get(position).getStatus());
		
		// Position 3 gives 3 % 2 = 1 and gets the shaded colour, while even positions get no
		// background call at all.
		if (position % 2 == 0) {
		}else{
			mq.id(holder.shake_ly).background(R.color.shake_his_bg);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView title,shake_time,get_time;
		RelativeLayout shake_ly;
	}
}
