/*
 * Shows the goods for one flash-sale session. The fragment arguments must carry time, and may
 * carry miaosha and str for the header line. onCreateView inflates the layout, writes the header
 * and immediately requests the goods by posting the time value as t. On a successful reply,
 * data.goods is parsed into LimitTime items and handed to a new LimitTimeAdapter on the limit_list
 * view.
 */
package com.galtezo.www.ui.limit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

/**
 * 限时抢购：一个场次的商品
 */
public class LimitTimeFragment extends Fragment implements NetAccess.NetAccessListener {
    private View view;
    private MQuery mq;
    private List<LimitTime> list;
    private LimitTimeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_limit_time, container, false);
        mq = new MQuery(view);
        String miaosha = getArguments().getString("miaosha");
        // Only miaosha has a null fallback; a missing time or str appears as the text null, and
        // the parts are separated by two spaces and then one.
        mq.id(R.id.tv_miaosha).text((miaosha == null ? "" : miaosha) + "  " + getArguments().getString("time") + " " + getArguments().getString("str"));
        getData();
        return view;
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        // The session key sent to the server is the same time argument shown in the header.
        params.put("t", getArguments().getString("time"));
        mq.request().setParams3(params).setFlag("goods").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=dgmiaosha&ctrl=index", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The reply can arrive after the fragment has been detached; getActivity() is then null
        // and the result is dropped, since isSuccess and the adapter both need a context.
        if (getActivity() == null) {
            return;
        }
        if (NetResult.isSuccess(getActivity(), success, object, error)) {
            // Goods sit under data.goods in the reply; the array is written back to text and
            // parsed into LimitTime objects, replacing any earlier list and adapter.
            JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("goods");
            list = JSON.parseArray(jsarr.toJSONString(), LimitTime.class);
            adapter = new LimitTimeAdapter(list, getActivity());
            mq.id(R.id.limit_list).adapter(adapter);
        }
    }
}
