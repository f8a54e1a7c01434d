/*
 * Part of the stand-in of the app's server (see StubServer): goods detail, recommendations, favourites, footprints,
 * coupon clicks, sharing and the shop page.
 * Tables of the data file: "goods" (one row per goods, with imgArr/detailArr/dp_id/cate_id/tkl), "shops" (dp_id, name,
 * logo, shop_type_img, type, fs[]), and per user (by the user row's "tid"): "mylike", "footmark", "yhq_clicks",
 * "tb_track".
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class GoodsApi implements StubServer.Module {

    private static final String[] SHOP_TYPES = {"", "淘宝", "天猫", "京东"};

    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        // goods detail: pictures, prices, coupon, similar goods, the shop, and whether the user keeps it
        s.on("appapi/newgoods_detail/index", call -> {
            JSONObject g = goods(call.need("fnuo_id"));
            JSONObject user = call.user();
            JSONObject d = view(g, user);
            JSONArray similar = new JSONArray();
            for (Object o : s.table("goods")) {
                JSONObject other = (JSONObject) o;
                if (other != g && similar.size() < 10 && eq(other.getString("cate_id"), g.getString("cate_id"))) {
                    similar.add(view(other, user));
                }
            }
            d.put("xggoodsArr", similar);
            JSONObject shop = s.find("shops", "dp_id", g.getString("dp_id"));
            d.put("is_store", shop == null ? "0" : "1");
            if (shop != null) {
                d.put("dpArr", shop);
            }
            return d;
        });
        // the ticker: the latest other user who took this goods' coupon
        s.on("appapi/newgoods_detail/lqss", call -> {
            String fnuoId = call.need("fnuo_id");
            JSONObject me = call.user();
            JSONObject out = new JSONObject(true);
            out.put("str", "");
            out.put("head_img", "");
            JSONArray clicks = s.table("yhq_clicks");
            for (int i = clicks.size() - 1; i >= 0; i--) {
                JSONObject c = clicks.getJSONObject(i);
                JSONObject who = s.find("users", "tid", c.getString("uid"));
                if (c.getString("fnuo_id").equals(fnuoId) && who != null && (me == null || who != me)) {
                    out.put("str", name(who) + " 刚刚领券购买了");
                    out.put("head_img", who.getString("head_img"));
                    break;
                }
            }
            return out;
        });
        // a coupon click, kept for the ticker
        s.on("appapi/newgoods_detail/click_yhq", call -> {
            JSONObject g = goods(call.need("fnuo_id"));
            JSONObject user = call.user();
            JSONObject c = new JSONObject(true);
            c.put("uid", user == null ? "" : user.getString("tid"));
            c.put("fnuo_id", g.getString("fnuo_id"));
            c.put("time", now());
            s.table("yhq_clicks").add(c);
            return new JSONObject();
        });
        // recommended goods (the first page; getgoods gives the following ones)
        s.on("appapi/tj_goods/", call -> list(s.table("goods"), call));
        s.on("/api/getgoods", call -> list(s.table("goods"), call));
        // the shop page
        s.on("appapi/newgoods_detail/dp_index", call -> {
            JSONObject shop = s.find("shops", "dp_id", call.need("dp_id"));
            if (shop == null) {
                throw new StubServer.Refuse("店铺不存在");
            }
            return shop;
        });
        s.on("appapi/newgoods_detail/dp_goods", call -> {
            return list(s.rows("goods", "dp_id", call.need("dp_id")), call);
        });
        // favourites
        s.on("/api/addmylike", call -> {
            JSONObject user = call.needUser();
            JSONObject g = goodsById(call.need("goodsid"));
            if (mine("mylike", user, g) != null) {
                throw new StubServer.Refuse("已经收藏过了");
            }
            s.table("mylike").add(row(user, g));
            return new StubServer.Answer(new JSONObject(), "收藏成功");
        });
        s.on("/api/deletemylike", call -> {
            JSONObject user = call.needUser();
            JSONObject g = goodsById(call.need("goodsid"));
            JSONObject like = mine("mylike", user, g);
            if (like == null) {
                throw new StubServer.Refuse("还没有收藏这件商品");
            }
            s.table("mylike").remove(like);
            return new StubServer.Answer(new JSONObject(), "取消成功");
        });
        // footprints: one per goods, the latest visit last
        s.on("/api/addfootmark", call -> {
            JSONObject user = call.needUser();
            JSONObject g = goodsById(call.need("goodsid"));
            JSONObject old = mine("footmark", user, g);
            if (old != null) {
                s.table("footmark").remove(old);
            }
            s.table("footmark").add(row(user, g));
            return new JSONObject();
        });
        // after a Taobao trade: follow the buyer's Taobao orders for the rebate
        s.on("appapi/jsorder/html", call -> {
            JSONObject user = call.needUser();
            String oid = call.get("oid");
            if (oid.isEmpty()) {
                throw new StubServer.Refuse("请先授权淘宝账号");
            }
            JSONObject t = new JSONObject(true);
            t.put("uid", user.getString("tid"));
            t.put("oid", oid);
            t.put("fnuo_id", call.get("fnuo_id"));
            t.put("time", now());
            s.table("tb_track").add(t);
            return new JSONObject();
        });
        // share text: the Taobao password (淘口令) of the goods, its title and pictures
        s.on("appapi/fenxiang/", call -> {
            JSONObject g = goods(call.need("fnuo_id"));
            if (isEmpty(g.getString("tkl"))) {
                throw new StubServer.Refuse("该商品暂不支持分享");
            }
            JSONObject d = new JSONObject(true);
            d.put("str1", "【" + g.getString("goods_title") + "】原价￥" + g.getString("goods_cost_price")
                    + "，券后￥" + g.getString("goods_price"));
            d.put("str2", "复制这条信息" + g.getString("tkl") + "，打开【手机淘宝】即可查看");
            d.put("title1", g.getString("goods_title"));
            d.put("title2", "券后价￥" + g.getString("goods_price"));
            d.put("goods_img", g.getString("goods_img"));
            // This link is under the reserved .example domain, which never resolves, so it opens
            // nothing.
            d.put("url", "http://www.shop.example/?mod=wap&act=goods&fnuo_id=" + g.getString("fnuo_id"));
            JSONArray imgs = new JSONArray();
            for (Object img : g.getJSONArray("imgArr")) {
                JSONObject one = new JSONObject();
                one.put("goods_img", img);
                imgs.add(one);
            }
            d.put("imgs", imgs);
            return d;
        });
    }

    /** A goods by its fnuo_id, or by its item link where the app hands that instead (the flash sale, JD goods). */
    private JSONObject goods(String fnuoId) {
        JSONObject g = s.find("goods", "fnuo_id", fnuoId);
        if (g == null) {
            g = s.find("goods", "fnuo_url", fnuoId);
        }
        if (g == null) {
            throw new StubServer.Refuse("商品不存在或已下架");
        }
        return g;
    }

    private JSONObject goodsById(String id) {
        JSONObject g = s.find("goods", "id", id);
        if (g == null) {
            throw new StubServer.Refuse("商品不存在或已下架");
        }
        return g;
    }

    /** A goods row as the app reads it: with its shop type and whether the user keeps it. */
    private JSONObject view(JSONObject g, JSONObject user) {
        JSONObject d = new JSONObject(true);
        d.putAll(g);
        int shop = Integer.parseInt(g.getString("shop_id"));
        d.put("shop_type", shop < SHOP_TYPES.length ? SHOP_TYPES[shop] : "");
        d.put("is_mylike", user != null && mine("mylike", user, g) != null ? "1" : "0");
        return d;
    }

    private JSONArray list(List<?> rows, Call call) throws Exception {
        JSONObject user = call.user();
        String num = call.get("num");
        JSONArray page = StubServer.page(rows, call.get("p"), num.isEmpty() ? 20 : Integer.parseInt(num));
        JSONArray out = new JSONArray();
        for (Object o : page) {
            out.add(view((JSONObject) o, user));
        }
        return out;
    }

    private JSONObject mine(String table, JSONObject user, JSONObject g) {
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            if (eq(r.getString("uid"), user.getString("tid")) && eq(r.getString("goodsid"), g.getString("id"))) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject row(JSONObject user, JSONObject g) {
        JSONObject r = new JSONObject(true);
        r.put("uid", user.getString("tid"));
        r.put("goodsid", g.getString("id"));
        r.put("fnuo_id", g.getString("fnuo_id"));
        r.put("time", now());
        return r;
    }

    private static String name(JSONObject user) {
        if (!isEmpty(user.getString("nickname"))) {
            return user.getString("nickname");
        }
        String phone = user.getString("phone");
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "有用户";
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
