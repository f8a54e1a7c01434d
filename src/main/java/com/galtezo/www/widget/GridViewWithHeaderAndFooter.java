/*
 * GridView that shows full-row header and footer views around adapter data by wrapping the
 * caller's adapter in WrapAdapter. Each header and footer takes one whole row: its first cell is a
 * full-width container and the other cells are invisible Blank placeholders, and the last data row
 * is padded with Blanks too. Headers, data and footers follow in that order, and positions are
 * worked out from the current column count, which onMeasure refreshes.
 */
package com.galtezo.www.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部和底部（如“加载更多”）的 GridView：头部、底部各占整行，位置排在数据项之前、之后
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Both lists hold the FullWidthLayout wrappers, not the caller's views; each wrapper's tag
     * points back to the original view.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    /**
     * Cells per row, used by all position arithmetic; it starts at 1 and is updated only after a
     * measure pass.
     */
    private int columns = 1;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        headers.add(wrap(v));
        wrapAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View v) {
        // Removing first means adding the same footer twice leaves one copy.
        removeFooterView(v);
        footers.add(wrap(v));
        wrapAdapter.notifyDataSetChanged();
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < footers.size(); i++) {
            // Matches by identity on the wrapper's tag, then detaches the view from its wrapper so
            // it can be added elsewhere.
            if (footers.get(i).getTag() == v) {
                ((ViewGroup) footers.remove(i)).removeView(v);
                wrapAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    private View wrap(View v) {
        // A View can have only one parent, so it is detached from any earlier one before being
        // wrapped.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        FrameLayout row = new FullWidthLayout(getContext());
        row.addView(v);
        row.setTag(v);
        return row;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter lives inside WrapAdapter; the grid itself only sees the wrapper.
        wrapAdapter.setAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after the superclass has measured; clamping it to at
        // least 1 keeps every division by columns safe, and a change triggers a refresh so
        // positions are remapped.
        int n = Math.max(1, getNumColumns());
        if (n != columns) {
            columns = n;
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 头部/底部容器：宽度取整个 GridView 的宽度
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures at the grid's inner width rather than the cell width passed in, so a header
            // or footer spans its row while the other cells of that row are invisible Blanks.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * 占位格：不可见，高度与同一行左边的格子相同（使下一行从正确的位置开始）
     */
    private static class Blank extends View {

        Blank(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup parent = (ViewGroup) getParent();
            int index = parent == null ? -1 : parent.indexOfChild(this);
            // Copies the height of the preceding child, the cell to its left, so a padded row or
            // header row keeps one height; a first child or a Blank with no parent measures 0
            // high.
            int height = index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * 把头部、数据项（末行补齐）、底部排成格子
     */
    private class WrapAdapter extends BaseAdapter {

        private ListAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Forwards the inner adapter's change and invalidation events so the grid
                // refreshes when the caller's data changes.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        void setAdapter(ListAdapter adapter) {
            if (this.adapter != null) {
                // Unregistering the old adapter stops its changes from refreshing this grid.
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        private int dataCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        private int paddedDataCount() {
            // Rounds the data count up to whole rows: 5 items in 2 columns become 6 cells.
            return (dataCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // With 2 columns, 1 header, 5 items and 1 footer there are 2 + 6 + 2 = 10 positions: 0
            // is the header, 1 a Blank, 2 to 6 are items 0 to 4, 7 is a padding Blank, 8 the
            // footer and 9 a Blank.
            return (headers.size() + footers.size()) * columns + paddedDataCount();
        }

        /**
         * 数据项的下标；头部、底部、占位格返回 -1
         */
        private int dataPosition(int position) {
            int p = position - headers.size() * columns;
            // Padding cells lie beyond dataCount and so also map to -1.
            return p >= 0 && p < dataCount() ? p : -1;
        }

        /**
         * 头部/底部容器；不是某行的第一格时返回 null
         */
        private View fixedView(int position) {
            if (position % columns != 0) {
                return null;
            }
            int row = position / columns;
            if (row < headers.size()) {
                return headers.get(row);
            }
            // In the example, position 8 gives 8 - 2 - 6 = 0, the first footer.
            int footerPosition = position - headers.size() * columns - paddedDataCount();
            return footerPosition >= 0 ? footers.get(footerPosition / columns) : null;
        }

        @Override
        public Object getItem(int position) {
            int p = dataPosition(position);
            return p >= 0 ? adapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = dataPosition(position);
            return p >= 0 ? adapter.getItemId(p) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // No extra view types are declared for headers, footers or Blanks because they use the
            // negative framework types below.
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = dataPosition(position);
            if (p >= 0) {
                return adapter.getItemViewType(p);
            }
            // Both negative types are left out of the list's view recycling, so wrappers and
            // Blanks never come back as convertView for the data adapter.
            return fixedView(position) != null ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers, footers and Blanks are not clickable, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = dataPosition(position);
            return p >= 0 && adapter.isEnabled(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = dataPosition(position);
            if (p >= 0) {
                return adapter.getView(p, convertView, parent);
            }
            View fixed = fixedView(position);
            // A header or footer returns the same wrapper on every call, while each call for a
            // Blank makes a new one.
            return fixed != null ? fixed : new Blank(parent.getContext());
        }
    }
}
