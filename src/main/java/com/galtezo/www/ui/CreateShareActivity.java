/*
 * Loads share material for one product, named by the fnuo_id Intent extra. The user can pick an
 * image, copy the share text, or share through Umeng's ShareAction to WEIXIN, WEIXIN_CIRCLE or QQ.
 * initView posts a token-signed request flagged "share". The reply fills the text views, the share
 * title, text and link, and the image list that ImgAdapter shows in a GridView. The selected index
 * choose is shared by the grid click handler, ImgAdapter's highlight and share(), which sends the
 * chosen image.
 */
package com.galtezo.www.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.CreateShare;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建分享：选一张商品图片，复制分享文案（淘口令），分享到微信好友、朋友圈或 QQ
 */
public class CreateShareActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private String fnuo_id;
    /**
     * Backs ImgAdapter. It stays empty until the reply arrives, which is what share() tests.
     */
    private List<CreateShare> list = new ArrayList<>();
    /**
     * Index into list of the selected image.
     */
    private int choose = 0;
    private ImgAdapter adapter;
    /**
     * Starts empty, so copying before the reply puts empty text on the clipboard.
     */
    private String share_text = "";
    /**
     * These three stay null until a successful reply sets them.
     */
    private String share_title;
    private String share_word;
    private String share_url;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_share);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        fnuo_id = getIntent().getStringExtra("fnuo_id");
        mq.id(R.id.tv_title).text("创建分享");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_copy).clicked(this);
        mq.id(R.id.ll_wechat).clicked(this);
        mq.id(R.id.ll_circle).clicked(this);
        mq.id(R.id.ll_qq).clicked(this);
        adapter = new ImgAdapter();
        GridView gridView = (GridView) findViewById(R.id.gv_share_img);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index changes. notifyDataSetChanged redraws every cell, which clears
                // the old highlight.
                choose = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        map.put("type", "1");
        mq.request().setParams2(map).setFlag("share").byPost("http://www.shop-host.example/?mod=appapi&act=fenxiang", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("share") && NetResult.isSuccess(this, success, object, error)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            // str2 is the text that copy() puts on the clipboard, while str1 is only shown as a
            // description. title1, title2 and url become the share title, text and target link.
            share_text = data.getString("str2");
            share_title = data.getString("title1");
            share_word = data.getString("title2");
            share_url = data.getString("url");
            mq.id(R.id.tv_share_describe).text(data.getString("str1"));
            mq.id(R.id.tv_share_text).text(share_text);
            list.clear();
            // If "imgs" is absent or empty, goods_img becomes a single fallback entry, so a
            // successful reply always leaves at least one entry to share.
            if (data.getJSONArray("imgs") != null) {
                list.addAll(JSON.parseArray(data.getJSONArray("imgs").toJSONString(), CreateShare.class));
            }
            if (list.isEmpty()) {
                CreateShare one = new CreateShare();
                one.setGoods_img(data.getString("goods_img"));
                list.add(one);
            }
            // Reset because the new list may be shorter than the old selection.
            choose = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy:
                copy();
                T.showMessage(this, "复制成功!");
                break;
            case R.id.ll_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void copy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the share_text from the latest reply, or the empty initial value.
        cm.setText(share_text);
    }

    private void share(SHARE_MEDIA platform) {
        // Guards the list.get(choose) below while the reply has not yet filled the list.
        if (list.isEmpty()) {
            T.showMessage(this, "分享内容加载中，请稍候");
            return;
        }
        // 淘口令放进剪贴板，对方粘贴即可打开商品
        copy();
        // The image comes from the selected grid entry. The target URL, title and text come from
        // the last reply's url, title1 and title2.
        new ShareAction(this).setPlatform(platform).setCallback(umShareListener)
                .withMedia(new UMImage(this, list.get(choose).getGoods_img()))
                .withTargetUrl(share_url)
                .withTitle(share_title)
                .withText(share_word)
                .share();
    }

    /**
     * Receives the share SDK's outcome. onError adds the throwable's message to the shown text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            T.showMessage(CreateShareActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            T.showMessage(CreateShareActivity.this, "分享失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            T.showMessage(CreateShareActivity.this, "分享已取消");
        }
    };

    /**
     * Reads list and choose from the activity directly, so it must be notified after either one
     * changes.
     */
    class ImgAdapter extends BaseAdapter {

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
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled cell when there is one. The image and background are set on
            // every call, so a reused cell never keeps an old picture or selection.
            if (view == null) {
                view = LayoutInflater.from(CreateShareActivity.this).inflate(R.layout.item_create_share, parent, false);
            }
            ImageUtils.setImage(CreateShareActivity.this, list.get(position).getGoods_img(), (ImageView) view.findViewById(R.id.img));
            // 选中的图片加红框
            view.setBackgroundResource(position == choose ? R.color.red : R.color.white);
            return view;
        }
    }
}
