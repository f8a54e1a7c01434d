/*
 * RecyclerView adapter that shows a list of bill records and can add one loading footer row after
 * the last bill. getItemCount and getItemViewType both read mShowFooter, so the footer takes the
 * last position only while it is enabled, and onCreateViewHolder picks the layout from that view
 * type. onBindViewHolder fills only bill rows; the footer row is left as inflated. Callers switch
 * the footer with isShowFooter(boolean) and then must notify the adapter themselves, because the
 * setter does not refresh the list.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.Bill;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<Bill> list;


    public BillListAdapter(Activity activity, List<Bill> list) {
        this.activity = activity;
        this.list = list;

    }

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than TYPE_ITEM gets the footer layout.
     */
    public static final int TYPE_ITEM = 0; //普通Item_bill的Type
    public static final int TYPE_FOOTER = 1;  //底部FootView的Type
    /**
     * 是否显示底部布局
     */
    private boolean mShowFooter = true;

    public int type = TYPE_FOOTER;

    /**
     * Builds a bill row for TYPE_ITEM and a footer row for anything else, so a new view type would
     * fall into the footer branch unless it is handled here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_bill, parent, false);
            holder = new MyHolder(v);
        } else {
            // The footer is inflated with no parent, so the root layout params from its XML are
            // dropped; the explicit full-width, wrap-height params below replace them.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }

        return holder;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Positions reaching the MyHolder branch are always below list.size(), because the footer slot
     * is the last position and gets a FooterViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).name.setText(list.get(position).getDetail());
            ((MyHolder) holder).price.setText(list.get(position).getInteral());
            ((MyHolder) holder).time.setText(getStrTime(list.get(position).getTime()));
            ((MyHolder) holder).staus.setText(list.get(position).getSxf());
            // zftype "0" colours the amount red and any other value colours it blue; a null zftype
            // would throw here.
            if (list.get(position).getZftype().equals("0")) {
                ((MyHolder) holder).price.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                ((MyHolder) holder).price.setTextColor(ContextCompat.getColor(activity, R.color.holo_blue));
            }


            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
    }


    /**
     * 显示加载更多
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    /**
     * Counts the bills plus one slot for the footer when it is shown; a null list gives 1 with the
     * footer and 0 without. Example: 5 bills with the footer gives 6.
     */
    @Override
    public int getItemCount() {
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * With 5 bills and the footer shown, getItemCount is 6, so position 5 is the footer and
     * positions 0 to 4 are bills.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return (mShowFooter && position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }


    /**
     * Holds the row's click container and the four text views found by id in item_bill.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView name, price, time, staus;
        LinearLayout ly;

        public MyHolder(View view) {
            super(view);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            name = (TextView) view.findViewById(R.id.bill_title);
            price = (TextView) view.findViewById(R.id.bill_price);
            time = (TextView) view.findViewById(R.id.bill_time);
            staus = (TextView) view.findViewById(R.id.bill_shouxu);
        }


    }

    /**
     * 将时间戳转为字符串
     */
    public static String getStrTime(String timeStamp) {
        String date = null;

        try {
            /**
             * 格式化时间
             */
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The timestamp is in seconds; a null or non-numeric string throws
            // NumberFormatException, which leaves date null.
            Long time = Long.parseLong(timeStamp);

            // Seconds are turned into milliseconds for Date, e.g. "60" becomes 60000 ms, which is
            // one minute after the epoch, shown in the device's default time zone.
            date = sdf.format(new Date(time * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Returns null when parsing failed, so setText on the row shows empty text.
        return date;
    }

}
