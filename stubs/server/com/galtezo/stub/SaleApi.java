/*
 * Part of the stand-in of the app's server (see StubServer): brand sale (品牌特卖), the day's flash sale (限时抢购) and the
 * goods lists of the home-grid pages, plain and split by the day's time slots (咚咚抢).
 * Tables of the data file: "brands" (dp_id, name, logo, banner, info, returnbili, is_yhq, shop_yhq[], cid, start_time,
 * end_time; its goods are the "goods" rows with its dp_id), "miaosha_title", "miaosha_time" (id, start: "HH:mm" today
 * or epoch seconds; a slot ends where the next begins, the last at midnight), "miaosha_goods" (slot = a slot id),
 * "grid_goods" (type = the page's identifier, cate_id, slot for time-slot pages, and the goods fields).
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SaleApi implements StubServer.Module {

    private static final String BEFORE = "即将开抢";
    private static final String RUNNING = "疯抢中";
    private static final String PAST = "已开抢";

    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        // brands on sale now (sort 1) or coming soon (sort 2), with a preview of their goods when goodslist=1
        s.on("/api/getDp", call -> {
            long now = now();
            boolean coming = call.get("sort").equals("2");
            String cid = call.get("cid");
            List<Object> rows = new ArrayList<Object>();
            for (Object o : s.table("brands")) {
                JSONObject b = (JSONObject) o;
                long start = b.getLongValue("start_time");
                boolean shown = coming ? start > now : start <= now && now < b.getLongValue("end_time");
                if (shown && (cid.isEmpty() || cid.equals(b.getString("cid")))) {
                    rows.add(o);
                }
            }
            String num = call.get("num");
            JSONArray out = new JSONArray();
            for (Object o : StubServer.page(rows, call.get("p"), num.isEmpty() ? 20 : Integer.parseInt(num))) {
                JSONObject b = brand((JSONObject) o);
                if (call.get("goodslist").equals("1")) {
                    JSONArray preview = new JSONArray();
                    for (JSONObject g : brandGoods(b.getString("dp_id"))) {
                        if (preview.size() < 6) {
                            JSONObject one = new JSONObject(true);
                            for (String k : new String[]{"dp_id", "fnuo_id", "goods_img", "goods_title", "goods_price", "yhq"}) {
                                one.put(k, g.getString(k));
                            }
                            one.put("qh_money", g.getString("goods_price"));
                            preview.add(one);
                        }
                    }
                    b.put("shop_goods", preview);
                }
                out.add(b);
            }
            return out;
        });
        // a brand's goods and the brand itself ("shop" beside "data"); other forms of getgoods stay with GoodsApi
        final StubServer.Handler[] plain = new StubServer.Handler[1];
        plain[0] = s.on("/api/getgoods", call -> {
            if (call.get("dp_id").isEmpty() && plain[0] != null) {
                return plain[0].handle(call);
            }
            JSONObject b = s.find("brands", "dp_id", call.need("dp_id"));
            if (b == null) {
                throw new StubServer.Refuse("品牌不存在或活动已结束");
            }
            JSONArray out = new JSONArray();
            for (Object o : StubServer.page(brandGoods(b.getString("dp_id")), call.get("p"), 20)) {
                JSONObject g = new JSONObject(true);
                g.putAll((JSONObject) o);
                g.put("start_time", b.getString("start_time"));
                g.put("end_time", b.getString("end_time"));
                out.add(g);
            }
            JSONObject more = new JSONObject();
            more.put("shop", brand(b));
            return new StubServer.Answer(out, "", more);
        });
        // the day's flash sale: its slots, and the goods of slot t ("0": the running one)
        s.on("appapi/dgmiaosha/index", call -> {
            List<JSONObject> slots = slots();
            JSONObject slot = slot(slots, call.get("t"));
            JSONArray times = new JSONArray();
            for (JSONObject one : slots) {
                JSONObject t = new JSONObject(true);
                t.put("time", one.getString("time"));
                t.put("end_time", one.getString("end_time"));
                t.put("str", one.getString("str"));
                times.add(t);
            }
            JSONArray goods = new JSONArray();
            for (Object o : s.table("miaosha_goods")) {
                JSONObject g = (JSONObject) o;
                if (slot != null && slot.getString("id").equals(g.getString("slot"))) {
                    JSONObject one = new JSONObject(true);
                    one.putAll(g);
                    one.put("time", slot.getString("time"));
                    one.put("str", slot.getString("str"));
                    one.put("is_start", slot.getString("str").equals(BEFORE) ? "0" : "1");
                    goods.add(one);
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("app_miaosha_title2", s.db.getString("miaosha_title"));
            d.put("app_miaosha_time", times);
            d.put("goods", goods);
            return d;
        });
        // the day's slots of a time-slot page (咚咚抢), the running one checked
        s.on("appapi/ddq/index", call -> {
            call.need("type");
            JSONArray out = new JSONArray();
            for (JSONObject one : slots()) {
                JSONObject d = new JSONObject(true);
                d.put("date", one.getString("time"));
                d.put("str", one.getString("str"));
                d.put("check", one.getString("str").equals(RUNNING) ? "1" : "0");
                out.add(d);
            }
            return out;
        });
        // a home-grid page's goods: by page type, category, sort; or those of one time slot
        s.on("appapi/getgoods/getgoods", call -> {
            String type = call.need("type");
            String cid = call.get("cid");
            String time = call.get("time");
            JSONObject slot = time.isEmpty() ? null : slot(slots(), time);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : s.table("grid_goods")) {
                JSONObject g = (JSONObject) o;
                if (type.equals(g.getString("type")) && (cid.isEmpty() || cid.equals(g.getString("cate_id")))
                        && (slot == null || slot.getString("id").equals(g.getString("slot")))) {
                    JSONObject one = new JSONObject(true);
                    one.putAll(g);
                    if (slot != null) {
                        one.put("str_status", slot.getString("str").equals(BEFORE) ? "1"
                                : "1".equals(g.getString("is_qiangguang")) ? "2" : "0");
                    }
                    rows.add(one);
                }
            }
            String sort = call.get("sort");
            if (sort.equals("2")) {
                rows.sort(by("goods_sales").reversed());
            } else if (sort.equals("3")) {
                rows.sort(by("goods_price"));
            } else if (sort.equals("4")) {
                rows.sort(by("id").reversed());
            } else if (sort.equals("5")) {
                rows.sort(by("fcommission").reversed());
            } else if (sort.equals("6")) {
                rows.sort(by("yhq_num").reversed());
            }
            return StubServer.page(rows, call.get("p"), 10);
        });
    }

    /** A brand as the app reads it: coupons always a list, and whether its sale began today. */
    private JSONObject brand(JSONObject row) {
        JSONObject b = new JSONObject(true);
        b.putAll(row);
        if (b.getJSONArray("shop_yhq") == null) {
            b.put("shop_yhq", new JSONArray());
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        b.put("day_new", row.getLongValue("start_time") >= today ? "1" : "0");
        return b;
    }

    private List<JSONObject> brandGoods(String dpId) {
        return s.rows("goods", "dp_id", dpId);
    }

    /** The day's slots with their label, end and state. */
    private List<JSONObject> slots() {
        long now = now();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("miaosha_time")) {
            JSONObject row = (JSONObject) o;
            String start = row.getString("start");
            long at = start.contains(":")
                    ? LocalDate.now().atTime(LocalTime.parse(start)).atZone(ZoneId.systemDefault()).toEpochSecond()
                    : Long.parseLong(start);
            JSONObject slot = new JSONObject(true);
            slot.put("id", row.getString("id"));
            slot.put("start", at);
            slot.put("time", DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
                    .format(Instant.ofEpochSecond(at)));
            out.add(slot);
        }
        out.sort(Comparator.comparingLong(o -> o.getLongValue("start")));
        for (int i = 0; i < out.size(); i++) {
            JSONObject slot = out.get(i);
            long start = slot.getLongValue("start");
            long end = i + 1 < out.size() ? out.get(i + 1).getLongValue("start")
                    : Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate().plusDays(1)
                    .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            slot.put("end_time", String.valueOf(end));
            slot.put("str", now < start ? BEFORE : now < end ? RUNNING : PAST);
        }
        return out;
    }

    /** The slot a label names; "0" or "" the running one (else the first); an unknown label is refused. */
    private static JSONObject slot(List<JSONObject> slots, String label) {
        if (label.isEmpty() || label.equals("0")) {
            for (JSONObject one : slots) {
                if (one.getString("str").equals(RUNNING)) {
                    return one;
                }
            }
            return slots.isEmpty() ? null : slots.get(0);
        }
        for (JSONObject one : slots) {
            if (one.getString("time").equals(label)) {
                return one;
            }
        }
        throw new StubServer.Refuse("没有这个场次");
    }

    private static Comparator<JSONObject> by(String field) {
        return Comparator.comparingDouble(o -> o.getDoubleValue(field));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
