/*
 * Part of the stand-in of the app's server (see StubServer): goods channels. The category lists (getCates, by category
 * set "type") and the goods lists (getgoods: channel "type", category "cid", keyword, price range price1..price2,
 * sort, page p of num goods) over the data file's "cates" and "goods".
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
        s.on("/api/getgoods", call -> {
            call.user();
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
                        && (cid.isEmpty() || cid.equals("0") || cid.equals(g.getString("cate_id")))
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
                    found.sort(Comparator.comparing((JSONObject g) -> g.getString("start_time")).reversed());
                    break;
                case "5": // 价格（筛选页）
                case "6": // 价格从低到高
                    found.sort(byPrice);
                    break;
                default: // 综合：数据原有顺序
            }
            String num = call.get("num");
            return StubServer.page(found, call.get("p"), num.isEmpty() ? 20 : Integer.parseInt(num));
        });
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
