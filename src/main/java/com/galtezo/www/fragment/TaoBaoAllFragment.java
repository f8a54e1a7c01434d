/*
 * Shows the signed-in user's orders of type 1 in a list with pull-to-refresh and load-more paging.
 * initView requests the first page, and a pull-down repeats that request. Scrolling to the bottom
 * of the list requests the next page. Every request is a signed POST to the same endpoint, and
 * each reply comes back through onAccessComplete, told apart by its flag: "get" replaces the list
 * and "add" appends to it. A footer view marks that more rows may follow, and it is taken away
 * once a page comes back short. The go button opens HighReturnNewActivity.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.MyTaobaoOrderAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.MyTaobaoOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.HighReturnNewActivity;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/*代购返全部*/
public class TaoBaoAllFragment extends BaseFragment implements NetAccess.NetAccessListener, View.OnClickListener {

    private View view;
    private MQuery mq;
    /**
     * Filled by a successful "get" reply and extended by "add" replies, so an append needs a first
     * page to have loaded.
     */
    private List<MyTaobaoOrder> list;
    private ListView all_list;
    private MyTaobaoOrderAdapter adapter;
    /**
     * Number of the page last requested; getData sets it back to 1, and addData raises it before
     * sending.
     */
    private int page = 1;
    /**
     * Load-more footer, removed when the server returns fewer than 20 rows.
     */
    private View loadMoreView;

    public TaoBaoAllFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_taobao_item_order, container, false);
        return view;

    }

    @Override
    public void initData() {
        // mq must be set before any request, since getData and addData send through it.
        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        all_list = (ListView) view.findViewById(R.id.order_list);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        all_list.addFooterView(loadMoreView);
        all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE, so paging starts only once scrolling stops with
                // the last position (the footer) in view. With 20 rows and the footer, the count
                // is 21; when position 20 is visible, addData runs.
                if (scrollState == 0) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        TaoBaoAllFragment.this.addData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    PtrClassicFrameLayout mPtrFrame;

    /**
     * Once true, getData leaves out the showDialog(false) call that the first load uses.
     */
    private boolean is_refresh = false;
    /**
     * Records that an "add" reply removed the footer, so the next refresh can put it back.
     */
    private boolean is_remove = false;

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (is_remove) {
                    is_remove = false;
                    // A refresh starts again from page 1, so more pages may exist and the footer
                    // is needed again.
                    all_list.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getData();
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh fires when the user lets go past the threshold, not as soon as
        // the threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        // The header stays shown until refreshComplete runs in the "get" branch.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        map.put("o_type", "1");
        // Each argument is a parameter name joined to its value, matching the map entries above.
        map.put("sign", Sign.getSign("o_type1", "token" + Token.getToken(getActivity())));
        if (is_refresh) {
            mq.request().setParams(map).setFlag("get").byPost("https://www.shop.example/?act=api&ctrl=getOrder", this);
        } else {
            mq.request().setParams(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=getOrder", this);
        }
    }

    private void addData() {
        // Raised before the request, and lowered again at 144 if it fails; page 1 asks for p=2 and
        // falls back to 1 on failure.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getActivity()));
        map.put("o_type", "1");
        map.put("p", page + "");
        map.put("sign", Sign.getSign("o_type1", "token" + Token.getToken(getActivity()), "p" + page));
        mq.request().setParams(map).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getOrder", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // A failed "add" stops here, before any parsing, so the list stays as it was.
            if (flag.equals("add") && !success) {
                page--;
                return;
            }
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("get")) {
                // Runs for every "get" reply, success or not, so the refresh header always closes.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    if (jsarr.size() == 0) {
                        mq.id(R.id.emty_order).visibility(View.VISIBLE);
                        mq.id(R.id.have_order).visibility(View.GONE);
                    } else {
                        // A page of fewer than 20 rows is taken as the last one.
                        if (jsarr.size() < 20) {
                            all_list.removeFooterView(loadMoreView);
                        }
                        // A new list and adapter replace the old ones, so a refresh drops pages
                        // added earlier.
                        list = JSON.parseArray(jsarr.toJSONString(), MyTaobaoOrder.class);
                        adapter = new MyTaobaoOrderAdapter(list, getActivity());
                        mq.id(R.id.order_list).adapter(adapter);
                    }
                }
            }

            if (flag.equals("add")) {
                JSONArray jsarr = json.getJSONArray("data");
                // A missing or empty data array means nothing more to load.
                if (jsarr == null || jsarr.size() == 0) {
                    is_remove = true;
                    all_list.removeFooterView(loadMoreView);
                    return;
                }
                if (jsarr.size() < 20) {
                    is_remove = true;
                    all_list.removeFooterView(loadMoreView);
                }
                // The adapter shows the same list object, so it is notified after the rows are
                // appended.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), MyTaobaoOrder.class));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A parse error is only printed, and the list keeps what it had.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // The extras sent to the activity are fixed values.
                Intent intent = new Intent(getActivity(), HighReturnNewActivity.class);
                intent.putExtra("title", "超高返");
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", "1");
                intent.putExtra("item", "0");
                startActivity(intent);
                break;
        }
    }
}
