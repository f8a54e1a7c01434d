/*
 * Turns a string page key, or a key plus a numeric view type, into navigation. Most paths build an
 * Intent with string extras and start an activity. Two keys instead swap the visible fragment in
 * MainActivity's bottom layout. jumpMethod has an Activity overload and a FragmentActivity
 * overload with largely the same key chain, and the Activity one forwards seven keys to the
 * FragmentActivity one when the context allows it. jumpMethodViewType maps view types "0" to "3"
 * to list screens, and jumpQuickMethod sits on top of both: an empty view type goes to jumpMethod
 * and a non-empty one to jumpMethodViewType, with its varargs repacked on the way. Several
 * branches read SPUtils preference flags and static members of MainActivity and MeFragment.
 */
package com.galtezo.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.distrube.DistributionActivity;
import com.galtezo.www.distrube.PosterActivity;
import com.galtezo.www.fragment.MeFragment;
import com.galtezo.www.ui.BenefitsActivity;
import com.galtezo.www.ui.BillActivity;
import com.galtezo.www.ui.BindingOrderActivity;
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.ui.HighReturnNewActivity;
import com.galtezo.www.ui.HisBabyActivity;
import com.galtezo.www.ui.JDActivity;
import com.galtezo.www.ui.MallReturnActivity;
import com.galtezo.www.ui.MyFavoriteActivity;
import com.galtezo.www.ui.ServiceActivity;
import com.galtezo.www.ui.ShakeActivity;
import com.galtezo.www.ui.ShakeHisActivity;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.ui.agent.AgentActivity;
import com.galtezo.www.ui.agent.ApplicationAgentActivity;
import com.galtezo.www.ui.agent.ApplicationFailActivity;
import com.galtezo.www.ui.agent.ApplicationWaitActivity;
import com.galtezo.www.ui.limit.LimitTimeActivity;
import com.galtezo.www.ui.newbrand.BrandNewActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeFristActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeSecondActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeZeroActivity;
import com.galtezo.www.ui.newinvite.InviteActivity;
import com.galtezo.www.ui.partner.ApplicationPartnerActivity;
import com.galtezo.www.ui.partner.MeFansActivity;
import com.galtezo.www.ui.partner.PartnerCenterActivity;
import com.galtezo.www.ui.partner.PartnerGoodsFromMeActivity;
import com.galtezo.www.ui.partner.StatementIncomeActivity;
import com.galtezo.www.ui.vip.VipActivity;

/**
 * Holds no fields of its own; every method is static and works only through the context passed in,
 * SPUtils preferences, Token and static members of other classes, so nothing here needs to be
 * created or reset between calls.
 */
public class Jump2Activity {

