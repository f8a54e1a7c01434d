package com.galtezo.www.utils;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galtezo.www.MainActivity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's identifiers, asked of Jump2Activity from the main screen as its grids, banners and blocks do. */
@RunWith(RobolectricTestRunner.class)
public class Jump2ActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server("home.json");
        SPUtils.setPrefString(app, "token", "tok-red");
        main = startMain();
    }

    /** The screen an identifier starts: a declared activity of this class, with these extras (name, value...). */
    private static void reaches(Class<? extends Activity> cls, String... extras) {
        Intent intent = nextStarted();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(cls.getSimpleName() + " " + extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private void jump(String identifier, String... parameter) {
        Jump2Activity.jumpMethod(main, identifier, parameter);
    }

    private void channel(String identifier, String typeOne, String typeTwo) {
        jump(identifier, "频道");
        reaches(HighReturnNewActivity.class, "title", "频道", "type_one", typeOne, "type_two", typeTwo, "item", "0");
    }

    @Test
    public void eachIdentifierReachesItsScreenWithTheExtrasItReads() {
        String[][] plain = {{"pub_pinpaitemai"}, {"pub_yaoyiyao"}, {"pub_xianshiqianggou"}, {"pub_zhangdan"},
                {"pub_wodeshoucang"}, {"pub_wodezuji"}, {"pub_kefuzhongxin"}, {"pub_yaojiangjilu"},
                {"pub_zhaohuidingdan"}, {"pub_fulishe"}, {"pub_haibao"}, {"pub_shouyibaobiao"}, {"pub_wodefensi"},
                {"pub_fenxiangdingdan"}};
        Class<?>[] screens = {BrandNewActivity.class, ShakeActivity.class, LimitTimeActivity.class, BillActivity.class,
                MyFavoriteActivity.class, HisBabyActivity.class, ServiceActivity.class, ShakeHisActivity.class,
                BindingOrderActivity.class, BenefitsActivity.class, PosterActivity.class, StatementIncomeActivity.class,
                MeFansActivity.class, MeFansActivity.class};
        for (int i = 0; i < plain.length; i++) {
            jump(plain[i][0]);
            reaches(screens[i].asSubclass(Activity.class));
        }
        channel("pub_jiukuaijiu", "1", "2");
        channel("pub_ershiyuanfengding", "9", "7");
        channel("pub_baicaiguan", "3", "27");
        channel("pub_jinrishangxin", "3", "28");
        channel("pub_lingquangou", "3", "11");
        jump("pub_jingdongshangpin", "京东", "");
        reaches(JDActivity.class, "title", "京东", "type_one", "3", "type_two", "29", "item", "0");
        jump("pub_shangchengfanli", "商城返利");
        reaches(MallReturnActivity.class);
        jump("pub_shangpinku", "商品库");
        reaches(PartnerGoodsFromMeActivity.class, "title", "商品库");
        jump("pub_xuanzheshangpin", "556");
        reaches(GoodsNewDetailActivity.class, "fnuo_id", "556");

        // web pages: the given address, else the Me tab's
        for (String id : new String[]{"pub_wailian", "pub_taobaogouwuche", "pub_jingdonggouwuche", "pub_qiandao",
                "pub_qianghongbao"}) {
            jump(id, "http://www.shop.example/?mod=wap&act=" + id);
            reaches(WebActivity.class, "url", "http://www.shop.example/?mod=wap&act=" + id);
        }
        jump("pub_qiandao", "");
        reaches(WebActivity.class, "url", MeFragment.qdurl);
        jump("pub_qianghongbao", "");
        reaches(WebActivity.class, "url", MeFragment.qhburl);
        jump("pub_guanyuwomen");
        reaches(WebActivity.class, "url", MeFragment.gywm);
        jump("pub_jifenshangcheng");
        reaches(WebActivity.class, "url", "https://www.shop.example/?mod=wap&act=paybalance&ctrl=integral&token=tok-red");
        Jump2Activity.jumpMethod((Activity) main, "pub_shengshixiandailizhongxin", "http://www.shop.example/?act=dl");
        reaches(WebActivity.class, "url", "http://www.shop.example/?act=dl");

        // the third-level pages by view_type
        Jump2Activity.jumpMethodViewType(main, "0", "男装", "pub_nanzhuang", "http://www.shop.example/img/nz.png", "男装精选");
        reaches(ViewTypeZeroActivity.class, "title", "男装", "type_two", "pub_nanzhuang",
                "goodslist_img", "http://www.shop.example/img/nz.png", "goodslist_str", "男装精选");
        Jump2Activity.jumpMethodViewType(main, "1", "帽子", "pub_xiemao", "", "");
        reaches(ViewTypeFristActivity.class, "title", "帽子", "type_two", "pub_xiemao", "item", "0");
        Jump2Activity.jumpMethodViewType(main, "2", "咚咚抢", "pub_ddq", "", "");
        reaches(ViewTypeSecondActivity.class, "title", "咚咚抢", "type", "pub_ddq");
        Jump2Activity.jumpMethodViewType(main, "3", "好货", "3", "27", "0");
        reaches(HighReturnNewActivity.class, "title", "好货", "type_one", "3", "type_two", "27", "item", "0");

        // the bottom tabs: 优惠券 and 超高返 are shown in place, no screen opens
        jump("pub_chaogaofan");
        settle();
        assertNull(nextStarted());
        assertTrue(MainActivity.objectBottom[2].isAdded() && !MainActivity.objectBottom[2].isHidden());
        assertTrue(MainActivity.objectBottom[0].isHidden());
        jump("pub_youhuiquan");
        settle();
        assertTrue(MainActivity.objectBottom[1].isAdded() && !MainActivity.objectBottom[1].isHidden());
    }

    @Test
    public void memberFlagsChooseTheProgrammeScreens() {
        // agent centre: an agent, or the state of the application (dl_checks)
        String[][] agent = {{"1", ""}, {"0", "0"}, {"0", "1"}, {"0", "2"}, {"0", "3"}};
        Class<?>[] agentScreens = {AgentActivity.class, ApplicationWaitActivity.class, AgentActivity.class,
                ApplicationFailActivity.class, ApplicationAgentActivity.class};
        for (int i = 0; i < agent.length; i++) {
            SPUtils.setPrefString(app, "is_agent", agent[i][0]);
            SPUtils.setPrefString(app, "dl_checks", agent[i][1]);
            jump("pub_dailizhongxin");
            reaches(agentScreens[i].asSubclass(Activity.class));
        }
        // partner centre: applying needs no review (hhr_openCheck 0), or is reviewed (1)
        SPUtils.setPrefString(app, "hhr_openCheck", "0");
        SPUtils.setPrefString(app, "is_hhr", "0");
        jump("pub_hehuorenzhongxin");
        reaches(ApplicationPartnerActivity.class);
        SPUtils.setPrefString(app, "is_hhr", "1");
        jump("pub_hehuorenzhongxin");
        reaches(PartnerCenterActivity.class);
        SPUtils.setPrefString(app, "hhr_openCheck", "1");
        SPUtils.setPrefString(app, "hhr_checks", "0");
        jump("pub_hehuorenzhongxin");
        assertEquals("您的申请正在审核中!", toast());
        assertNull(nextStarted());
        SPUtils.setPrefString(app, "hhr_checks", "2");
        jump("pub_hehuorenzhongxin");
        assertEquals("您的申请审核失败，请重新提交!", toast());
        reaches(ApplicationPartnerActivity.class);
        // inviting and distributing are open to all when vip_extend_onoff is 0, else they ask for VIP first
        SPUtils.setPrefString(app, "vip_extend_onoff", "0");
        jump("pub_yaoqinghaoyou");
        reaches(InviteActivity.class);
        jump("pub_fenxiaozhongxin");
        reaches(DistributionActivity.class);
        SPUtils.setPrefString(app, "vip_extend_onoff", "1");
        jump("pub_yaoqinghaoyou");
        reaches(VipActivity.class);
        jump("pub_fenxiaozhongxin");
        reaches(VipActivity.class);
    }
}
