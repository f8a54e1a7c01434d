/*
 * Part of the stand-in of the app's server (see StubServer): search and messages. Hot keywords, the goods search
 * (keyword, sort, price range, Tmall only, coupon only; 10 a page), the Taobao search page for a keyword, and the
 * system notices and the user's own messages.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchApi implements StubServer.Module {

    private static final int PAGE = 10;

    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        s.on("/api/getkeyword", call -> s.table("hot_keywords"));
        s.on("/atbapi/getgoods", this::getgoods);
        // the Taobao search page for a keyword (opened in WebTaobaoActivity)
        s.on("/api/gettaobaoUrl", call -> {
            call.user();
            String keyword = call.need("keyword");
            String page = s.db.getString("taobao_search_url");
            if (page == null) {
                throw new StubServer.Refuse("暂不支持淘宝搜索");
            }
            return page + URLEncoder.encode(keyword, "UTF-8");
        });
        // type 2: system notices (everyone's); type 1: the user's own messages; newest first
        s.on("/api/getMsg", call -> {
            JSONObject user = call.needUser();
            String type = call.need("type");
            if (!type.equals("1") && !type.equals("2")) {
                throw new StubServer.Refuse("消息类型有误");
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Object o : s.table("messages")) {
                JSONObject m = (JSONObject) o;
                if (type.equals(m.getString("type"))
                        && (type.equals("2") || user.getString("tid").equals(m.getString("tid")))) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing((JSONObject m) -> m.getString("time")).reversed());
            return list;
        });
    }

    private Object getgoods(Call call) {
        call.user();
        String keyword = call.need("keyword").trim().toLowerCase();
        String sort = call.need("sort");
        double from = price(call.get("start_price"), 0);
        double to = price(call.get("end_price"), Double.MAX_VALUE);
        boolean tmall = call.get("mall_item").equals("true");
        boolean coupon = call.get("yhq").equals("1");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : s.table("search_goods")) {
            JSONObject g = (JSONObject) o;
            double p = g.getDoubleValue("goods_price");
            if (g.getString("goods_title").toLowerCase().contains(keyword) && p >= from && p <= to
                    && (!tmall || "天猫".equals(g.getString("shop_type"))) && (!coupon || "1".equals(g.getString("yhq")))) {
                found.add(g);
            }
        }
        switch (sort) {
            case "1":
                break;
            case "2":
                found.sort(Comparator.comparingDouble(g -> g.getDoubleValue("goods_price")));
                break;
            case "3":
                found.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("goods_price")).reversed());
                break;
            case "4":
                found.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("fcommission")).reversed());
                break;
            case "6":
                found.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("goods_sales")).reversed());
                break;
            default:
                throw new StubServer.Refuse("排序方式有误");
        }
        return StubServer.page(found, call.need("page_no"), PAGE);
    }

    private static double price(String text, double none) {
        if (text.trim().isEmpty()) {
            return none;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Refuse("价格格式有误");
        }
    }
}
