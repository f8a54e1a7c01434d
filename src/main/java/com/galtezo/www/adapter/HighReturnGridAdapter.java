/*
 * Fills the category grid inside the coupon and high-return popups with category names. A tap
 * finds which of three popups is open; each popup is held in a static field of its fragment. For
 * HighQuanFragment the tap turns that fragment's pager to the tapped index and closes the popup.
 * For the other two fragments the tap only closes the popup.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.fragment.HighReturnCopyFragment;
import com.galtezo.www.fragment.newfragment.HighQuanCopyFragment;
import com.galtezo.www.fragment.newfragment.HighQuanFragment;
import com.galtezo.www.network.MQuery;

import java.util.List;

/**
 * 优惠券、超高返频道分类弹窗的分类表格：点击分类后关闭弹窗，有分类页卡的页面切换到该分类
 */
public class HighReturnGridAdapter extends BaseAdapter {

    List<HighReturnGrid> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;

    public HighReturnGridAdapter(List<HighReturnGrid> list, Activity activity) {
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
                // 弹窗所在的页面
                if (showing(HighQuanFragment.popWindow)) {
                    HighQuanFragment.viewPager.setCurrentItem(position);
                    HighQuanFragment.popWindow.dismiss();
                } else if (showing(HighQuanCopyFragment.popWindow)) {
                    HighQuanCopyFragment.popWindow.dismiss();
                } else if (showing(HighReturnCopyFragment.popWindow)) {
                    HighReturnCopyFragment.popWindow.dismiss();
                }
            }
        });
        return convertView;
    }

    /**
     * A null popup counts as not showing, so a fragment whose popup was never created is skipped.
     */
    private static boolean showing(PopupWindow popWindow) {
        return popWindow != null && popWindow.isShowing();
    }

    class ViewHolder {
        TextView title;
    }
}
