/*
 * Drives the left column of the category page. Each row shows a first-level category; the selected
 * row is white with red text and the others are grey with black text. Tapping a row makes it the
 * selection, redraws the list and posts a signed request for that category's children. When the
 * reply succeeds, the child list is parsed, cached in shared preferences under "classify_two", and
 * bound to the right-hand view through a new ClassifyTwoAdapter.
 */
package com.galtezo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.enty.ClassifyOne;
import com.galtezo.www.enty.ClassifyTwo;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

/**
 * 分类页左侧的一级分类：点击后选中该分类，并在右侧显示它的二级分类
 */
public class ClassifyOneAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    List<ClassifyOne> list;
    FragmentActivity activity;
    /**
     * Holds the holder of the row being bound. getView reassigns it on every call, so it only
     * means something within a single call.
     */
    ViewHolder holder;
    MQuery mq;
    /**
     * Position of the highlighted row. It starts at 0, so the first category is highlighted before
     * any tap.
     */
    private int selected = 0;

    public ClassifyOneAdapter(List<ClassifyOne> list, FragmentActivity activity) {
        this.list = list;
        this.activity = activity;
        mq = new MQuery(activity);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_grid, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getCatename());
        if (position == selected) {
            convertView.setBackgroundResource(R.color.white);
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else {
            convertView.setBackgroundResource(R.color.gray4);
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
        // A new listener is attached on each bind because the recycled view may now show a
        // different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Redraws the visible rows so that the old selection loses its highlight and the
                // tapped row gains it.
                notifyDataSetChanged();
                getClassifyTwo(list.get(position).getId());
            }
        });
        return convertView;
    }

    // 获取所选一级分类的二级分类
    private void getClassifyTwo(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The signature is computed over the key joined to the value, so id "12" is signed as
        // "id12".
        map.put("sign", Sign.getSign("id" + id));
        mq.request().setParams(map).setFlag("two").byPost("http://www.shop.example/?act=api&ctrl=getCatesChild", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Parses the reply only when NetResult.isSuccess accepts it. The "two" flag set on the
        // request is not checked, so any reply delivered to this listener is treated as a
        // child-category list.
        if (NetResult.isSuccess(activity, success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            List<ClassifyTwo> list2 = JSON.parseArray(jsarr.toJSONString(), ClassifyTwo.class);
            // Stores the raw array text, not the parsed list, under the "classify_two" key.
            SPUtils.setPrefString(activity, "classify_two", jsarr.toJSONString());
            // Binds to the view with id classify_two through the activity-based MQuery, so that
            // view has to be in the activity's layout.
            mq.id(R.id.classify_two).adapter(new ClassifyTwoAdapter(list2, activity));
        }
    }

    class ViewHolder {
        TextView title;
    }
}
