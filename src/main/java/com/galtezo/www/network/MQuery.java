/*
 * Wraps either an Activity or a root View and keeps one selected view: id(...) picks it, and each
 * setter acts on it only when it is non-null and of the fitting widget type, returning this so
 * calls chain. When an Activity is given, it wins over the root for both view lookup and Context,
 * and request() and okRequest() hand that Context to a new NetAccess or OkhttpUtils. A view must
 * be selected first: setters called before any id(...) do nothing, and the getters return "" or
 * false.
 */
package com.galtezo.www.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 视图与请求工具：id(...) 选中视图，再对它设置文字、图片、点击等；request()/okRequest() 发起网络请求
 */
public class MQuery {

    /**
     * Each constructor sets only one of activity and root, and getContext() and id(int) both test
     * activity first.
     */
    private Activity activity;
    private View root;
    /**
     * The currently selected view, replaced on every id(...) call. It is null when findViewById
     * found nothing, which turns every later setter into a no-op until the next id(...).
     */
    private View view;

    public MQuery(Activity activity) {
        this.activity = activity;
    }

    public MQuery(View root) {
        this.root = root;
    }

    private Context getContext() {
        return activity != null ? activity : root.getContext();
    }

    public MQuery id(int id) {
        view = activity != null ? activity.findViewById(id) : root.findViewById(id);
        return this;
    }

    public MQuery id(View v) {
        view = v;
        return this;
    }

    public MQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public String getText() {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return "";
    }

    public MQuery textColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /**
     * The int is widened to float and passed to TextView.setTextSize(float), which treats it as
     * scaled pixels (sp).
     */
    public MQuery settextsise(int size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public MQuery image(String url) {
        // Null or empty URLs are skipped, so the view keeps whatever image it had. Otherwise Glide
        // loads asynchronously, tied to getContext().
        if (view instanceof ImageView && url != null && !url.equals("")) {
            Glide.with(getContext()).load(url).into((ImageView) view);
        }
        return this;
    }

    public MQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public MQuery background(int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public MQuery backgroundColor(int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * AdapterView is generic in its adapter type. The unchecked raw cast lets any Adapter be
     * passed here, so a mismatch with the view's real adapter type shows up only at runtime.
     */
    @SuppressWarnings("unchecked")
    public MQuery adapter(Adapter adapter) {
        if (view instanceof AdapterView) {
            ((AdapterView<Adapter>) view).setAdapter(adapter);
        }
        return this;
    }

    public MQuery itemClicked(AdapterView.OnItemClickListener listener) {
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(listener);
        }
        return this;
    }

    public MQuery checked(boolean checked) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
        return this;
    }

    public boolean isChecked() {
        // Returns false both when the button is unchecked and when the selected view is not a
        // CompoundButton, so callers cannot tell the two apart.
        return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
    }

    /**
     * Each call builds a fresh NetAccess, so params, flag and dialog never carry over from one
     * request to the next.
     */
    public NetAccess request() {
        return new NetAccess(getContext());
    }

    public OkhttpUtils okRequest() {
        return new OkhttpUtils(getContext());
    }
}
