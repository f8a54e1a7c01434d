/*
 * Part of the stand-in of the app's server (see StubServer): the main screen's coupon (优惠券) and super-rebate (超高返)
 * tabs and the shopping-rebate tab's Taobao part (#14). Per channel "type" (2 coupon, 1 super-rebate): the image-text
 * blocks ("tuwen") and the advert ("ggw"); the level-2 categories of a level-1 one ("two_cates", by "pid"); the Taobao
 * part's categories ("taobao_cates"); the channels' banners ("tab_slides", by place). Their category lists, goods and
 * hot words are answered by ChannelApi (getCates, getgoods) and SearchApi (getkeyword).
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class TabApi implements StubServer.Module {

    @Override
    public void register(final StubServer s) {
        // a channel's three image-text blocks
        s.on("appapi/dg_new_jk/tuwen", call -> byType(s, "tuwen", call.need("type")));
        // a channel's advert (the caller shows the first)
        s.on("appapi/dg_new_jk/ggw", call -> byType(s, "ggw", call.need("type")));
        // the categories of the Taobao part (each searches its keyword)
        s.on("appapi/dg_new_jk/cate", call -> s.table("taobao_cates"));
        // the level-2 categories of a level-1 category
        s.on("appapi/dg_new_jk/two_cate", call -> {
            String cid = call.need("cid");
            JSONArray out = new JSONArray();
            for (Object o : s.table("two_cates")) {
                if (cid.equals(((JSONObject) o).getString("pid"))) {
                    out.add(o);
                }
            }
            return out;
        });
        // the banners of one place; places this data has none for stay with the module before this one
        final StubServer.Handler[] before = new StubServer.Handler[1];
        before[0] = s.on("/api/getSlides", call -> {
            JSONObject places = s.db.getJSONObject("tab_slides");
            JSONArray slides = places == null ? null : places.getJSONArray(call.get("place"));
            if (slides == null && before[0] != null) {
                return before[0].handle(call);
            }
            return slides == null ? new JSONArray() : slides;
        });
    }

    /** The rows of one channel type under a top-level object {"1": [...], "2": [...]}; none for an unknown type. */
    private static JSONArray byType(StubServer s, String key, String type) {
        JSONObject types = s.db.getJSONObject(key);
        JSONArray rows = types == null ? null : types.getJSONArray(type);
        return rows == null ? new JSONArray() : rows;
    }
}
