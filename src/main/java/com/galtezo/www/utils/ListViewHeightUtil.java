/*
 * Sets a ListView's layout height to the total of its first rows, each measured one by one, plus
 * dividers and padding, so the list needs no scrolling of its own inside a ScrollView. The public
 * methods pass either no row cap or a cap of three rows.
 */
package com.galtezo.www.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按条目高度设置 ListView 的高度（放在 ScrollView 中时使用）
 */
public class ListViewHeightUtil {

    private static final int COLLAPSED_ROWS = 3;

    /**
     * 展开全部条目（点“更多”后）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Integer.MAX_VALUE acts as no cap, since Math.min then picks the adapter count.
        setHeight(listView, Integer.MAX_VALUE);
    }

    /**
     * 条目少于 4 条时：按实际条目显示
     */
    public static void setListViewHeightBasedChildren(ListView listView) {
        setHeight(listView, Integer.MAX_VALUE);
    }

    /**
     * 条目较多时：先只显示前 3 条，其余点“更多”展开
     */
    public static void setListViewHeightBasedOn2Children(ListView listView) {
        setHeight(listView, COLLAPSED_ROWS);
    }

    private static void setHeight(ListView listView, int maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int rows = Math.min(adapter.getCount(), maxRows);
        // Before layout the width is 0, so rows are measured with an unspecified width and
        // wrapping text may come out shorter than it will later draw.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            // Passing null as convertView asks the adapter for a new view for each row.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 5 items capped at 3 rows of 100 px, with a 2 px divider
        // and no padding, give 300 + 2 * 2 = 304; an empty adapter gives just the padding.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, rows - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
