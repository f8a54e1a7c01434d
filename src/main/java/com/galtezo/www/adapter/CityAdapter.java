/*
 * Lists city names and, when a row is tapped, posts the user's address: the province from the host
 * activity's intent joined with that city. getView binds the name and a click handler. send builds
 * the token, address and sign parameters and hands the request to MQuery, with this adapter as the
 * callback. onAccessComplete closes the host activity once NetResult reports success.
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
import com.galtezo.www.enty.City;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

/**
 * Description:   城市列表适配器，点击后提交地址（省份+城市）
 */

public class CityAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<City> list;
    Activity activity;
    /**
     * Holds only the holder from the latest getView call. Each row keeps its own holder in its
     * view tag.
     */
    ViewHolder holder;
    MQuery mq;

    public CityAdapter(List<City> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // One MQuery, bound to the host activity, is built per adapter and used for every address
        // update.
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
        // A new holder is made on every call, but it is kept only for a newly inflated row. For a
        // recycled row, the holder stored in its tag replaces it.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.province_tv.setText(list.get(position).getCityName());
        // The listener is set again on every bind, so a recycled row submits the city at its
        // current position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sf = activity.getIntent().getStringExtra("province");
                String cs = list.get(position).getCityName();
                // The address is the province extra followed directly by the city name, with no
                // separator.
                send(sf + cs);
            }
        });
        return convertView;
    }

    //提交地址
    private void send(String address) {
        // The token comes from shared preferences and is an empty string when none is stored.
        String token = SPUtils.getPrefString(activity, "token", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("address", address);
        // The sign is built from each parameter name joined to its value, passed as "token"+token
        // and "address"+address.
        map.put("sign", Sign.getSign("token" + token, "address" + address));
        mq.request().setParams(map).byPost("https://www.mall.example/?act=api&ctrl=updateUser", this);
    }

    class ViewHolder {
        TextView province_tv;
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        // Only a success reported by NetResult closes the screen. Otherwise the list stays open.
        if (NetResult.isSuccess(activity, isSuccess, object, error)) {
            activity.finish();
        }
    }
}
