/*
 * Fills the grid inside a category popup with category names. Tapping a name turns the host's
 * category pager to the same index and closes the popup. The pager and popup are reached through
 * static fields on the host. The activity type decides which class's fields are used, and any
 * other activity falls back to the fields of HighFragment.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.fragment.HighFragment;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.ui.HighReturnActivity;
import com.galtezo.www.ui.HighReturnNewActivity;
import com.galtezo.www.ui.JDActivity;

import java.util.List;

/**
 * 分类弹窗的分类表格：点击分类后切换到该分类的页面并关闭弹窗
 */
public class HighAdapter extends BaseAdapter {

    List<HighReturnGrid> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;

    public HighAdapter(List<HighReturnGrid> list, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is built on every bind. Here it only sets the title text.
        mq = new MQuery(activity);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_grid, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mq.id(holder.title).text(list.get(position).getCategory_name());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹窗所在的页面：切换到所点分类的页面
                ViewPager viewPager;
                PopupWindow popWindow;
                // The checks run in this order, so an activity matching none of the three listed
                // types always uses HighFragment's fields.
                if (activity instanceof HighReturnNewActivity) {
                    viewPager = HighReturnNewActivity.viewPager;
                    popWindow = HighReturnNewActivity.popWindow;
                } else if (activity instanceof JDActivity) {
                    viewPager = JDActivity.viewPager;
                    popWindow = JDActivity.popWindow;
                } else if (activity instanceof HighReturnActivity) {
                    viewPager = HighReturnActivity.viewPager;
                    popWindow = HighReturnActivity.popWindow;
                } else {
                    viewPager = HighFragment.viewPager;
                    popWindow = HighFragment.popWindow;
                }
                // The grid position is used directly as the page index, so the grid list has to be
                // in the same order as the pager's pages; tapping position 3 opens page 3. The
                // page is switched before the popup closes.
                viewPager.setCurrentItem(position);
                popWindow.dismiss();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
