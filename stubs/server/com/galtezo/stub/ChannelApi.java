/*
 * Part of the stand-in of the app's server (see StubServer): goods channels. The category lists (getCates, by
 * category set "type") and the channel forms of getgoods (channel "type", category "cid", keyword, price range
 * price1..price2, sort, page p of num goods) over the data file's "cates" and "goods" (a goods row lists its channels in
 * "channels"; a level-1 category also holds the goods of its level-2 ones, TabApi's "two_cates"). The other forms
 * of getgoods (a brand's dp_id, or the plain list) stay with the modules before this one.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ChannelApi implements StubServer.Module {

    @Override
    public void register(final StubServer s) {
        // the categories of one set: {"cates": {"3": [{id, category_name, ...}], ...}}; an unknown set has none
        s.on("/api/getCates", call -> {
            String type = call.need("type");
            JSONObject sets = s.db.getJSONObject("cates");
            JSONArray cates = sets == null ? null : sets.getJSONArray(type);
            return cates == null ? new JSONArray() : cates;
        });
        final StubServer.Handler[] plain = new StubServer.Handler[1];
        plain[0] = s.on("/api/getgoods", call -> {
            if (plain[0] != null && (!call.get("dp_id").isEmpty() || !channelCall(call))) {
                return plain[0].handle(call);
            }
            JSONObject user = call.user();
            String type = call.get("type");
            String cid = call.get("cid");
            String keyword = call.get("keyword").trim();
            Double low = price(call.get("price1"));
            Double high = price(call.get("price2"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.table("goods")) {
                JSONObject g = (JSONObject) o;
                JSONArray channels = g.getJSONArray("channels");
                double price = g.getDoubleValue("goods_price");
                if ((type.isEmpty() || channels != null && channels.contains(type))
                        && (cid.isEmpty() || cid.equals("0") || cid.equals(g.getString("cate_id"))
                            || cid.equals(parent(s, g.getString("cate_id"))))
                        && (keyword.isEmpty() || g.getString("goods_title").contains(keyword))
                        && (low == null || price >= low) && (high == null || price <= high)) {
                    found.add(g);
                }
            }
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(g -> g.getDoubleValue("goods_price"));
            switch (call.get("sort")) {
                case "2": // 销量
                    found.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("goods_sales")).reversed());
                    break;
                case "3": // 价格从高到低
                    found.sort(byPrice.reversed());
                    break;
                case "4": // 最新
                    found.sort(Comparator.comparing((JSONObject g) -> String.valueOf(g.getString("start_time")))
                            .reversed());
                    break;
                case "5": // 价格（筛选页）
                case "6": // 价格从低到高
                    found.sort(byPrice);
                    break;
                default: // 综合：数据原有顺序
            }
            String num = call.get("num");
            JSONArray out = new JSONArray();
            for (Object g : StubServer.page(found, call.get("p"), num.isEmpty() ? 20 : Integer.parseInt(num))) {
                out.add(view((JSONObject) g, user, s));
            }
            return out;
        });
    }

    /** A call that asks for part of the goods: by channel, category, keyword, price or an order. */
    private static boolean channelCall(Call call) {
        for (String name : new String[]{"type", "cid", "keyword", "price1", "price2"}) {
            if (!call.get(name).trim().isEmpty()) {
                return true;
            }
        }
        return !call.get("sort").isEmpty() && !call.get("sort").equals("1");
    }

    /** A goods row as the lists read it, with whether the user keeps it (GoodsApi's "mylike" rows). */
    private static JSONObject view(JSONObject g, JSONObject user, StubServer s) {
        JSONObject d = new JSONObject(true);
        d.putAll(g);
        d.put("is_mylike", "0");
        for (Object o : s.table("mylike")) {
            JSONObject like = (JSONObject) o;
            if (user != null && like.getString("uid").equals(user.getString("tid"))
                    && like.getString("goodsid").equals(g.getString("id"))) {
                d.put("is_mylike", "1");
            }
        }
        return d;
    }

    /** The level-1 category of a level-2 one (TabApi's "two_cates"), or null. */
    private static String parent(StubServer s, String cateId) {
        JSONObject two = s.find("two_cates", "id", cateId);
        return two == null ? null : two.getString("pid");
    }

    /** A price bound the user typed; empty means none. */
    private static Double price(String text) {
        if (text.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Refuse("请输入正确的价格");
        }
    }
}
