/*
 * Part of the stand-in of the app's server (see StubServer): the main screen's coupon (优惠券) and super-rebate (超高返)
 * tabs and the shopping-rebate tab's Taobao part. Per channel "type" (2 coupon, 1 super-rebate): the image-text
 * blocks ("tab_tuwen") and the advert ("tab_ggw"); the level-2 categories of a level-1 one ("two_cates", by "pid"); the
 * Taobao part's categories ("taobao_cates"). Their banners (HomeApi's "slides", places 103 and 107), category lists,
 * goods and hot words are answered by HomeApi (getSlides), ChannelApi (getCates, getgoods) and SearchApi (getkeyword).
 */
package com.galtezo.stub;

public class TabApi implements StubServer.Module {

    @Override
    public void register(final StubServer s) {
        // a channel's three image-text blocks
        s.on("appapi/dg_new_jk/tuwen", call -> s.rows("tab_tuwen", "type", call.need("type")));
        // a channel's advert (the caller shows the first)
        s.on("appapi/dg_new_jk/ggw", call -> s.rows("tab_ggw", "type", call.need("type")));
        // the categories of the Taobao part (each searches its keyword)
        s.on("appapi/dg_new_jk/cate", call -> s.table("taobao_cates"));
        // the level-2 categories of a level-1 category
        s.on("appapi/dg_new_jk/two_cate", call -> s.rows("two_cates", "pid", call.need("cid")));
    }
}
