/*
 * Renders each linked-account row with its name, image and a linked or unlinked label, and turns a
 * tap on a row into either an unbind prompt or a third-party login. A tap stores the row's type in
 * mType, and every later step reads it from there. QQ and WeChat go through an OAuth verify; when
 * that succeeds, the platform profile is fetched to get an openid. Taobao goes through a login
 * whose session supplies the openId. Both paths end in a bind POST and the prompt ends in an
 * unbind POST, and one response handler tells them apart by request flag and asks the
 * RefreshListener to reload the list.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.dao.RefreshListener;
import com.galtezo.www.enty.AccountAssociation;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.weika.utils.PopupWindowUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 账号管理列表适配器
 */
public class AccountAssociationAdapter extends BaseQuickAdapter<AccountAssociation, BaseViewHolder> implements NetAccess.NetAccessListener {
    private Activity mActivity;
    private MQuery mQuery;
    /**
     * Static, so every instance of this adapter shares it; each convert call replaces it with a
     * handle obtained from the activity.
     */
    public static UMShareAPI mShareAPI;
    /**
     * Type of the most recently tapped row. The auth callbacks, the Taobao login and the unbind
     * prompt all read it later, so the tap must set it before any of them runs.
     */
    private String mType;
    private RefreshListener mRefreshListener;
    private PopupWindowUtils mPopAskUnBind;
    private PopupWindowUtils mPopAssociationSuccess;

    /**
     * First stage of the QQ and WeChat flow: a successful authorization requests the user's
     * platform profile, which is delivered to umAuthListener2. Errors and cancellation are only
     * logged.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            L.i("Authorize succeed");
            mShareAPI.getPlatformInfo(mActivity, platform, umAuthListener2);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            L.i("Authorize cancel");
        }
    };
    /**
     * Second stage: scans the profile map for the openid key and sends the bind request with it.
     * If the key is absent, openid stays null and that value is sent. If the map itself is null,
     * nothing is sent.
     */
    private UMAuthListener umAuthListener2 = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = null;
            if (data != null) {
                StringBuilder sb = new StringBuilder();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    sb.append(key).append("=").append(data.get(key).toString()).append("\r\n");
                    if (key.equals("openid")) {
                        openid = data.get(key).toString();
                    }
                }
                vipCenterAssociationBind(mType,openid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            L.i("Authorize cancel");
        }
    };

    public AccountAssociationAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<AccountAssociation> data, RefreshListener associationListener) {
        super(layoutResId, data);
        mActivity = activity;
        mRefreshListener = associationListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AccountAssociation item) {
        // Each bind replaces mQuery and mShareAPI with fresh instances built from the activity,
        // and the click handlers and request methods use whichever instances were created last.
        mQuery = new MQuery(mActivity);
        mShareAPI = UMShareAPI.get(mActivity);
        final TextView tvState = helper.getView(R.id.tv_association_state);
        helper.setText(R.id.tv_association, item.getName());//账号名称
        ImageUtils.setImage(mActivity, item.getImg(), (ImageView) helper.getView(R.id.iv_association));//账号图片
        // Only an is_gl value of exactly "1" counts as linked and shows a gray label. Any other
        // value shows the red unlinked label.
        if (item.getIs_gl().equals("1")) {//关联状态
            tvState.setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
            tvState.setText("已关联");
        } else {
            tvState.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            tvState.setText("未关联");
        }
        helper.getView(R.id.rl_account_association).setOnClickListener(new View.OnClickListener() {//账号授权关联
            @Override
            public void onClick(View v) {
                // Recorded here because the asynchronous callbacks that follow no longer have
                // access to the tapped item.
                mType = item.getType();
                // A linked row only offers unbinding, whatever its type. An unlinked row whose
                // type is none of the three known values does nothing.
                if (item.getIs_gl().equals("1")) {
                    showAskUnbindAssociation();
                } else if (item.getType().equals("qq_au")) {
                    SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(mActivity, platform, umAuthListener);
                } else if (item.getType().equals("weixin_au")) {
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(mActivity, platform, umAuthListener);
                } else if (item.getType().equals("taobao_au")) {
                    taobaoAssociation();
                }
            }
        });
    }

    /**
     * On a successful login, the session's openId is bound under the current mType. A failed login
     * is ignored.
     */
    public void taobaoAssociation() {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                vipCenterAssociationBind(mType,alibcLogin.getSession().openId);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * 提示解绑
     */
    private void showAskUnbindAssociation() {
        // Inflated without a parent because it becomes the popup's content. The popup is rebuilt
        // on every prompt and centered on the activity's ll_association view, so that view must
        // exist in the activity's layout.
        View popPushChoose = LayoutInflater.from(mActivity).inflate(R.layout.pop_ask_unbind, null);
        final MQuery q = new MQuery(popPushChoose);
        mPopAskUnBind = new PopupWindowUtils(mActivity, popPushChoose, true);
        mPopAskUnBind.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopAskUnBind.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //解绑
        q.id(R.id.tv_association_unbind).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is closed before the request is sent, so it does not stay open while
                // waiting for the response.
                mPopAskUnBind.dismiss();
                associationUnbindOperate(mType);
            }
        });
        //取消
        q.id(R.id.tv_association_cancel).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopAskUnBind.dismiss();
            }
        });
        mPopAskUnBind.showAtLocation((View) mActivity.findViewById(R.id.ll_association), Gravity.CENTER, 0, 0);
    }

    /**
     * 解除关联
     *
     * @param type weixin_au 微信 qq_au qq taobao_au taobao
     */
    private void associationUnbindOperate(String type) {
        // Only the account type is sent. The association_unbind flag routes the response back to
        // onAccessComplete.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        mQuery.request().setParams2(params).setFlag("association_unbind")
                .byPost("https://www.mall.example/?mod=appapi&act=dg_zhgl&ctrl=jcgl", this);
    }

    //绑定关联账号
    private void vipCenterAssociationBind(String type,String openId) {
        // Posts the type and open_id under the association_bind flag, and the result comes back
        // through onAccessComplete.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("open_id", openId);
        mQuery.request().setParams2(params).setFlag("association_bind")
                .byPost("https://www.mall.example/?mod=appapi&act=dg_zhgl&ctrl=ksgl", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        if (flag.equals("association_unbind")) {
            if (NetResult.isSuccess(mActivity, isSuccess, object, error)) {
                Logger.wtf(object);
                ToastUtil.showToast(JSONObject.parseObject(object).getString("msg"));
                mRefreshListener.refresh();
            }
        }
        if (flag.equals("association_bind")) {
            if (NetResult.isSuccess(mActivity, isSuccess, object, error)) {
                if (JSONObject.parseObject(object).getString("success").equals("1")) {
                    showAssociationSuccessPop();
                }
            }
        }
    }

    /**
     * 关联成功
     */
    private void showAssociationSuccessPop() {
        // Same popup setup as the unbind prompt. Closing it with the acknowledge button is where a
        // successful bind triggers the list refresh.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_association_success, null);
        final MQuery q = new MQuery(popView);
        mPopAssociationSuccess = new PopupWindowUtils(mActivity, popView, true);
        mPopAssociationSuccess.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopAssociationSuccess.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //我知道了
        q.id(R.id.tv_association_know).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopAssociationSuccess.dismiss();
                mRefreshListener.refresh();
            }
        });
        mPopAssociationSuccess.showAtLocation((View) mActivity.findViewById(R.id.ll_association), Gravity.CENTER, 0, 0);
    }
}
