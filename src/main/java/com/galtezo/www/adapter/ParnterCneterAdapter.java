/*
 * Shows a list of PartnerCenter entries as rows, each with an image and a name taken from its
 * entry. Only the rows at positions 1, 2 and 8 also show the entry's description text: red with a
 * "人" suffix at position 1, gray at 2 and 8. Row views are reused, and their looked-up child views
 * are cached in a ViewHolder stored as the view's tag.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.PartnerCenter;

import java.util.List;

public class ParnterCneterAdapter extends BaseAdapter {
    private List<PartnerCenter> list;
    private Activity activity;

    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound.
     */
    ViewHolder holder;

    public ParnterCneterAdapter(Activity activity, List<PartnerCenter> list) {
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
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        holder = new ViewHolder();
        if (view == null) {
            // The parent is passed so its layout params apply, but attachToRoot is false because
            // the list attaches the returned row itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_partner_center, viewGroup, false);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.me_title = (TextView) view.findViewById(R.id.me_title);
            holder.tv_describe = (TextView) view.findViewById(R.id.tv_describe);
            holder.tv_describe_right = (TextView) view.findViewById(R.id.tv_describe_right);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.img.setImageResource(list.get(position).getImg());
        holder.me_title.setText(list.get(position).getName());
        // Both texts are cleared first because a reused row may still carry text from positions 1,
        // 2 or 8; for example, the view bound at position 1 and reused at position 5 would
        // otherwise keep its description and "人".
        holder.tv_describe.setText("");
        holder.tv_describe_right.setText("");
        // Positions are fixed indexes, so the output depends on the list's order.
        if (position == 1) {
            holder.tv_describe.setText(list.get(position).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity, R.color.red));
            holder.tv_describe_right.setText("人");
        }
        if (position == 2) {
            holder.tv_describe.setText(list.get(position).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }
        if (position == 8) {
            holder.tv_describe.setText(list.get(position).getStr());
            holder.tv_describe.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }
        return view;
    }

    /**
     * Holds the four child views found once when a row is inflated, so reused rows skip
     * findViewById.
     */
    class ViewHolder {
        private ImageView img;
        private TextView me_title;
        private TextView tv_describe;
        private TextView tv_describe_right;
    }
}
