/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands each outcome back on
 * the main thread. A caller builds an instance per request, optionally sets params, a flag and a
 * progress dialog, then calls byPost. The OkHttp callback runs off the main thread, so deliver
 * posts to the static main-looper handler. That handler closes the dialog and passes success,
 * body, error and the flag to the listener.
 */
package com.galtezo.www.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtezo.www.utils.L;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求（OkHttp）：以表单 POST 提交参数，结果在主线程交给监听
 */
public class OkhttpUtils {

    public interface OkhttpListener {
        void onAccessComplete(boolean success, String object, IOException error, String flag);
    }

    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    /**
     * Starts empty, so byPost without setParams2 posts an empty form.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private String flag;
    private ProgressDialog dialog;

    public OkhttpUtils(Context context) {
        this.context = context;
    }

    /**
     * Created lazily on first use and shared by every instance; synchronized so two threads cannot
     * each build one. Both timeouts are 15 seconds.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /** 加上登录 token 并签名 */
    public OkhttpUtils setParams2(Map<String, String> map) {
        params = NetAccess.signed(NetAccess.withToken(context, map));
        return this;
    }

    public OkhttpUtils setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public OkhttpUtils showDialog(boolean cancelable) {
        dialog = NetAccess.loading(context, cancelable);
        return this;
    }

    /**
     * Params are read here, when the request is built, so they must be set before this call; a
     * null value is sent as an empty field.
     */
    public void byPost(String url, final OkhttpListener listener) {
        L.i("OkhttpUtils", url + " " + params);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(listener, false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    deliver(listener, false, null, e);
                    return;
                }
                // The body is read before the status is checked. A non-2xx answer is delivered as
                // a failure whose IOException carries the code, e.g. "HTTP 500", and the body is
                // dropped.
                if (response.isSuccessful()) {
                    deliver(listener, true, text, null);
                } else {
                    deliver(listener, false, null, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private void deliver(final OkhttpListener listener, final boolean success, final String object,
                         final IOException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failure to dismiss the dialog is printed, and the listener still runs.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // flag is read when the answer is delivered, not when the request was sent.
                listener.onAccessComplete(success, object, error, flag);
            }
        });
    }
}
