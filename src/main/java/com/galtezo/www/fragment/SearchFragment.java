/*
 * Shows a two-level category browser with a search entry. initData first fills both lists from
 * JSON cached in shared preferences, so something appears at once, and then always asks the server
 * for fresh top-level categories. onAccessComplete tells the replies apart by their flag. A
 * "title" reply replaces and caches the first list and then requests the children of its first
 * entry, and a "two" reply replaces and caches the second list. Each list is rebuilt with a new
 * adapter rather than updated in place.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.ClassifyOneAdapter;
import com.galtezo.www.adapter.ClassifyTwoAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.ClassifyOne;
import com.galtezo.www.enty.ClassifyTwo;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener,
        NetAccess.NetAccessListener {

    /**
     * Top-level categories. getClassifyTwo reads the first element, so this list must be set and
     * non-empty before that request is sent.
     */
    private List<ClassifyOne> list;
    private View view;
    private ListView one_list;
    private ClassifyOneAdapter adapter;
    private ClassifyTwoAdapter adapter2;
    /**
     * Child categories of the first top-level entry, shown in the classify_two list.
     */
    private List<ClassifyTwo> list2;
    private MQuery mq;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.search).clicked(this);
        one_list = (ListView) view.findViewById(R.id.classify_one);
        // Only the top-level cache is tested for being empty. Any exception thrown while parsing
        // either cache is swallowed, so a bad second cache still leaves the first list on screen.
        if(!SPUtils.getPrefString(getActivity(),"classify_one","").equals("")){
            try {
                list = JSON.parseArray(SPUtils.getPrefString(getActivity(), "classify_one", ""), ClassifyOne.class);
                adapter = new ClassifyOneAdapter(list, getActivity());
                one_list.setAdapter(adapter);

                list2 = JSON.parseArray(SPUtils.getPrefString(getActivity(), "classify_two", ""), ClassifyTwo.class);
                adapter2 = new ClassifyTwoAdapter(list2, getActivity());
                mq.id(R.id.classify_two).adapter(adapter2);
            } catch (Exception e) {

            }
        }



        // Runs whether or not the cache was used, so the server copy replaces the cached one once
        // it arrives.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        // The sign is computed over the key and value joined together, here "type" plus "4". The
        // id request below follows the same pattern.
        map.put("sign", Sign.getSign("type4"));
        map.put("is_new_app","1");
        mq.request().setParams(map).setFlag("title").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
    }

    /**
     * Asks for the children of the first top-level category only. With a first id of 12, the
     * params are id=12 and the sign of "id12".
     */
    private void getClassifyTwo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", list.get(0).getId());
        map.put("sign", Sign.getSign("id" + list.get(0).getId()));
        mq.request().setParams(map).setFlag("two").byPost("http://www.shop.example/?act=api&ctrl=getCatesChild", this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // SearchActivity is opened with fixed extras: temp "0", type "2", and an empty
                // title and cid.
                intent.putExtra("temp","0");
                intent.putExtra("title","");
                intent.putExtra("type","2");
                intent.putExtra("cid","");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Anything thrown here is caught and printed, including a failed parse or an empty
        // top-level list reaching getClassifyTwo, and the lists already shown stay in place.
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("title")) {
                JSONArray jsarr = json.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                // Stores the raw array text under the same key initData reads, so the next start
                // shows this data before the network answers.
                SPUtils.setPrefString(getActivity(), "classify_one", jsarr.toJSONString());
                adapter = new ClassifyOneAdapter(list, getActivity());
                one_list.setAdapter(adapter);
                // Chained here so that the child request follows only a successful top-level load.
                getClassifyTwo();
            }

            if (flag.equals("two")) {
                JSONArray jsarr = json.getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(), ClassifyTwo.class);
                SPUtils.setPrefString(getActivity(), "classify_two", jsarr.toJSONString());
                adapter2 = new ClassifyTwoAdapter(list2, getActivity());
                mq.id(R.id.classify_two).adapter(adapter2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
