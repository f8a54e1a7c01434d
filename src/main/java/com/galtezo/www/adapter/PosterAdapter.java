/*
 * Shows a horizontal list of poster images, tracks which single poster is selected, and shares or
 * saves that poster. Binding a row marks the selected one, records its image URL in share_img, and
 * points the activity's save button at that row's image view. Tapping a row moves the selection
 * and rebinds every row. The share buttons go through onClick. Some share targets come from the
 * activity layout and others from a bottom popup built in showPop. The save path copies the
 * selected row's image into bitmap, then posts to handler, which writes the bitmap to external
 * storage.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.Poster;
import com.galtezo.www.utils.AppUtil;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Activity activity;
    private List<Poster> list;
    /**
     * Selection flag per list position. Row taps keep at most one true entry, and binding reads it
     * to choose the checked or unchecked icon.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private OnItemClickListener mClickListener;
    private View v;
    /**
     * The share_* fields are shared between binding and clicks. Only share_img is assigned here.
     * It holds the selected poster's image URL, and while it is null onClick shares with no image
     * media.
     */
    private String share_word = null;
    private String share_img = null;
    private String share_url = null;
    private PopupWindow popWindow;
    private LinearLayout wechat_friend;
    private LinearLayout qzone_ly;
    private LinearLayout sina_ly;
    private LinearLayout wechat_circle;
    private LinearLayout ll_wechat_friend;
    private LinearLayout ll_qq;
    private LinearLayout ll_save;
    private TextView btn_share;
    private Bitmap bitmap;
    UMShareAPI mShareAPI;

    /**
     * The share and save views are looked up in the activity's own layout, not in a list row. The
     * activity must therefore contain wechat_friend, qq, save and btn_share, or the
     * setOnClickListener calls fail on null. The constructor then makes position 0 the initial
     * selection.
     */
    public PosterAdapter(Activity activity, List<Poster> list) {
        this.activity = activity;
        this.list = list;
        mShareAPI = UMShareAPI.get(activity);
        ll_wechat_friend = (LinearLayout) activity.findViewById(R.id.wechat_friend);
        ll_qq = (LinearLayout) activity.findViewById(R.id.qq);
        ll_save = (LinearLayout) activity.findViewById(R.id.save);
        btn_share = (TextView) activity.findViewById(R.id.btn_share);
        ll_wechat_friend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        configCheckMap(false);
    }

    /**
     * Sets every position to bln and then always forces position 0 to true, so the first poster
     * starts selected. With an empty list, key 0 is still added as true.
     */
    public void configCheckMap(boolean bln) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bln);
        }
        isCheckMap.put(0, true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        vh = new MyHolder(v, mClickListener);
        return vh;
    }

    /**
     * Static holder that onCreateViewHolder overwrites, so it refers to the most recently created
     * row.
     */
    public static MyHolder vh;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getImage())
                    .dontAnimate()
                    .into(((MyHolder) viewHolder).goods_img);
            if (position == 0) {
                ((MyHolder) viewHolder).ly.setPadding(10, 5, 10, 5);
            } else {
                ((MyHolder) viewHolder).ly.setPadding(0, 5, 10, 5);
            }
            // Runs only for the selected row. Binding it copies the row's image URL into
            // share_img, so after notifyDataSetChanged the share uses the newly selected poster.
            if (isCheckMap.get(position)) {
                share_img = list.get(position).getImage();
                ((MyHolder) viewHolder).iv_chose.setImageResource(R.drawable.poster_choose_on);
                ((MyHolder) viewHolder).iv_chose.getDrawable();
                // Replaces the save button's listener from the constructor with one bound to this
                // row's view holder. Pressing save therefore captures whichever row was bound last
                // as selected.
                ll_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyHolder) viewHolder).goods_img.setDrawingCacheEnabled(true);
                        // Turns the drawing cache on, takes a bitmap from it, and then turns the
                        // cache off again. The copy is stored in the bitmap field before the
                        // handler message is sent, because saveImageToGallery reads it there.
                        bitmap = Bitmap.createBitmap(((MyHolder) viewHolder).goods_img.getDrawingCache());
                        ((MyHolder) viewHolder).goods_img.setDrawingCacheEnabled(false);
                        handler.sendEmptyMessage(0);
                    }
                });
            } else {
                ((MyHolder) viewHolder).iv_chose.setImageResource(R.drawable.poster_choose_off);
            }
            ((MyHolder) viewHolder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping position 2 in a map of 4 entries sets key 2 true and keys
                    // 0, 1 and 3 false. The full rebind that follows redraws every icon and
                    // re-runs the selected-row branch for position 2.
                    isCheckMap.put(position, true);
                    share_img = list.get(position).getImage();
                    for (int i = 0; i < isCheckMap.size(); i++) {
                        if (i != position) {
                            isCheckMap.put(i, false);
                        }
                    }
                    notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // The media object is built once from share_img before the switch, so each platform shares
        // the currently selected poster.
        UMImage umImage = null;
        if (share_img != null) {
            umImage = new UMImage(activity, share_img);
        }
        switch (v.getId()) {

            // QQ and Qzone also send a link whose last parameter is the "tid" preference. When
            // that preference is missing, the empty default leaves the parameter blank.
            case R.id.qq:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(umImage)
                        .withTargetUrl("http://www.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid="
                                + SPUtils.getPrefString(activity, "tid", ""))
                        .share();
                break;
            // The WeChat moments, Sina and Qzone buttons live in the popup created by showPop.
            // Their cases dismiss it before sharing, which also restores the window alpha through
            // the dismiss listener.
            case R.id.wechat_circle:
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(umImage)
                        .share();
                break;
            case R.id.wechat_friend:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(umImage)
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(umImage)

                        .share();
                break;


            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(umImage)
                        .withTitle(AppUtil.getAppName())
                        .withText("img")
                        .withTargetUrl("http://www.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid="
                                + SPUtils.getPrefString(activity, "tid", ""))
                        .share();
                break;
            case R.id.btn_share:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * Each row is forced to half the screen width with wrap-content height.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout ly;
        public ImageView goods_img;
        private ImageView iv_chose;
        private OnItemClickListener mListener;

        public MyHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            iv_chose = (ImageView) itemView.findViewById(R.id.iv_chose);
            ViewGroup.LayoutParams params1 = ly.getLayoutParams();
            params1.width = ScreenUtil.getScreenWidth(activity) / 2;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(params1);
            ViewGroup.LayoutParams params2 = goods_img.getLayoutParams();
            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.height = DensityUtil.dip2px(activity, 338);
            ly.setLayoutParams(params1);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the listener captured in the constructor. setOnItemClickListener only affects
            // rows created after it is called.
            mListener.onItemClick(v, getPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Message 0, sent by the save button listener, triggers the save. The Handler is created with
     * the adapter, so it handles the message on the looper of the thread that built the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // 保存图片到相册
                saveImageToGallery();
            }
        }
    };

    /**
     * Saves into a folder named after the app at the root of external storage. mkdir creates only
     * that last directory level.
     */
    private void saveImageToGallery() {
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        File file = new File(sdCard + "/" + activity.getResources().getString(R.string.app_name) + "/");
        if (!file.exists()) {
            file.mkdir();
        }
        // Names the file after the current time in milliseconds, e.g. a time of 123456 gives
        // 123456.jpg, so each save normally gets a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File fileimg = new File(file.getAbsolutePath(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(fileimg);
            if (bitmap == null) {
                Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Toast.makeText(activity, "保存到图库相册成功", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.fromFile(fileimg);
                // Asks the media scanner to index the new file so the image shows up in the
                // gallery.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            L.i(platform + " 分享取消了");

        }
    };

    /**
     * Builds a new popup each time the share button is pressed, and wires its three share targets
     * to this adapter's onClick. The popup is anchored at the bottom of the activity's pop_like
     * view.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_poster_invite, null);
        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置弹窗以外的区域是否可以点击
        popWindow.setFocusable(true);
        //设置窗体背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 0.7 while the popup is showing. The dismiss listener
        // below sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go through the popup's normal handling.
                return false;
            }
        });
        // 当弹出的popWindow消失时，让窗体恢复原来的透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }
}
