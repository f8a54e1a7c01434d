/*
 * Shows a brand's product grid with a pull-to-refresh header, paged loading and a countdown timer
 * in the grid header. initData wires up the views and sends the first "get" request;
 * onAccessComplete handles both "get" (first page, replaces the list) and "add" (next page,
 * appends) responses by their flag. The first successful "get" also starts a one-second Timer
 * whose task posts to the main-thread Handler, which counts the static day/hour/minute/second
 * fields down and redraws them. Scrolling fades the title bar in over the first 142 pixels, and
 * onDestroy stops the timer and resets the static counters.
 */
package com.galtezo.www.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.adapter.BrandDetailAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.BrandDetail;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.SystemTime;
import com.galtezo.www.widget.GridViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Gets list responses through NetAccess.NetAccessListener.onAccessComplete and the back button
 * click through onClick.
 */
public class BrandDetailActivity extends BaseActivity implements
        View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * aq is built over the whole activity and mq over the inflated grid header, so mq lookups only
     * find views inside the header.
     */
    private MQuery aq;
    private MQuery mq;
    private ImageView img;

    private GridViewWithHeaderAndFooter brand_grid;
    private List<BrandDetail> list;
    private BrandDetailAdapter adapter;

    /**
     * Static and public, so it is shared by every instance; getData sends it as dp_type,
     * onAccessComplete uses it to pick the countdown target, and the Handler overwrites it with
     * "1" when the countdown ends.
     */
    public static String type;

    Timer timer;
    TimerTask timerTask;

    /**
     * Countdown state kept static, so it outlives one instance; -1 in minute and second marks it
     * as not yet set, which lets onAccessComplete fill it from the server times.
     */
    static int minute = -1;
    static int second = -1;
    static int hour = -1;
    static int day = -1;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView dayView;

    private View headerView;
    private View loadMoreView;

    private int page;
    private String dp_id;
    private RelativeLayout brand_title;
    private TextView my_title;
    private View brand_line;
    /**
     * True until the first successful "get" response, so later refreshes rebuild the grid but
     * never start a second timer.
     */
    private boolean fresh_time = true;
    /**
     * Set when an empty "add" page removed the load-more footer, so the next pull-to-refresh puts
     * the footer back.
     */
    private boolean is_remove = false;
    /**
     * Once a pull-to-refresh has started this stays true, so every later getData uses the request
     * path without showDialog(false).
     */
    private boolean is_refresh = false;
    /**
     * Set when the first page came back with fewer than 20 items and the footer was already
     * removed, so an empty "add" page does not remove it again.
     */
    private boolean is_remove_foot = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_brand_detail);
    }

    @Override
    public void initData() {
        // Inflated with no parent; the grid attaches it as its header below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_brand_detail, null);
        mq = new MQuery(headerView);
        aq = new MQuery(this);
        aq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        brand_title = (RelativeLayout) findViewById(R.id.brand_title);
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views sharing the same background; alpha 0 plus the transparent title text makes
        // the bar start invisible.
        brand_title.getBackground().mutate().setAlpha(0);
        my_title = (TextView) findViewById(R.id.tv_title);
        my_title.setTextColor(Color.argb(0, 0, 0, 0));
        brand_line = findViewById(R.id.brand_line);
        // Read before getData, which sends it as dp_type and signs with it.
        type = getIntent().getStringExtra("type");
        aq.id(R.id.back).clicked(this);
        img = (ImageView) headerView.findViewById(R.id.img);
        // The header name is the "title" extra followed directly by the "percent" extra, with no
        // separator.
        mq.id(R.id.name).text(
                getIntent().getStringExtra("title")
                        + getIntent().getStringExtra("percent"));
        dp_id = getIntent().getStringExtra("dp_id");
        brand_grid = (GridViewWithHeaderAndFooter) findViewById(R.id.brand_list);
        hourView = (TextView) headerView.findViewById(R.id.home_hour);
        minuteView = (TextView) headerView.findViewById(R.id.home_minute);
        secondView = (TextView) headerView.findViewById(R.id.home_second);
        dayView = (TextView) headerView.findViewById(R.id.home_day);

        loadMoreView = LayoutInflater.from(this).inflate(
                R.layout.load_more_test, null);
        // Header and load-more footer are added here, before onAccessComplete sets any adapter.
        brand_grid.addHeaderView(headerView);
        brand_grid.addFooterView(loadMoreView);

        getData(dp_id);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        brand_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page only once scrolling has stopped and the last position in
                // the grid is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    AddData();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Below 142 pixels the title bar and text alpha follow the scroll distance, e.g.
                // scrollY 71 gives 71/142*255 = 127; from 142 on both are fully opaque and the
                // divider line is shown.
                int lHeight = 142;
                if (getScrollY()<lHeight) {
                    int progress =(int) (new Float(getScrollY())/new Float(lHeight)*255);
                    brand_title.getBackground().mutate().setAlpha(progress);
                    brand_line.setVisibility(View.GONE);
                    my_title.setTextColor(Color.argb(
                            progress, 0, 0, 0));
                }else{
                    brand_title.getBackground().mutate().setAlpha(255);
                    brand_line.setVisibility(View.VISIBLE);
                    my_title.setTextColor(Color.argb(
                            255, 0, 0, 0));
                }
            }
        });
    }

    /**
     * Estimates how far the grid has scrolled, treating every row above the first visible child as
     * having that child's height; returns 0 when the grid has no children.
     */
    public int getScrollY() {
        //滑动距离
        int scrollY = 0;
        View firstChild = brand_grid.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePosition = brand_grid.getFirstVisiblePosition();
            int top = firstChild.getTop();
            // E.g. first visible position 2, child height 300, child top -50: 50 + 2*300 = 650.
            scrollY = -top + firstVisiblePosition * firstChild.getHeight();
        }
        return scrollY;
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-attaches the footer that an empty "add" page removed; removeInParent first
                // detaches it if it still has a parent, then getData reloads page 1.
                if (is_remove) {
                    is_remove = false;
                    removeInParent(loadMoreView);
                    brand_grid.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getData(dp_id);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Lets the pull start only when the grid content is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The back button is hidden while the pull header is being prepared and shown
                // again when the header resets.
                aq.id(R.id.back).visibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                aq.id(R.id.back).visibility(View.GONE);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame,
                                           boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });

        // Pull tuning: refresh fires on release rather than when the threshold is reached, and the
        // header stays visible while the request runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void initView() {
        // Loads the "img" extra into the header image, which initData assigns from the header
        // view.
        Glide.with(this)
                .load(getIntent().getStringExtra("img"))
                .dontAnimate().into(img);
    }

    /**
     * Always restarts paging at page 1; the response comes back under flag "get" and replaces the
     * whole list.
     */
    private void getData(String dp_id) {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dp_id", dp_id);
        map.put("dp_type", type);
        // The sign value is built from the same key+value pairs that are sent as dp_id and
        // dp_type.
        map.put("sign",
                Sign.getSign("dp_id" + dp_id, "dp_type" + type));
        map.put("is_new_app", "1");
        // Pull-to-refresh requests leave the dialog setting at its default, while other loads pass
        // showDialog(false).
        if (is_refresh) {
            mq.request().setParams(map).setFlag("get")
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams(map).setFlag("get").showDialog(false)
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Parses the body first; a parse failure or any exception below is caught and only printed, so
     * the grid stays as it was.
     */
    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("get")) {
                // Called on every "get" response, success or not, so the pull header always
                // closes.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // A first page with fewer than 20 items is taken as the whole list, so the
                    // load-more footer is removed.
                    if (jsarr.size() < 20) {
                        is_remove_foot = true;
                        brand_grid.removeFooterView(loadMoreView);
                    }
                    // Each "get" builds a new list and a new adapter, which drops any pages that
                    // "add" loaded earlier.
                    list = JSON.parseArray(jsarr.toJSONString(),
                            BrandDetail.class);
                    adapter = new BrandDetailAdapter(list, this);
                    brand_grid.setAdapter(adapter);
                    if (fresh_time) {
                        fresh_time = false;
                        // Countdown times come from the first item; an empty first page makes
                        // getJSONObject(0) throw into the catch below, after fresh_time is already
                        // false, so no timer starts.
                        JSONObject data = jsarr.getJSONObject(0);
                        int time = 0;
                        // Type "1" counts down to the item's end_time, any other type to its
                        // start_time; both are compared with the parsed SystemTime.getTime() in
                        // the same unit.
                        if (type.equals("1")) {
                            mq.id(R.id.time_tv).text("剩");
                            time = data.getIntValue("end_time") - Integer.parseInt(SystemTime.getTime());
                        } else {
                            mq.id(R.id.time_tv).text("距开抢");
                            time = data.getIntValue("start_time") - Integer.parseInt(SystemTime.getTime());
                        }
                        // A target already reached shows zeros and starts no timer.
                        if (time == 0 || time < 0) {
                            hourView.setText("00");
                            minuteView.setText("00");
                            secondView.setText("00");
                            dayView.setText("0");
                        } else {
                            // E.g. time 90061: hours 25, minutes 1501 % 60 = 1, seconds 1; hours >
                            // 24 then gives hour 1, day 1. Exactly 24 hours stays as hour 24, day
                            // 0.
                            int hours = time / 3600;
                            int minutes = time / 60 % 60;
                            int seconds = time % 60;
                            // Only fills the static counters while they still hold -1, so a second
                            // instance opened before onDestroy resets them carries on from the
                            // running values.
                            if (minute == -1 && second == -1) {
                                minute = minutes;
                                second = seconds;
                                if (hours > 24) {
                                    hour = hours % 24;
                                    day = hours / 24;
                                } else {
                                    hour = hours;
                                    day = 0;
                                }
                            }
                            hourView.setText("" + hour);
                            minuteView.setText("" + minute);
                            secondView.setText("" + second);
                            dayView.setText("" + day);
                            // The task runs on the Timer's own thread, so it only posts a message
                            // and leaves every view change to the Handler; delay 0 makes the first
                            // tick right away.
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            };
                            timer = new Timer();
                            timer.schedule(timerTask, 0, 1000);
                        }
                    }
                }
            }
            // Next-page response: an empty page ends paging, anything else is appended to the
            // current list.
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // An empty page removes the footer unless the first page already did, and
                    // marks is_remove so a refresh restores it.
                    if (jsarr.size() == 0) {
                        if (!is_remove_foot) {
                            is_remove = true;
                            brand_grid.removeFooterView(loadMoreView);
                        }
                    } else {
                        List<BrandDetail> datas = JSON.parseArray(
                                jsarr.toJSONString(), BrandDetail.class);
                        // Appends into the list the current adapter was built with, then tells it
                        // to redraw.
                        list.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Advances page before building the request, and sends p in place of dp_type; the sign covers
     * dp_id and p.
     */
    private void AddData() {
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dp_id", dp_id);
        map.put("p", page + "");
        map.put("sign",
                Sign.getSign("dp_id" + dp_id, "p" + page));
        map.put("is_new_app", "1");
        mq.request().setParams(map).setFlag("add")
                .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    /**
     * Created while the activity is being built, so messages from the Timer thread are handled on
     * the main thread; each message removes one second from the static counters.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks are split first on hour being zero, then minute, then second, so every borrow
            // case has its own branch.
            if (hour == 0) {
                if (minute == 0) {
                    if (second == 0) {
                        // All of hour, minute and second at zero: if days remain, one day is
                        // borrowed and the display becomes 23:59:59.
                        if (day > 0) {
                            day--;
                            hour = 23;
                            minute = 59;
                            second = 59;
                            dayView.setText(day + "");
                            hourView.setText(hour + "");
                            minuteView.setText(minute + "");
                            secondView.setText(second + "");
                        } else {
                            // Countdown finished: the timer is stopped so no more ticks arrive.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (timerTask != null) {
                                timerTask = null;
                            }
                            // Switches to type "1" and rebinds the same list to a new adapter.
                            type = "1";
                            adapter = new BrandDetailAdapter(list,
                                    BrandDetailActivity.this);
                            brand_grid.setAdapter(adapter);
                        }
                    } else {
                        // Plain second decrement while hour is zero; the hour field always shows
                        // "00" in this branch.
                        second--;
                        if (second >= 10) {
                            hourView.setText("0" + hour);
                            minuteView.setText(minute + "");
                            secondView.setText(second + "");
                        } else {
                            hourView.setText("0" + hour);
                            minuteView.setText(minute + "");
                            secondView.setText("0" + second);
                        }
                    }
                } else {
                    // Seconds ran out but minutes remain: borrow one minute, e.g. 0:05:00 becomes
                    // 0:04:59.
                    if (second == 0) {
                        second = 59;
                        minute--;
                        if (minute >= 10) {
                            hourView.setText("0" + hour);
                            minuteView.setText(minute + "");
                            secondView.setText(second + "");
                        } else {
                            hourView.setText("0" + hour);
                            minuteView.setText("0" + minute);
                            secondView.setText(second + "");
                        }
                    } else {
                        second--;
                        if (second >= 10) {
                            if (minute >= 10) {
                                hourView.setText("0" + hour);
                                minuteView.setText(minute + "");
                                secondView.setText(second + "");
                            } else {
                                hourView.setText("0" + hour);
                                minuteView.setText("0" + minute);
                                secondView.setText(second + "");
                            }
                        } else {
                            if (minute >= 10) {
                                hourView.setText("0" + hour);
                                minuteView.setText(minute + "");
                                secondView.setText("0" + second);
                            } else {
                                hourView.setText("0" + hour);
                                minuteView.setText("0" + minute);
                                secondView.setText("0" + second);
                            }
                        }
                    }
                }
            } else {
                // Hour is above zero: same borrow rules, and the hour is shown with a leading zero
                // only below 10.
                if (minute == 0) {
                    if (second == 0) {
                        // Borrows from the hour, e.g. 3:00:00 becomes 2:59:59.
                        minute = 59;
                        hour--;
                        second = 59;
                        if (hour > 9) {
                            hourView.setText(hour + "");
                        } else {
                            hourView.setText("0" + hour);
                        }
                        minuteView.setText(minute + "");
                        secondView.setText(second + "");
                    } else {
                        second--;
                        if (second >= 10) {
                            if (minute >= 10) {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText(minute + "");
                                secondView.setText(second + "");
                            } else {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText("0" + minute);
                                secondView.setText(second + "");
                            }
                        } else {
                            if (minute >= 10) {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText(minute + "");
                                secondView.setText("0" + second);
                            } else {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText("0" + minute);
                                secondView.setText("0" + second);
                            }
                        }
                    }
                } else {
                    // Minutes remain: a zero second borrows a minute, otherwise only the second
                    // drops; minutes below 10 get a leading zero.
                    if (second == 0) {
                        second = 59;
                        minute--;
                        if (minute >= 10) {
                            if (hour > 9) {
                                hourView.setText(hour + "");
                            } else {
                                hourView.setText("0" + hour);
                            }
                            minuteView.setText(minute + "");
                            secondView.setText(second + "");
                        } else {
                            if (hour > 9) {
                                hourView.setText(hour + "");
                            } else {
                                hourView.setText("0" + hour);
                            }
                            minuteView.setText("0" + minute);
                            secondView.setText(second + "");
                        }
                    } else {
                        // Every single-digit field is padded, e.g. 5:07:09 is drawn as 05, 07, 09.
                        second--;
                        if (second >= 10) {
                            if (minute >= 10) {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText(minute + "");
                                secondView.setText(second + "");
                            } else {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText("0" + minute);
                                secondView.setText(second + "");
                            }
                        } else {
                            if (minute >= 10) {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText(minute + "");
                                secondView.setText("0" + second);
                            } else {
                                if (hour > 9) {
                                    hourView.setText(hour + "");
                                } else {
                                    hourView.setText("0" + hour);
                                }
                                minuteView.setText("0" + minute);
                                secondView.setText("0" + second);
                            }
                        }

                    }

                }
            }
        }
    };

    /**
     * Stops the timer so no tick reaches the Handler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Puts minute, second and hour back to -1, so the next instance fills them again from the
        // server times.
        minute = -1;
        second = -1;
        hour = -1;
    }

    /**
     * Detaches a view from its current parent, if it has one, before it is added somewhere again.
     */
    private void removeInParent(View child) {
        if (child.getParent() != null) {
            ViewGroup view = (ViewGroup) child.getParent();
            view.removeView(child);
        }
    }

    /**
     * Assigned in initData after the first getData call, and used by the pull-to-refresh setup and
     * by every "get" response.
     */
    PtrClassicFrameLayout mPtrFrame;
}
