/*
 * Shows benefit images in a list and turns a tap on an image into navigation through
 * Jump2Activity. The click handler reads the bound item when it is tapped and picks the route from
 * view_type. When view_type is empty, skipUIIdentifier alone decides the target. When it is set,
 * jumpMethodViewType receives the type and an array of five strings.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtezo.www.R;
import com.galtezo.www.enty.Benefits;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.Jump2Activity;

import java.util.List;

/**
 * Description: 福利列表适配器
 */

public class BenefitsAdapter extends BaseQuickAdapter<Benefits.DataBean, BaseViewHolder> {
    private Activity mActivity;

    public BenefitsAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<Benefits.DataBean> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Benefits.DataBean item) {
        // The listener is set again on every bind, so a recycled view opens the item now bound to
        // it.
        ImageUtils.setImage(mActivity, item.getImg(), (ImageView) helper.getView(R.id.iv_benefits));
        helper.getView(R.id.iv_benefits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks below exclude each other, so a tap fires at most one jump; here
                // an empty skipUIIdentifier does nothing.
                if (TextUtils.isEmpty(item.getView_type())) {
                    if (!TextUtils.isEmpty(item.getSkipUIIdentifier())) {
                        // Only pub_wailian passes the item url; every other identifier gets the
                        // title instead.
                        if (item.getSkipUIIdentifier().equals("pub_wailian")) {
                            Jump2Activity.jumpMethod(mActivity, item.getSkipUIIdentifier(), new String[]{item.getUrl()});//外联
                        } else {
                            Jump2Activity.jumpMethod(mActivity, item.getSkipUIIdentifier(), new String[]{item.getTitle()});//标题
                        }
                    }
                }
                // Types 0, 1 and 2 send the same array: the name, the identifier, the goodslist
                // image, the goodslist string and the identifier again. Any other value, for
                // example "4", is ignored.
                if (!TextUtils.isEmpty(item.getView_type())) {
                    if (item.getView_type().equals("0")) {
                        Jump2Activity.jumpMethodViewType(mActivity, "0", new String[]{item.getName(), item.getSkipUIIdentifier(), item.getGoodslist_img(), item.getGoodslist_str(), item.getSkipUIIdentifier()});
                    } else if (item.getView_type().equals("1")) {
                        Jump2Activity.jumpMethodViewType(mActivity, "1", new String[]{item.getName(), item.getSkipUIIdentifier(), item.getGoodslist_img(), item.getGoodslist_str(), item.getSkipUIIdentifier()});
                    } else if (item.getView_type().equals("2")) {
                        Jump2Activity.jumpMethodViewType(mActivity, "2", new String[]{item.getName(), item.getSkipUIIdentifier(), item.getGoodslist_img(), item.getGoodslist_str(), item.getSkipUIIdentifier()});
                    } else if (item.getView_type().equals("3")) {
                        // Type 3 keeps the five-slot shape but puts the identifier in the image
                        // slot and "0" in the string slot.
                        Jump2Activity.jumpMethodViewType(mActivity, "3", new String[]{item.getName(), item.getSkipUIIdentifier(), item.getSkipUIIdentifier(), "0", item.getSkipUIIdentifier()});
                    }
                }
            }
        });
    }
}