    //二级界面
    public static void jumpMethod(Activity context, String skipUIIdentifier,
                                  String... parameter) {

        // Dispatches on skipUIIdentifier through a chain of equals checks, so it must be non-null,
        // the first matching branch wins and an unknown key starts nothing. Branches that read
        // parameter[0] index it directly, except pub_guanyuwomen, which checks the length first;
        // calling any other of them with no extra arguments throws ArrayIndexOutOfBoundsException.
        if (skipUIIdentifier.equals("pub_shengshixiandailizhongxin")) {

            // Every WebActivity branch in this class hands over the address under the same "url"
            // extra, so the web screen needs only that one key.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_qiandao")) {

            Intent intent = new Intent(context, WebActivity.class);
            // An empty string means no URL was supplied, so MeFragment.qdurl is used instead. For
            // example, jumpMethod(a, "pub_qiandao", "") loads MeFragment.qdurl, while a non-empty
            // argument is loaded as given.
            if (parameter[0].equals("")) {

                intent.putExtra("url", MeFragment.qdurl);

            } else {

                intent.putExtra("url", parameter[0]);
            }
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_taobaogouwuche")) {

            // Both cart keys simply load parameter[0]; jumpQuickMethod fills it with a fixed cart
            // address for each key, so callers going through it never supply the URL themselves.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jingdonggouwuche")) {

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_wodeshoucang")) {

            Intent intent = new Intent(context, MyFavoriteActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_fenxiaozhongxin")) {

            // When vip_extend_onoff is stored as "0", the distribution screen opens. Any other
            // value goes to VipActivity, including the default "" returned when the key has never
            // been written.
            if (SPUtils.getPrefString(context, "vip_extend_onoff", "").equals("0")) {

                Intent intent = new Intent(context, DistributionActivity.class);
                context.startActivity(intent);

            } else {

                Intent intent = new Intent(context, VipActivity.class);
                context.startActivity(intent);


            }


        } else if (skipUIIdentifier.equals("pub_qianghongbao")) {

            Intent intent = new Intent(context, WebActivity.class);
            // Adds hbao="1" next to the URL; this is the only branch in this overload that sets
            // that extra. As with pub_qiandao, an empty parameter[0] falls back to a MeFragment
            // field, here qhburl.
            intent.putExtra("hbao", "1");
            if (parameter[0].equals("")) {
                intent.putExtra("url", MeFragment.qhburl);
            } else {
                intent.putExtra("url", parameter[0]);
            }
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_yaoqinghaoyou")) {

            // Uses the same vip_extend_onoff gate as pub_fenxiaozhongxin: "0" chooses
            // InviteActivity, and anything else, unset included, goes to VipActivity.
            if (SPUtils.getPrefString(context, "vip_extend_onoff", "").equals("0")) {

                Intent intent = new Intent(context, InviteActivity.class);
                context.startActivity(intent);

            } else {

                Intent intent = new Intent(context, VipActivity.class);
                context.startActivity(intent);
            }

        } else if (skipUIIdentifier.equals("pub_wodezuji")) {

            Intent intent = new Intent(context, HisBabyActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_lingquangou")) {

            // HighReturnNewActivity branches differ only in the type_one/type_two pair they carry.
            // This key sends 3 and 11, with parameter[0] as the title and item fixed at "0".
            Intent intent = new Intent(context, HighReturnNewActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "3");
            intent.putExtra("type_two", "11");
            intent.putExtra("item", "0");
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_kefuzhongxin")) {

            Intent intent = new Intent(context, ServiceActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_guanyuwomen")) {

            Intent intent = new Intent(context, WebActivity.class);
            // The length test runs before the index, so a call with no extra arguments falls back
            // to MeFragment.gywm instead of throwing. jumpQuickMethod relies on this, because it
            // calls this key without any extras.
            if (parameter.length == 0 || parameter[0].equals("")) {

                intent.putExtra("url", MeFragment.gywm);

            } else {

                intent.putExtra("url", parameter[0]);
            }
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_dailizhongxin")) {

            // The agent checks run in order. is_agent "1" wins whatever dl_checks holds; otherwise
            // dl_checks "0", "1", "2" and "3" pick the wait, agent, fail or application screen.
            // Any other dl_checks value, such as the default "", starts nothing.
            if (SPUtils.getPrefString(context, "is_agent", "").equals("1")) {//是代理

                Intent intent = new Intent(context, AgentActivity.class);
                context.startActivity(intent);

            } else if (SPUtils.getPrefString(context, "dl_checks", "").equals("0")) {//待审核

                Intent intent = new Intent(context, ApplicationWaitActivity.class);
                context.startActivity(intent);

            } else if (SPUtils.getPrefString(context, "dl_checks", "").equals("1")) {//已审核

                Intent intent = new Intent(context, AgentActivity.class);
                context.startActivity(intent);

            } else if (SPUtils.getPrefString(context, "dl_checks", "").equals("2")) {//申请失败

                Intent intent = new Intent(context, ApplicationFailActivity.class);
                context.startActivity(intent);

            } else if (SPUtils.getPrefString(context, "dl_checks", "").equals("3")) {//申请代理

                Intent intent = new Intent(context, ApplicationAgentActivity.class);
                context.startActivity(intent);

            }

        } else if (skipUIIdentifier.equals("pub_yaojiangjilu")) {

            Intent intent = new Intent(context, ShakeHisActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jifenshangcheng")) {

            Intent intent = new Intent(context, WebActivity.class);
            // Builds the URL by appending the value of Token.getToken(context) to a fixed query
            // string. The token is looked up on every call, so the address always carries whatever
            // Token returns at that moment.
            intent.putExtra("url", "https://www.shop.example/?mod=wap&act" +
                    "=paybalance&ctrl=integral&token=" + Token.getToken(context));
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_zhaohuidingdan")) {

            Intent intent = new Intent(context, BindingOrderActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_hehuorenzhongxin")) {

            // Partner routing checks hhr_openCheck first. With "0", only is_hhr is consulted: "0"
            // opens the application form, and any other value, even an unset one, opens
            // PartnerCenterActivity.
            if (SPUtils.getPrefString(context, "hhr_openCheck", "").equals("0")) {

                if (SPUtils.getPrefString(context, "is_hhr", "").equals("0")) {

                    Intent intent = new Intent(context, ApplicationPartnerActivity.class);
                    context.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, PartnerCenterActivity.class);
                    context.startActivity(intent);
                }

            } else if (SPUtils.getPrefString(context, "hhr_openCheck", "").equals("1")) {

                // With hhr_openCheck "1", hhr_checks decides. "0" only passes the pending-review
                // text to T.showMessage and starts no screen; "1" opens the partner center; "2"
                // passes the rejection text to T.showMessage and reopens the form; "3" opens the
                // form. Other hhr_checks values start nothing, and so do hhr_openCheck values
                // other than "0" or "1".
                if (SPUtils.getPrefString(context, "hhr_checks", "").equals("0")) {

                    T.showMessage(context, "您的申请正在审核中!");

                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("1")) {

                    Intent intent = new Intent(context, PartnerCenterActivity.class);
                    context.startActivity(intent);

                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("2")) {

                    T.showMessage(context, "您的申请审核失败，请重新提交!");
                    Intent intent = new Intent(context, ApplicationPartnerActivity.class);
                    context.startActivity(intent);

                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("3")) {

                    Intent intent = new Intent(context, ApplicationPartnerActivity.class);
                    context.startActivity(intent);

                }

            }

        } else if (skipUIIdentifier.equals("pub_shangpinku")) {

            // parameter[0] becomes the screen title; no other data reaches
            // PartnerGoodsFromMeActivity.
            Intent intent = new Intent(context, PartnerGoodsFromMeActivity.class);
            intent.putExtra("title", parameter[0]);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_fulishe")) {

            Intent intent = new Intent(context, BenefitsActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_wailian")) {

            // Loads whatever URL the caller passes in parameter[0], with no fallback, so an empty
            // string is handed to WebActivity unchanged.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_haibao")) {

            Intent intent = new Intent(context, PosterActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_zhangdan")) {

            Intent intent = new Intent(context, BillActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_yaoyiyao")) {

            Intent intent = new Intent(context, ShakeActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_yaojiangjilu")) {

            Intent intent = new Intent(context, ShakeHisActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_shouyibaobiao")) {

            Intent intent = new Intent(context, StatementIncomeActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_wodefensi")) {

            Intent intent = new Intent(context, MeFansActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_fenxiangdingdan")) {

            // Starts the same MeFansActivity as pub_wodefensi and adds no extra, so the opened
            // screen cannot tell which of the two keys was used.
            Intent intent = new Intent(context, MeFansActivity.class);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_shangchengfanli")) {

            // Only the title, taken from parameter[0], is sent to MallReturnActivity.
            Intent intent = new Intent(context, MallReturnActivity.class);
            intent.putExtra("title", parameter[0]);
            context.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_pinpaitemai")) {

            Intent intent = new Intent(context, BrandNewActivity.class);
            context.startActivity(intent);

        } else if ((skipUIIdentifier.equals("pub_youhuiquan")
                || skipUIIdentifier.equals("pub_chaogaofan")
                || skipUIIdentifier.equals("pub_jiukuaijiu")
                || skipUIIdentifier.equals("pub_xianshiqianggou")
                || skipUIIdentifier.equals("pub_baicaiguan")
                || skipUIIdentifier.equals("pub_jinrishangxin")
                || skipUIIdentifier.equals("pub_jingdongshangpin"))
                && context instanceof FragmentActivity) {

            // This overload has no handling of its own for these seven keys. The cast makes Java
            // bind the call to the FragmentActivity overload, which switches bottom tabs or opens
            // list screens for them, and parameter is passed on unchanged. If context is a plain
            // Activity the condition is false, and none of the seven keys does anything.
            jumpMethod((FragmentActivity) context, skipUIIdentifier, parameter);

        }
    }


    /**
     * Does a linear scan of MainActivity.list and returns true at the first entry whose
     * getSkipUIIdentifier() equals the key. It returns false for an empty list or when nothing
     * matches. The tab-switching branches call it first, so they touch MainActivity.objectBottom
     * only for keys that have an entry in the list.
     */
    private static boolean isExist(String skipUIIdentifier) {

        boolean flag = false;

        // The break stops at the first match. The callers' own position loops run to the end and
        // keep the last matching index instead.
        for (int i = 0; i < MainActivity.list.size(); i++) {
            if (MainActivity.list.get(i).getSkipUIIdentifier()
                    .equals(skipUIIdentifier)) {

                flag = true;

                break;
            }
        }
        return flag;
    }

    //底部；
    public static void jumpMethod(FragmentActivity activity,
                                  String skipUIIdentifier, String... parameter) {

        // Handles the seven keys that the Activity overload forwards, plus pub_ershiyuanfengding
        // and pub_xuanzheshangpin, which only this overload knows. pub_shengshixiandailizhongxin
        // is handled only by the Activity overload. Matching is first-wins, and unknown keys start
        // nothing.
        if (skipUIIdentifier.equals("pub_youhuiquan")) {

            // Switching tabs needs an entry for this key in MainActivity.list; without one the
            // branch does nothing.
            if (isExist(skipUIIdentifier)) {

                int tempPosition = 0;

                try {
                    // The loop has no break, so tempPosition ends at the last matching index. With
                    // identifiers ["a", "pub_youhuiquan", "b"] it becomes 1, and
                    // MainActivity.objectBottom[1] is the fragment used. The code relies on
                    // positions in the list lining up with indexes in objectBottom.
                    for (int i = 0; i < MainActivity.list.size(); i++) {
                        if (MainActivity.list.get(i).getSkipUIIdentifier().equals("pub_youhuiquan")) {

                            tempPosition = i;
                        }
                    }
                    // Adds the fragment to R.id.layout_fragm only if it is not attached yet,
                    // because the FragmentManager rejects adding an attached fragment a second
                    // time. The tag is the index as a string, "1" in the example above.
                    // commitAllowingStateLoss lets this step go through even after the activity
                    // has saved its state.
                    if (!MainActivity.objectBottom[tempPosition].isAdded()) {
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.layout_fragm,
                                        MainActivity.objectBottom[tempPosition],
                                        "" + tempPosition)
                                .commitAllowingStateLoss();
                    }
                    // A second transaction, queued after the add, shows the chosen fragment and
                    // hides objectBottom[4]. Unlike the add, it uses commit(), which throws if the
                    // state is already saved; that exception lands in the catch below.
                    activity.getSupportFragmentManager().beginTransaction()
                            .show(MainActivity.objectBottom[tempPosition])
                            .hide(MainActivity.objectBottom[4])
                            .commit();

                    // Once the fragments are switched, tempPosition is passed to the adapter's
                    // setTrue, and notifyDataSetChanged makes the adapter rebind its views with
                    // that position.
                    MainActivity.adapter.setTrue(tempPosition);
                    MainActivity.adapter.notifyDataSetChanged();

                } catch (Exception e) {

                    // Any exception is printed and swallowed, for instance an index past the end
                    // of objectBottom. A transaction that was committed before the failure is not
                    // undone.
                    e.printStackTrace();

                }

            }


        } else if (skipUIIdentifier.equals("pub_pinpaitemai")) {

            Intent intent = new Intent(activity, BrandNewActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jiukuaijiu")) {

            // Sends type_one 1 and type_two 2, with parameter[0] as the title. When the call comes
            // through jumpQuickMethod, that title is the caller's parameter[1].
            Intent intent = new Intent(activity, HighReturnNewActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "1");
            intent.putExtra("type_two", "2");
            intent.putExtra("item", "0");
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_shangchengfanli")) {

            Intent intent = new Intent(activity, MallReturnActivity.class);
            intent.putExtra("title", parameter[0]);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_yaoyiyao")) {

            Intent intent = new Intent(activity, ShakeActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_chaogaofan")) {

            // Follows the same flow as pub_youhuiquan, with one difference: the show transaction
            // hides objectBottom[0] rather than objectBottom[4].
            if (isExist(skipUIIdentifier)) {

                int tempPosition = 0;

                try {
                    for (int i = 0; i < MainActivity.list.size(); i++) {

                        if (MainActivity.list.get(i).getSkipUIIdentifier()
                                .equals(skipUIIdentifier)) {

                            tempPosition = i;
                        }
                    }
                    if (!MainActivity.objectBottom[tempPosition].isAdded()) {
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.layout_fragm,
                                        MainActivity.objectBottom[tempPosition],
                                        "" + tempPosition)
                                .commitAllowingStateLoss();
                    }
                    activity.getSupportFragmentManager().beginTransaction()
                            .show(MainActivity.objectBottom[tempPosition])
                            .hide(//隐藏
                                    MainActivity.objectBottom[0])
                            .commit();

                    MainActivity.adapter.setTrue(tempPosition);
                    MainActivity.adapter.notifyDataSetChanged();

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }


        } else if (skipUIIdentifier.equals("pub_wailian")) {

            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_ershiyuanfengding")) {

            // Carries type_one 9 and type_two 7. Before starting the screen, it also passes the
            // title in parameter[0] to T.showMessage.
            Intent intent = new Intent(activity, HighReturnNewActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "9");
            intent.putExtra("type_two", "7");
            intent.putExtra("item", "0");
            T.showMessage(activity, parameter[0]);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_xianshiqianggou")) {
            // Opens LimitTimeActivity with no extras; any parameters passed in are ignored.
            Intent intent = new Intent(activity, LimitTimeActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_yaoqinghaoyou")) {

            // Uses the same vip_extend_onoff gate as the Activity overload, so both entry points
            // send a user to the same screen for this key.
            if (SPUtils.getPrefString(activity, "vip_extend_onoff", "").equals("0")) {

                Intent intent = new Intent(activity, InviteActivity.class);
                activity.startActivity(intent);

            } else {

                Intent intent = new Intent(activity, VipActivity.class);
                activity.startActivity(intent);
            }

        } else if (skipUIIdentifier.equals("pub_baicaiguan")) {

            // pub_baicaiguan and pub_jinrishangxin follow the lingquangou pattern and differ only
            // in type_two, 27 and 28, both with type_one 3.
            Intent intent = new Intent(activity, HighReturnNewActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "3");
            intent.putExtra("type_two", "27");
            intent.putExtra("item", "0");
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jinrishangxin")) {

            Intent intent = new Intent(activity, HighReturnNewActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "3");
            intent.putExtra("type_two", "28");
            intent.putExtra("item", "0");
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jingdongshangpin")) {

            // Unlike the other list keys, this one targets JDActivity, with type_one 3 and
            // type_two 29. It also reads a second argument, so parameter[1] must exist even when
            // it is empty.
            Intent intent = new Intent(activity, JDActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "3");
            intent.putExtra("type_two", "29");
            intent.putExtra("item", "0");
            // An empty parameter[1] becomes view_type "no". Through jumpQuickMethod this branch is
            // reached only with an empty viewType, and that empty string is what arrives as
            // parameter[1]. So jumpQuickMethod(a, "pub_jingdongshangpin", "", x, "JD") opens
            // JDActivity with title "JD" and view_type "no".
            if (!TextUtils.isEmpty(parameter[1])) {
                intent.putExtra("view_type", parameter[1]);
            } else {
                intent.putExtra("view_type", "no");
            }
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_shangpinku")) {
            Intent intent = new Intent(activity,
                    PartnerGoodsFromMeActivity.class);
            intent.putExtra("title", parameter[0]);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_taobaogouwuche")) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jingdonggouwuche")) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_yaoyiyao")) {
            Intent intent = new Intent(activity, ShakeActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_zhangdan")) {
            Intent intent = new Intent(activity, BillActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_qiandao")) {
            // Uses the same empty-string fallback to MeFragment.qdurl as the Activity overload.
            Intent intent = new Intent(activity, WebActivity.class);
            if (parameter[0].equals("")) {

                intent.putExtra("url", MeFragment.qdurl);

            } else {

                intent.putExtra("url", parameter[0]);
            }
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_wodeshoucang")) {

            Intent intent = new Intent(activity, MyFavoriteActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_fenxiaozhongxin")) {

            // Uses the same vip_extend_onoff gate as pub_yaoqinghaoyou: "0" opens the distribution
            // screen, and everything else opens VipActivity.
            if (SPUtils.getPrefString(activity, "vip_extend_onoff", "").equals("0")) {

                Intent intent = new Intent(activity, DistributionActivity.class);
                activity.startActivity(intent);

            } else {

                Intent intent = new Intent(activity, VipActivity.class);
                activity.startActivity(intent);
            }

        } else if (skipUIIdentifier.equals("pub_qianghongbao")) {

            // Sets the same hbao flag with the MeFragment.qhburl fallback as in the Activity
            // overload.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("hbao", "1");
            if (parameter[0].equals("")) {
                intent.putExtra("url", MeFragment.qhburl);
            } else {
                intent.putExtra("url", parameter[0]);
            }
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_wodezuji")) {

            Intent intent = new Intent(activity, HisBabyActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_lingquangou")) {

            Intent intent = new Intent(activity, HighReturnNewActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", "3");
            intent.putExtra("type_two", "11");
            intent.putExtra("item", "0");
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_kefuzhongxin")) {
            Intent intent = new Intent(activity, ServiceActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_guanyuwomen")) {
            Intent intent = new Intent(activity, WebActivity.class);

            // Checks the length first, as in the other overload, so a call with no extras is valid
            // and loads MeFragment.gywm.
            if (parameter.length == 0 || parameter[0].equals("")) {
                intent.putExtra("url", MeFragment.gywm);
            } else {
                intent.putExtra("url", parameter[0]);
            }
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_dailizhongxin")) {
            // Routes agents exactly like the Activity overload: is_agent "1" first, then dl_checks
            // "0" to "3", otherwise nothing.
            if (SPUtils.getPrefString(activity, "is_agent", "").equals("1")) {//是代理
                Intent intent = new Intent(activity,
                        AgentActivity.class);
                activity.startActivity(intent);
            } else if (SPUtils.getPrefString(activity, "dl_checks", "").equals("0")) {//待审核
                Intent intent = new Intent(activity,
                        ApplicationWaitActivity.class);
                activity.startActivity(intent);

            } else if (SPUtils.getPrefString(activity, "dl_checks", "").equals("1")) {//已审核
                Intent intent = new Intent(activity,
                        AgentActivity.class);
                activity.startActivity(intent);

            } else if (SPUtils.getPrefString(activity, "dl_checks", "").equals("2")) {//申请失败
                Intent intent = new Intent(activity,
                        ApplicationFailActivity.class);
                activity.startActivity(intent);


            } else if (SPUtils.getPrefString(activity, "dl_checks", "").equals("3")) {//申请代理
                Intent intent = new Intent(activity,
                        ApplicationAgentActivity.class);
                activity.startActivity(intent);

            }

        } else if (skipUIIdentifier.equals("pub_yaojiangjilu")) {

            Intent intent = new Intent(activity,
                    ShakeHisActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_jifenshangcheng")) {
            Intent intent = new Intent(activity, WebActivity.class);

            // Appends the token to the fixed query string on each call, the same way as the
            // Activity overload, so a changed token is picked up on the next jump.
            intent.putExtra("url", "https://www.shop.example/?mod=wap&act" +
                    "=paybalance&ctrl=integral&token=" + Token.getToken(activity));

            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_zhaohuidingdan")) {
            Intent intent = new Intent(activity,
                    BindingOrderActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_hehuorenzhongxin")) {
            // Uses the same two-level partner routing as the Activity overload, keyed on
            // hhr_openCheck and then on is_hhr or hhr_checks.
            if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("0")) {

                if (SPUtils.getPrefString(activity, "is_hhr", "").equals("0")) {
                    Intent intent = new Intent(activity,
                            ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity,
                            PartnerCenterActivity.class);
                    activity.startActivity(intent);
                }
            } else if (SPUtils.getPrefString(activity, "hhr_openCheck", "").equals("1")) {
                if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("0")) {
                    T.showMessage(activity, "您的申请正在审核中!");

                } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("1")) {

                    Intent intent = new Intent(activity, PartnerCenterActivity.class);
                    activity.startActivity(intent);

                } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("2")) {
                    T.showMessage(activity, "您的申请审核失败，请重新提交!");
                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                } else if (SPUtils.getPrefString(activity, "hhr_checks", "").equals("3")) {

                    Intent intent = new Intent(activity, ApplicationPartnerActivity.class);
                    activity.startActivity(intent);
                }
            }

        } else if (skipUIIdentifier.equals("pub_fulishe")) {
            Intent intent = new Intent(activity,
                    BenefitsActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_haibao")) {
            Intent intent = new Intent(activity,
                    PosterActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_shouyibaobiao")) {
            Intent intent = new Intent(activity,
                    StatementIncomeActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_wodefensi")) {

            Intent intent = new Intent(activity,
                    MeFansActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_fenxiangdingdan")) {

            Intent intent = new Intent(activity, MeFansActivity.class);
            activity.startActivity(intent);

        } else if (skipUIIdentifier.equals("pub_xuanzheshangpin")) {

            // Forwards parameter[0] as the fnuo_id extra to GoodsNewDetailActivity.
            // jumpQuickMethod never produces this key, so it is reached only by calling this
            // overload directly.
            Intent intent = new Intent(activity,
                    GoodsNewDetailActivity.class);
            intent.putExtra("fnuo_id", parameter[0]);
            activity.startActivity(intent);

        }
    }

    //三级界面；
    public static void jumpMethodViewType(Activity context,
                                          String viewType, String... parameter) {

        // Chooses among four screens by viewType "0" to "3"; any other value starts nothing.
        // Branches "0" to "2" read parameter[0] to parameter[3], so they need four extra
        // arguments, while branch "3" reads only three.
        if (viewType.equals("0")) {

            Intent intent = new Intent(context, ViewTypeZeroActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_two", parameter[1]);
            // item is fixed at "0" in every branch. Only the title, type_two and the two goodslist
            // values come from the caller.
            intent.putExtra("item", "0");
            intent.putExtra("goodslist_img", parameter[2]);
            intent.putExtra("goodslist_str", parameter[3]);
            context.startActivity(intent);

        } else if (viewType.equals("1")) {

            Intent intent = new Intent(context, ViewTypeFristActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_two", parameter[1]);
            intent.putExtra("item", "0");
            intent.putExtra("goodslist_img", parameter[2]);
            intent.putExtra("goodslist_str", parameter[3]);
            context.startActivity(intent);

        } else if (viewType.equals("2")) {

            Intent intent = new Intent(context, ViewTypeSecondActivity.class);

            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_two", parameter[1]);
            intent.putExtra("goodslist_img", parameter[2]);
            intent.putExtra("goodslist_str", parameter[3]);
            intent.putExtra("type", parameter[1]);//更多类型=type_two
            intent.putExtra("item", "0");

            context.startActivity(intent);


        } else if (viewType.equals("3")) {

            // View type "3" targets HighReturnNewActivity and takes both type ids from the caller,
            // where the jumpMethod branches fix them. jumpQuickMethod passes its identifier in as
            // both ids.
            Intent intent = new Intent(context, HighReturnNewActivity.class);

            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", parameter[1]);
            intent.putExtra("type_two", parameter[2]);
            intent.putExtra("item", "0");

            context.startActivity(intent);
        }
    }

    //三级界面；
    public static void jumpMethodViewType(FragmentActivity activity,
                                          String viewType, String... parameter) {

        // Applies the same four-way mapping as the Activity overload and differs only in its
        // parameter type, so callers whose static type is FragmentActivity bind here at compile
        // time.
        if (viewType.equals("0")) {

            Intent intent = new Intent(activity, ViewTypeZeroActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_two", parameter[1]);
            intent.putExtra("item", "0");
            intent.putExtra("goodslist_img", parameter[2]);
            intent.putExtra("goodslist_str", parameter[3]);
            activity.startActivity(intent);

        } else if (viewType.equals("1")) {

            Intent intent = new Intent(activity, ViewTypeFristActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_two", parameter[1]);
            intent.putExtra("item", "0");
            intent.putExtra("goodslist_img", parameter[2]);
            intent.putExtra("goodslist_str", parameter[3]);
            activity.startActivity(intent);

        } else if (viewType.equals("2")) {

            Intent intent = new Intent(activity, ViewTypeSecondActivity.class);

            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_two", parameter[1]);
            intent.putExtra("goodslist_img", parameter[2]);
            intent.putExtra("goodslist_str", parameter[3]);
            intent.putExtra("type", parameter[1]);//更多类型=type_two
            intent.putExtra("item", "0");

            activity.startActivity(intent);


        } else if (viewType.equals("3")) {

            Intent intent = new Intent(activity, HighReturnNewActivity.class);

            intent.putExtra("title", parameter[0]);
            intent.putExtra("type_one", parameter[1]);
            intent.putExtra("type_two", parameter[2]);
            intent.putExtra("item", "0");

            activity.startActivity(intent);
        }
    }

    /**
     * Combines both routing levels. When viewType is empty, SkipUIIdentifier is treated as a page
     * key and sent to jumpMethod; otherwise it is reused as a type id for jumpMethodViewType.
     * viewType must be non-null whenever SkipUIIdentifier is non-null, because equals is called on
     * it.
     */
    public static void jumpQuickMethod(Activity ac, String SkipUIIdentifier, String viewType,
                                       String... parameter) {
//判断skypuiidentifier不为空；viewtype为空，执行下面二级跳转；
        if (!(SkipUIIdentifier == null)) {

            // Because ac is typed as Activity, every call in this chain binds to the Activity
            // overload of jumpMethod. That overload forwards the tab and list keys only when ac is
            // really a FragmentActivity.
            if (viewType.equals("")) {
                if (SkipUIIdentifier.equals("pub_youhuiquan")) {

                    Jump2Activity.jumpMethod(ac, "pub_youhuiquan");

                } else if (SkipUIIdentifier.equals("pub_pinpaitemai")) {

                    Jump2Activity.jumpMethod(ac, "pub_pinpaitemai");

                } else if (SkipUIIdentifier.equals("pub_jiukuaijiu")) {

                    // The callee reads its title from its own parameter[0], so the title moves
                    // over from this method's parameter[1]. jumpQuickMethod(a, "pub_jiukuaijiu",
                    // "", "x", "Nine") becomes jumpMethod(a, "pub_jiukuaijiu", "Nine").
                    // parameter[0] is forwarded only for pub_wailian, pub_qiandao,
                    // pub_qianghongbao and pub_yaoqinghaoyou.
                    Jump2Activity.jumpMethod(ac, "pub_jiukuaijiu", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_shangchengfanli")) {

                    Jump2Activity.jumpMethod(ac, "pub_shangchengfanli", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_yaoyiyao")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaoyiyao");

                } else if (SkipUIIdentifier.equals("pub_chaogaofan")) {

                    Jump2Activity.jumpMethod(ac, "pub_chaogaofan");

                } else if (SkipUIIdentifier.equals("pub_wailian")) {

                    Jump2Activity.jumpMethod(ac, "pub_wailian", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_ershiyuanfengding")) {

                    Jump2Activity.jumpMethod(ac, "pub_ershiyuanfengding", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_xianshiqianggou")) {

                    Jump2Activity.jumpMethod(ac, "pub_xianshiqianggou");

                } else if (SkipUIIdentifier.equals("pub_baicaiguan")) {

                    Jump2Activity.jumpMethod(ac, "pub_baicaiguan", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_jinrishangxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_jinrishangxin", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_jingdongshangpin")) {

                    // Passes the empty viewType on as the second extra, and that is the value the
                    // pub_jingdongshangpin branch reads for view_type.
                    Jump2Activity.jumpMethod(ac, "pub_jingdongshangpin", parameter[1], viewType);

                } else if (SkipUIIdentifier.equals("pub_shangpinku")) {

                    Jump2Activity.jumpMethod(ac, "pub_shangpinku", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_taobaogouwuche")) {

                    // The cart keys ignore the caller's parameters and supply a fixed cart URL,
                    // which becomes the callee's parameter[0].
                    Jump2Activity.jumpMethod(ac, "pub_taobaogouwuche", "https://h5.m" +
                            ".taobao.com/mlapp/cart.html?pds=cart%23h%23taojia");

                } else if (SkipUIIdentifier.equals("pub_jingdonggouwuche")) {

                    Jump2Activity.jumpMethod(ac, "pub_jingdonggouwuche", "https://p" +
                            ".m.jd.com/cart/cart.action?sid=YOUR_JD_SID");

                } else if (SkipUIIdentifier.equals("pub_yaoyiyao")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaoyiyao");

                } else if (SkipUIIdentifier.equals("pub_zhangdan")) {

                    Jump2Activity.jumpMethod(ac, "pub_zhangdan");

                } else if (SkipUIIdentifier.equals("pub_qiandao")) {

                    Jump2Activity.jumpMethod(ac, "pub_qiandao", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_wodeshoucang")) {

                    Jump2Activity.jumpMethod(ac, "pub_wodeshoucang");

                } else if (SkipUIIdentifier.equals("pub_fenxiaozhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_fenxiaozhongxin");

                } else if (SkipUIIdentifier.equals("pub_qianghongbao")) {

                    Jump2Activity.jumpMethod(ac, "pub_qianghongbao", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_yaoqinghaoyou")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaoqinghaoyou", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_wodezuji")) {

                    Jump2Activity.jumpMethod(ac, "pub_wodezuji");

                } else if (SkipUIIdentifier.equals("pub_lingquangou")) {

                    Jump2Activity.jumpMethod(ac, "pub_lingquangou", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_kefuzhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_kefuzhongxin");

                } else if (SkipUIIdentifier.equals("pub_dailizhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_dailizhongxin");

                } else if (SkipUIIdentifier.equals("pub_yaojiangjilu")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaojiangjilu");

                } else if (SkipUIIdentifier.equals("pub_jifenshangcheng")) {

                    Jump2Activity.jumpMethod(ac, "pub_jifenshangcheng");

                } else if (SkipUIIdentifier.equals("pub_zhaohuidingdan")) {

                    Jump2Activity.jumpMethod(ac, "pub_zhaohuidingdan");

                } else if (SkipUIIdentifier.equals("pub_hehuorenzhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_hehuorenzhongxin");

                } else if (SkipUIIdentifier.equals("pub_fulishe")) {

                    Jump2Activity.jumpMethod(ac, "pub_fulishe");

                } else if (SkipUIIdentifier.equals("pub_haibao")) {

                    Jump2Activity.jumpMethod(ac, "pub_haibao");

                } else if (SkipUIIdentifier.equals("pub_shouyibaobiao")) {

                    Jump2Activity.jumpMethod(ac, "pub_shouyibaobiao");

                } else if (SkipUIIdentifier.equals("pub_wodefensi")) {

                    Jump2Activity.jumpMethod(ac, "pub_wodefensi");

                } else if (SkipUIIdentifier.equals("pub_fenxiangdingdan")) {

                    Jump2Activity.jumpMethod(ac, "pub_fenxiangdingdan");

                } else if (SkipUIIdentifier.equals("pub_guanyuwomen")) {

                    // Called with no extras; the length check in the pub_guanyuwomen branch then
                    // falls back to MeFragment.gywm.
                    Jump2Activity.jumpMethod(ac, "pub_guanyuwomen");

                }
            }
        }
//判断viewtype不为空；下面就要进行3级跳转
        if (!TextUtils.isEmpty(viewType)) {
            // This block does not depend on the null check above, so it also runs when
            // SkipUIIdentifier is null and passes that null on as type_two. For view types "0" to
            // "2" the arguments are repacked as [parameter[1], SkipUIIdentifier, parameter[2],
            // parameter[3]], so the title comes from parameter[1] and the identifier becomes
            // type_two.
            if (viewType.equals("0")) {

                Jump2Activity.jumpMethodViewType(ac, "0", parameter[1], SkipUIIdentifier,
                        parameter[2], parameter[3]);


            } else if (viewType.equals("1")) {

                Jump2Activity.jumpMethodViewType(ac, "1", parameter[1], SkipUIIdentifier,
                        parameter[2], parameter[3]);


            } else if (viewType.equals("2")) {

                Jump2Activity.jumpMethodViewType(ac, "2", parameter[1], SkipUIIdentifier,
                        parameter[2], parameter[3]);


            } else if (viewType.equals("3")) {

                // View type "3" is repacked as [parameter[1], SkipUIIdentifier, SkipUIIdentifier,
                // "0"], and jumpMethodViewType reads only the first three. With parameter[1] "Top"
                // and SkipUIIdentifier "5", the screen gets title "Top", type_one "5" and type_two
                // "5". Only parameter[1] is required on this path.
                Jump2Activity.jumpMethodViewType(ac, "3", parameter[1], SkipUIIdentifier,
                        SkipUIIdentifier, "0");
            }

        }


    }

    /**
     * Mirrors the Activity version branch for branch. Because of the FragmentActivity parameter
     * type, each jumpMethod call binds straight to the FragmentActivity overload, so tab and list
     * keys skip the instanceof forwarding step.
     */
    public static void jumpQuickMethod(FragmentActivity ac, String SkipUIIdentifier, String viewType,
                                       String... parameter) {
        //判断skypuiidentifier不为空；viewtype为空，执行下面二级跳转；
        if (!(SkipUIIdentifier == null)) {

            if (viewType.equals("")) {

                if (SkipUIIdentifier.equals("pub_youhuiquan")) {

                    Jump2Activity.jumpMethod(ac, "pub_youhuiquan");

                } else if (SkipUIIdentifier.equals("pub_pinpaitemai")) {

                    Jump2Activity.jumpMethod(ac, "pub_pinpaitemai");

                } else if (SkipUIIdentifier.equals("pub_jiukuaijiu")) {

                    Jump2Activity.jumpMethod(ac, "pub_jiukuaijiu", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_shangchengfanli")) {

                    Jump2Activity.jumpMethod(ac, "pub_shangchengfanli", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_yaoyiyao")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaoyiyao");

                } else if (SkipUIIdentifier.equals("pub_chaogaofan")) {

                    Jump2Activity.jumpMethod(ac, "pub_chaogaofan");

                } else if (SkipUIIdentifier.equals("pub_wailian")) {

                    Jump2Activity.jumpMethod(ac, "pub_wailian", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_ershiyuanfengding")) {

                    // Here pub_ershiyuanfengding reaches the FragmentActivity branch, which sets
                    // type_one 9 and type_two 7 and uses the caller's parameter[1] as the title.
                    Jump2Activity.jumpMethod(ac, "pub_ershiyuanfengding", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_xianshiqianggou")) {

                    Jump2Activity.jumpMethod(ac, "pub_xianshiqianggou");

                } else if (SkipUIIdentifier.equals("pub_baicaiguan")) {

                    Jump2Activity.jumpMethod(ac, "pub_baicaiguan", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_jinrishangxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_jinrishangxin", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_jingdongshangpin")) {

                    // As in the Activity version, the empty viewType becomes the callee's
                    // parameter[1], giving view_type "no".
                    Jump2Activity.jumpMethod(ac, "pub_jingdongshangpin", parameter[1], viewType);

                } else if (SkipUIIdentifier.equals("pub_shangpinku")) {

                    Jump2Activity.jumpMethod(ac, "pub_shangpinku", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_taobaogouwuche")) {

                    Jump2Activity.jumpMethod(ac, "pub_taobaogouwuche", "https://h5.m" +
                            ".taobao.com/mlapp/cart.html?pds=cart%23h%23taojia");

                } else if (SkipUIIdentifier.equals("pub_jingdonggouwuche")) {

                    Jump2Activity.jumpMethod(ac, "pub_jingdonggouwuche", "https://p" +
                            ".m.jd.com/cart/cart.action?sid=YOUR_JD_SID");

                } else if (SkipUIIdentifier.equals("pub_yaoyiyao")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaoyiyao");

                } else if (SkipUIIdentifier.equals("pub_zhangdan")) {

                    Jump2Activity.jumpMethod(ac, "pub_zhangdan");

                } else if (SkipUIIdentifier.equals("pub_qiandao")) {

                    Jump2Activity.jumpMethod(ac, "pub_qiandao", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_wodeshoucang")) {

                    Jump2Activity.jumpMethod(ac, "pub_wodeshoucang");

                } else if (SkipUIIdentifier.equals("pub_fenxiaozhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_fenxiaozhongxin");

                } else if (SkipUIIdentifier.equals("pub_qianghongbao")) {

                    Jump2Activity.jumpMethod(ac, "pub_qianghongbao", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_yaoqinghaoyou")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaoqinghaoyou", parameter[0]);

                } else if (SkipUIIdentifier.equals("pub_wodezuji")) {

                    Jump2Activity.jumpMethod(ac, "pub_wodezuji");

                } else if (SkipUIIdentifier.equals("pub_lingquangou")) {

                    Jump2Activity.jumpMethod(ac, "pub_lingquangou", parameter[1]);

                } else if (SkipUIIdentifier.equals("pub_kefuzhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_kefuzhongxin");

                } else if (SkipUIIdentifier.equals("pub_dailizhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_dailizhongxin");

                } else if (SkipUIIdentifier.equals("pub_yaojiangjilu")) {

                    Jump2Activity.jumpMethod(ac, "pub_yaojiangjilu");

                } else if (SkipUIIdentifier.equals("pub_jifenshangcheng")) {

                    Jump2Activity.jumpMethod(ac, "pub_jifenshangcheng");

                } else if (SkipUIIdentifier.equals("pub_zhaohuidingdan")) {

                    Jump2Activity.jumpMethod(ac, "pub_zhaohuidingdan");

                } else if (SkipUIIdentifier.equals("pub_hehuorenzhongxin")) {

                    Jump2Activity.jumpMethod(ac, "pub_hehuorenzhongxin");

                } else if (SkipUIIdentifier.equals("pub_fulishe")) {

                    Jump2Activity.jumpMethod(ac, "pub_fulishe");

                } else if (SkipUIIdentifier.equals("pub_haibao")) {

                    Jump2Activity.jumpMethod(ac, "pub_haibao");

                } else if (SkipUIIdentifier.equals("pub_shouyibaobiao")) {

                    Jump2Activity.jumpMethod(ac, "pub_shouyibaobiao");

                } else if (SkipUIIdentifier.equals("pub_wodefensi")) {

                    Jump2Activity.jumpMethod(ac, "pub_wodefensi");

                } else if (SkipUIIdentifier.equals("pub_fenxiangdingdan")) {

                    Jump2Activity.jumpMethod(ac, "pub_fenxiangdingdan");

                } else if (SkipUIIdentifier.equals("pub_guanyuwomen")) {

                    // Called with no extras on purpose; the pub_guanyuwomen branch accepts an
                    // empty array and loads MeFragment.gywm.
                    Jump2Activity.jumpMethod(ac, "pub_guanyuwomen");

                }
            }
        }
//判断viewtype不为空；下面就要进行3级跳转
        if (!TextUtils.isEmpty(viewType)) {
            // Uses the same repacking as the Activity version. Here jumpMethodViewType binds to
            // its FragmentActivity overload, which builds identical intents.
            if (viewType.equals("0")) {

                Jump2Activity.jumpMethodViewType(ac, "0", parameter[1], SkipUIIdentifier,
                        parameter[2], parameter[3]);


            } else if (viewType.equals("1")) {

                Jump2Activity.jumpMethodViewType(ac, "1", parameter[1], SkipUIIdentifier,
                        parameter[2], parameter[3]);


            } else if (viewType.equals("2")) {

                Jump2Activity.jumpMethodViewType(ac, "2", parameter[1], SkipUIIdentifier,
                        parameter[2], parameter[3]);


            } else if (viewType.equals("3")) {

                // Sends the identifier as both type ids and drops parameter[2] and parameter[3],
                // which the view type "3" branch never reads.
                Jump2Activity.jumpMethodViewType(ac, "3", parameter[1], SkipUIIdentifier,
                        SkipUIIdentifier, "0");
            }

        }


    }

}
