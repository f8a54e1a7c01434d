/*
 * Fills the right-hand grid of the category page with second-level categories, each shown as an
 * image and a name. Tapping a category opens SearchActivity for it.
 */
package com.galtezo.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.ClassifyTwo;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

/**
 * 分类页右侧的二级分类：点击后搜索该分类的商品
 */
public class ClassifyTwoAdapter extends BaseAdapter {

    List<ClassifyTwo> list;
    FragmentActivity activity;
    /**
     * Holds the holder of the row being bound. It is reassigned on each getView call, so it is
     * only valid during that call.
     */
    ViewHolder holder;

    public ClassifyTwoAdapter(List<ClassifyTwo> list, FragmentActivity activity) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_classify2, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.setImage(activity, list.get(position).getImg(), holder.img);
        holder.title.setText(list.get(position).getCatename());
        // The listener is attached again on each bind so that the click stays tied to the position
        // this recycled view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                // The search is driven by the category name, which is passed as both keyword and
                // title. cid is left empty, and the fixed extras temp "1" and type "2" are passed
                // unchanged.
                intent.putExtra("temp", "1");
                intent.putExtra("cid", "");
                intent.putExtra("keyword", list.get(position).getCatename());
                intent.putExtra("title", list.get(position).getCatename());
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
    }
}
