/*
 * Sends one form-encoded Volley POST per instance. A setParams variant fills params (as given,
 * signed, or token plus signed), setFlag and showDialog are optional, and byPost queues the
 * request on a queue shared across the process. The reply or error reaches NetAccessListener
 * together with the flag, so one listener can tell several requests apart. The loading dialog is
 * dismissed before the listener runs. All setters must run before byPost, because Volley reads the
 * params field when it builds the body.
 */
package com.galtezo.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求（Volley）：以表单 POST 提交参数，结果在主线程交给监听
 */
public class NetAccess {

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String object, VolleyError error, String flag);
    }

    /**
     * Created lazily once and shared by all instances. It is built from the application context,
     * so it holds no Activity.
     */
    private static RequestQueue queue;

    private final Context context;
    /**
     * Starts empty, so byPost without any setParams call posts an empty form.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private String flag;
    private ProgressDialog dialog;

    public NetAccess(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads sending their first request cannot each create a queue.
     */
    static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** 参数原样提交（调用方已算好 sign） */
    public NetAccess setParams(Map<String, String> map) {
        // Copies the caller's map, so later changes to that map do not alter the posted body.
        params = new HashMap<String, String>(map);
        return this;
    }

    /** 加上登录 token 并签名 */
    public NetAccess setParams2(Map<String, String> map) {
        // The token is added before signing, so it is part of the signed pairs. A "token" key
        // already in the map is kept as is.
        params = signed(withToken(context, map));
        return this;
    }

    /** 签名 */
    public NetAccess setParams3(Map<String, String> map) {
        params = signed(map);
        return this;
    }

    public NetAccess setParams4(Map<String, String> map) {
        return setParams3(map);
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    /**
     * When loading() returns null, no dialog is kept and dismiss() later skips it.
     */
    public NetAccess showDialog(boolean cancelable) {
        dialog = loading(context, cancelable);
        return this;
    }

    /** 加载中对话框（页面已关闭时不显示，返回 null） */
    static ProgressDialog loading(Context context, boolean cancelable) {
        // Only an Activity that is not finishing can host the window. Any other Context, such as
        // an application context, gets null and no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public void byPost(String url, final NetAccessListener listener) {
        L.i("NetAccess", url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismiss();
                        listener.onAccessComplete(true, response, null, flag);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismiss();
                        listener.onAccessComplete(false, null, error, flag);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the body and form-encodes the map, so whatever
                // params holds at that moment is what gets sent.
                return params;
            }
        };
        // Caching is off so every call reaches the server.
        request.setShouldCache(false);
        // A 15000 ms timeout, 0 retries and a backoff multiplier of 1. A failed or timed-out POST
        // is reported once and never resent by Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        getQueue(context).add(request);
    }

    private void dismiss() {
        // Exceptions are caught here, for example from dismissing after the hosting window is
        // gone, so the listener is still called afterwards.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on a copy. For example, {id=5} becomes {id=5, token=<Token.getToken result>}, while
     * {token=x} stays unchanged.
     */
    static Map<String, String> withToken(Context context, Map<String, String> map) {
        Map<String, String> all = new HashMap<String, String>(map);
        if (!all.containsKey("token")) {
            all.put("token", Token.getToken(context));
        }
        return all;
    }

    /**
     * Each entry becomes its key joined to its value, so {a=1, b=2} gives "a1" and "b2" in HashMap
     * iteration order. Sign.getSign of that array is stored under "sign". "sign" is added after
     * the array is built, so it is not part of its own input.
     */
    static Map<String, String> signed(Map<String, String> map) {
        Map<String, String> all = new HashMap<String, String>(map);
        String[] kv = new String[all.size()];
        int i = 0;
        for (Map.Entry<String, String> e : all.entrySet()) {
            kv[i++] = e.getKey() + e.getValue();
        }
        all.put("sign", Sign.getSign(kv));
        return all;
    }
}
