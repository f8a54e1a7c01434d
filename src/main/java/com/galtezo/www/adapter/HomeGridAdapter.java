/*
 * Shows one page of a shared list of home grid entries as grid cells. The constructor keeps the
 * page index and page size, and every lookup turns a position on the page into an absolute list
 * index, curIndex * pageSize + position. getView inflates or reuses a cell, loads its image with
 * Glide, sets its title and color, and makes a tap on the cell open the entry's target through
 * Jump2Activity.
 */
package com.galtezo.www.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.HomeGrid;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.Jump2Activity;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
	List<HomeGrid> list;
	FragmentActivity activity;
	MQuery mq;
	ViewHolder holder;
	List<Integer> typeList = new ArrayList<>();
	private int curIndex;
	private int pageSize;

	public HomeGridAdapter(List<HomeGrid> data, FragmentActivity activity,
			int curIndex, int pageSize) {
		this.list = data;
		this.activity = activity;
		this.curIndex = curIndex;
		this.pageSize = pageSize;
		getViewType();
	}

	@Override
	public int getCount() {
		// A full page unless the list ends inside it: with 10 entries and pageSize 8, page 0 shows
		// 8 and page 1 shows 10 - 8 = 2.
		return list.size() > (curIndex + 1) * pageSize ? pageSize : list.size()
				- curIndex * pageSize;
	}

	@Override
	public Object getItem(int position) {
		return list.get(curIndex * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return curIndex * pageSize + position;
	}

	/**
	 * Scans the whole list, not just this page, and records the absolute index of each entry whose
	 * view type is non-null and non-empty.
	 */
	private void getViewType() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getView_type() != null
					&& !list.get(i).getView_type().equals("")) {
				typeList.add(i);
			}
		}
	}

	private boolean hasViewType(int position) {
		boolean hasType = false;
		if (list.get(position).getView_type() != "") {
			hasType = true;
		}
		return hasType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mq = new MQuery(activity);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_home_grid, parent, false);
			holder.img = ((ImageView) convertView.findViewById(R.id.img));
			holder.text = ((TextView) convertView
					.findViewById(R.id.home_grid_title));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Absolute index of this cell, so page 1 position 0 with pageSize 8 reads entry 8.
		final int pos = position + curIndex * pageSize;
		Glide.with(activity).load(list.get(pos).getImg()).dontAnimate()
				.into(holder.img);
		mq.id(holder.text).text(list.get(pos).getName());
		// The stored color has no "#", so one is added; if parsing throws, the text keeps its
		// current color.
		try {
			mq.id(holder.text).textColor(
					Color.parseColor("#"
							+ list.get(pos).getFont_color()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Entry fields are read when the tap happens, using the absolute index captured
				// for this cell.
				String skipUIIdentifier = list.get(pos).getSkipUIIdentifier();
				String viewType = list.get(pos).getView_type();
				Jump2Activity.jumpQuickMethod(activity, skipUIIdentifier, viewType, new String[]{list.get(pos).getUrl(),
						list.get(pos).getName(),list.get(pos).getGoodslist_img(),
						list.get(pos).getGoodslist_str()});
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView text;

	}

}
