/*
 * Part of the stand-in of the app's server (see StubServer): the home tab, the Me tab, mall rebates and the benefits
 * club. Tables of the data file: "slides" (banners; "place" names the page: "index" for the home, which asks with
 * no place, 105 for mall rebates), "home_icons" and "me_icons" (the quick icons of the home and the Me grid, both from
 * getIcon; the Me page asks with type=wode), "home_pic" (the home's ad picture), "tuwen" (the home's four image-text
 * blocks; activity_time "HH:mm" is the next such time, or epoch seconds), "kuang" (fnuo_id of the hot goods the home
 * offers in a pop-up; the goods come from "goods"), "app_version" (the newest version: version, url, con), "mall_cates"
 * and "malls" (mall rebate categories and malls; a mall's "type" is its category, "0" lists all), "benefits" (the
 * benefits club's pictures). getUserInfo (AccountApi) is answered with the user's figures beside: balance ("wallets")
 * and unsettled / settled rebates ("orders" status 1 / 2).
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class HomeApi implements StubServer.Module {

    @Override
    public void register(final StubServer s) {
        s.on("/api/getSlides", call -> {
            String place = call.get("place").isEmpty() ? "index" : call.get("place");
            return s.rows("slides", "place", place);
        });
        s.on("/api/getIcon", call -> s.table(call.get("type").equals("wode") ? "me_icons" : "home_icons"));
        s.on("/api/getpic", call -> s.table("home_pic"));
        s.on("/api/gettuwen", call -> {
            JSONArray out = new JSONArray();
            for (Object o : s.table("tuwen")) {
                JSONObject t = (JSONObject) ((JSONObject) o).clone();
                String time = t.getString("activity_time");
                if (time != null && time.contains(":")) {
                    LocalDateTime at = LocalDate.now().atTime(LocalTime.parse(time));
                    if (at.isBefore(LocalDateTime.now())) {
                        at = at.plusDays(1);
                    }
                    t.put("activity_time", String.valueOf(at.atZone(ZoneId.systemDefault()).toEpochSecond()));
                }
                out.add(t);
            }
            return out;
        });
        s.on("/api/getkuang", call -> {
            JSONArray out = new JSONArray();
            for (Object o : s.table("kuang")) {
                JSONObject g = s.find("goods", "fnuo_id", ((JSONObject) o).getString("fnuo_id"));
                if (g != null) {
                    out.add(g);
                }
            }
            return out;
        });
        s.on("/api/checkversion", call -> {
            int version = Integer.parseInt(call.need("version"));
            JSONObject newest = s.db.getJSONObject("app_version");
            JSONObject d = new JSONObject(true);
            d.put("is_new", newest != null && newest.getIntValue("version") > version ? "1" : "0");
            d.put("version", newest == null ? String.valueOf(version) : newest.getString("version"));
            d.put("url", newest == null ? "" : newest.getString("url"));
            d.put("con", newest == null ? new JSONArray() : newest.getJSONArray("con"));
            return d;
        });
        final StubServer.Handler[] account = new StubServer.Handler[1];
        account[0] = s.on("/api/getUserInfo", call -> {
            JSONObject d = (JSONObject) account[0].handle(call);
            String tid = call.needUser().getString("tid");
            JSONObject wallet = s.find("wallets", "tid", tid);
            d.put("money", money(wallet == null ? "0" : wallet.getString("money")));
            BigDecimal wait = BigDecimal.ZERO;
            BigDecimal got = BigDecimal.ZERO;
            for (Object o : s.table("orders")) {
                JSONObject r = (JSONObject) o;
                if (tid.equals(r.getString("tid")) && "1".equals(r.getString("status"))) {
                    wait = wait.add(new BigDecimal(r.getString("returnfb")));
                } else if (tid.equals(r.getString("tid")) && "2".equals(r.getString("status"))) {
                    got = got.add(new BigDecimal(r.getString("returnfb")));
                }
            }
            d.put("fanli_wait", money(wait.toPlainString()));
            d.put("fanli_get", money(got.toPlainString()));
            return d;
        });
        s.on("/api/getmallalliancecates", call -> s.table("mall_cates"));
        s.on("/api/getmallalliance", call -> {
            String type = call.get("type");
            String keyword = call.get("keyword").trim();
            List<Object> found = new ArrayList<Object>();
            for (Object o : s.table("malls")) {
                JSONObject m = (JSONObject) o;
                if ((type.isEmpty() || type.equals("0") || type.equals(m.getString("type")))
                        && (keyword.isEmpty() || m.getString("shop_name").contains(keyword))) {
                    found.add(m);
                }
            }
            return StubServer.page(found, call.get("p"), 20);
        });
        s.on("appapi/dg_fls/index", call -> s.table("benefits"));
    }

    private static String money(String value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
