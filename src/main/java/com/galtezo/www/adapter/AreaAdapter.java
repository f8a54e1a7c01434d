/*
 * Lists district names and, when one is tapped, submits a full address built from the province and
 * city in the hosting activity's intent plus that district. The address is posted with the user's
 * token and a signature, and a successful response closes the activity.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.enty.Area;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

/**
 * Description:   地区列表适配器，点击后提交地址
 */

public class AreaAdapter extends BaseAdapter implements NetAccess.NetAccessListener{
    List<Area> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;
    public AreaAdapter(List<Area> list, Activity activity) {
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
        // A new MQuery is created on every getView call, so send uses the one from the most
        // recently rendered row.
        mq=new MQuery(activity);
        holder = new ViewHolder();
        // Only new rows are inflated and given a cached holder; recycled rows reuse the holder
        // stored in their tag.
        if(convertView==null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.province_tv.setText(list.get(position).getDistrictName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String sf=activity.getIntent().getStringExtra("province");
                String cs=activity.getIntent().getStringExtra("city");
                String qx=list.get(position).getDistrictName();
                // Joined without separators, so province "X", city "Y" and district "Z" give
                // "XYZ".
                String address=sf+cs+qx;
                send(address);
            }
        });

        return convertView;
    }
    //提交地址
    private void send(String address){
        HashMap<String, String> map=new HashMap<>();
        map.put("token", SPUtils.getPrefString(activity, "token", ""));
        map.put("address",address);
        // The signature input pairs each key name with its value, token first and then address,
        // matching the parameters being sent.
        map.put("sign", Sign.getSign("token"+SPUtils.getPrefString(activity, "token", ""),"address"+address));
        mq.request().setParams(map).byPost("https://www.mall.example/?act=api&ctrl=updateUser", this);
    }

    class ViewHolder {
        TextView province_tv;
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(activity, isSuccess, object, error)) {
            activity.finish();
        }
    }
}
