/*
 * Part of the stand-in of the app's server (see StubServer): the partner (合伙人) programme. Applying (kept in
 * partner_applications; the user's is_hhr / hhr_checks answer its state), the partner centre, the income report, the
 * team and the fans (users whose extend_id is the partner's tid), promotion orders (partner_orders: tid is the
 * promoting partner, buyer the fan who bought, state 1 paid / 2 invalid / 3 settled, team_commission the share of the
 * promoter's inviting partner), the goods library and the hero rankings.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class PartnerApi implements StubServer.Module {

    private static final String[] STATES = {"", "已付款", "已失效", "已结算"};

    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        // the application page: picture, video, service phone, what a partner gets
        s.on("appapi/appHhr/index", call -> data("partner_apply"));
        s.on("appapi/appHhr/sqhhr", this::apply);
        s.on("appapi/appHhr/hhrIndex", call -> {
            JSONObject user = partner(call);
            JSONObject data = new JSONObject(true);
            data.put("head_img", str(user, "head_img"));
            data.put("nickname", str(user, "nickname"));
            data.put("Vname", str(user, "vname"));
            data.put("count", String.valueOf(team(user, "0").size() + team(user, "1").size()));
            data.put("xxjc", data("partner_center").getString("xxjc"));
            data.put("question", data("partner_center").getString("question"));
            return data;
        });
        s.on("appapi/appHhr/dl_list", call -> income(partner(call)));
        s.on("appapi/appHhr/myHhr", call -> {
            JSONObject user = partner(call);
            List<JSONObject> left = team(user, "0");
            List<JSONObject> right = team(user, "1");
            List<JSONObject> shown = call.get("is_hhr").equals("1") ? right : left;
            JSONObject data = members(shown, call, m -> sum(only(orders(o -> str(o, "tid").equals(str(m, "tid"))), "1", "3"),
                    "commission"));
            data.put("count", String.valueOf(left.size()));
            data.put("count_right", String.valueOf(right.size()));
            data.put("all_count", String.valueOf(left.size() + right.size()));
            return data;
        });
        s.on("appapi/appHhr/myFan", call -> {
            JSONObject user = call.needUser();
            List<JSONObject> fans = invited(user);
            JSONObject data = members(fans, call, f -> sum(only(orders(o -> str(o, "buyer").equals(str(f, "tid"))
                    && str(o, "tid").equals(str(user, "tid"))), "1", "3"), "commission"));
            data.put("count", String.valueOf(fans.size()));
            return data;
        });
        s.on("appapi/appHhr/myOrder", call -> {
            JSONObject user = partner(call);
            List<JSONObject> mine = orders(o -> str(o, "tid").equals(str(user, "tid")));
            JSONObject data = new JSONObject(true);
            data.put("fsxl", money(sum(only(mine, "1", "3"), "payment")));
            data.put("jjdz", money(sum(only(mine, "1"), "commission")));
            data.put("ljjl", money(sum(only(mine, "3"), "commission")));
            String type = call.get("type");
            List<JSONObject> list = type.equals("1") ? only(mine, "1") : type.equals("2") ? only(mine, "3") : mine;
            data.put("order", orderPage(list, call, null));
            return data;
        });
        s.on("appapi/appHhr/myteamOrder", call -> {
            JSONObject user = partner(call);
            List<JSONObject> all = teamOrders(user);
            JSONObject data = new JSONObject(true);
            data.put("all", String.valueOf(all.size()));
            data.put("yfk", String.valueOf(only(all, "1").size()));
            data.put("ysx", String.valueOf(only(all, "2").size()));
            data.put("yjs", String.valueOf(only(all, "3").size()));
            String type = call.get("type");
            data.put("order", orderPage(type.isEmpty() || type.equals("0") ? all : only(all, type), call, user));
            return data;
        });
        s.on("appapi/appHhr/getCate", call -> s.table("partner_cates"));
        s.on("appapi/appHhr/getGoods", this::goods);
        s.on("appapi/appFamily/teamUserCount", call -> ranking(call, "count"));
        s.on("appapi/appFamily/teamUser", call -> ranking(call, "commission"));
        // the older ranking screen's list (ui.partner.HeroAcrivity)
        s.on("appapi/appHhr/yqFriend", call -> {
            JSONArray rows = new JSONArray();
            for (Object o : ranking(call, "commission")) {
                JSONObject r = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("nickname", r.get("nickname"));
                row.put("head_img", r.get("head_img"));
                row.put("num", r.get("val"));
                row.put("logo", r.get("img"));
                row.put("commission_sum", r.get("commission"));
                rows.add(row);
            }
            return rows;
        });
    }

    /** An application is kept; with reviews on (settings hhr_openCheck "1") it waits, otherwise it is granted. */
    private Object apply(Call call) {
        JSONObject user = call.needUser();
        JSONObject row = new JSONObject(true);
        row.put("tid", str(user, "tid"));
        for (String f : new String[]{"content", "name", "qq", "phone"}) {
            row.put(f, call.need(f));
        }
        if (str(user, "is_hhr").equals("1")) {
            throw new StubServer.Refuse("您已经是合伙人了");
        }
        if (str(user, "hhr_checks").equals("0")) {
            throw new StubServer.Refuse("您的申请正在审核中");
        }
        JSONObject settings = s.db.getJSONObject("settings");
        boolean review = settings != null && "1".equals(settings.getString("hhr_openCheck"));
        row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        row.put("state", review ? "0" : "1");
        s.table("partner_applications").add(row);
        user.put("hhr_checks", review ? "0" : "1");
        if (!review) {
            user.put("is_hhr", "1");
        }
        return new StubServer.Answer(null, review ? "提交成功，请等待审核" : "提交成功，您已成为合伙人");
    }

    /** The logged-in user, who must be a partner. */
    private JSONObject partner(Call call) {
        JSONObject user = call.needUser();
        if (!str(user, "is_hhr").equals("1")) {
            throw new StubServer.Refuse(str(user, "hhr_checks").equals("0") ? "您的申请正在审核中" : "您还不是合伙人");
        }
        return user;
    }

    private JSONObject income(JSONObject user) {
        List<JSONObject> own = only(orders(o -> str(o, "tid").equals(str(user, "tid"))), "1", "3");
        List<JSONObject> team = only(teamOrders(user), "1", "3");
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        JSONObject data = new JSONObject(true);
        data.put("byyg", money(earned(own, team, month, month.plusMonths(1), false)));
        data.put("byjs", money(earned(own, team, month, month.plusMonths(1), true)));
        data.put("syyg", money(earned(own, team, month.minusMonths(1), month, false)));
        data.put("syjs", money(earned(own, team, month.minusMonths(1), month, true)));
        data.put("dlcommission", str(user, "dlcommission").isEmpty() ? "0" : str(user, "dlcommission"));
        data.put("commission_sum", money(sum(only(own, "3"), "commission") + sum(only(team, "3"), "team_commission")));
        data.put("own_sum", money(sum(own, "commission")));
        data.put("team_sum", money(sum(team, "team_commission")));
        JSONArray days = new JSONArray();
        for (LocalDate day : new LocalDate[]{today, today.minusDays(1)}) {
            double mine = sum(between(own, day, day.plusDays(1)), "commission");
            double theirs = sum(between(team, day, day.plusDays(1)), "team_commission");
            JSONObject d = new JSONObject(true);
            d.put("hl_money", money(mine + theirs));
            d.put("money", money(mine));
            d.put("teammoney", money(theirs));
            days.add(d);
        }
        data.put("today_yes", days);
        data.put("tx_url", data("partner_center").getString("tx_url"));
        return data;
    }

    private double earned(List<JSONObject> own, List<JSONObject> team, LocalDate from, LocalDate to, boolean settled) {
        if (settled) {
            own = only(own, "3");
            team = only(team, "3");
        }
        return sum(between(own, from, to), "commission") + sum(between(team, from, to), "team_commission");
    }

    private static List<JSONObject> between(List<JSONObject> orders, LocalDate from, LocalDate to) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : orders) {
            LocalDate d = Instant.ofEpochSecond(Long.parseLong(str(o, "createDate"))).atZone(ZoneId.systemDefault())
                    .toLocalDate();
            if (!d.isBefore(from) && d.isBefore(to)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The users a user invited. */
    private List<JSONObject> invited(JSONObject user) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("users")) {
            if (str((JSONObject) o, "extend_id").equals(str(user, "tid"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** "0": the partners the user invited; "1": the partners those invitees invited. */
    private List<JSONObject> team(JSONObject user, String level) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject direct : invited(user)) {
            for (JSONObject m : level.equals("0") ? List.of(direct) : invited(direct)) {
                if (str(m, "is_hhr").equals("1")) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** A page of members sorted as asked (1/2 registration time up/down, 3/4 commission up/down), and their sum. */
    private JSONObject members(List<JSONObject> users, Call call, java.util.function.ToDoubleFunction<JSONObject> commission) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        double total = 0;
        for (JSONObject u : users) {
            JSONObject row = new JSONObject(true);
            row.put("head_img", str(u, "head_img"));
            row.put("nickname", str(u, "nickname"));
            row.put("reg_time", str(u, "reg_time"));
            row.put("vname", str(u, "vname"));
            double c = commission.applyAsDouble(u);
            row.put("commission", money(c));
            total += c;
            rows.add(row);
        }
        String sort = call.get("sort");
        Comparator<JSONObject> by = sort.equals("3") || sort.equals("4")
                ? Comparator.comparingDouble(r -> Double.parseDouble(r.getString("commission")))
                : Comparator.comparingLong(r -> Long.parseLong(str(r, "reg_time").isEmpty() ? "0" : r.getString("reg_time")));
        rows.sort(sort.equals("2") || sort.equals("4") ? by.reversed() : by);
        JSONObject data = new JSONObject(true);
        data.put("sum", money(total));
        data.put("fan", StubServer.page(rows, call.get("p"), num(call)));
        return data;
    }

    private List<JSONObject> orders(Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : s.table("partner_orders")) {
            if (which.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> Long.parseLong(str(o, "createDate"))).reversed());
        return out;
    }

    /** The orders promoted by the partners the user invited. */
    private List<JSONObject> teamOrders(JSONObject user) {
        List<String> tids = new ArrayList<String>();
        for (JSONObject m : team(user, "0")) {
            tids.add(str(m, "tid"));
        }
        return orders(o -> tids.contains(str(o, "tid")));
    }

    /** A page of orders as the lists read them; for the team's orders, the promoter and the user's share. */
    private JSONArray orderPage(List<JSONObject> orders, Call call, JSONObject teamOf) {
        JSONArray out = new JSONArray();
        for (Object o : StubServer.page(orders, call.get("p"), num(call))) {
            JSONObject order = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            for (String f : new String[]{"orderId", "goods_img", "goodsInfo", "payment", "createDate"}) {
                row.put(f, str(order, f));
            }
            row.put("status", STATES[Integer.parseInt(str(order, "state"))]);
            if (teamOf == null) {
                row.put("commission", str(order, "commission"));
            } else {
                row.put("commission", str(order, "team_commission"));
                JSONObject promoter = s.find("users", "tid", str(order, "tid"));
                row.put("tgNickname", promoter == null ? "" : str(promoter, "nickname"));
            }
            out.add(row);
        }
        return out;
    }

    private static List<JSONObject> only(List<JSONObject> orders, String... states) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : orders) {
            if (List.of(states).contains(str(o, "state"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The goods library, filtered by keyword, category, source and price, sorted as asked, one page. */
    private Object goods(Call call) {
        String keyword = call.get("keyword");
        String cid = call.get("cid");
        String source = call.get("source");
        String from = call.get("start_price");
        String to = call.get("end_price");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : s.table("partner_goods")) {
            JSONObject g = (JSONObject) o;
            double price = Double.parseDouble(str(g, "goods_price"));
            if (str(g, "goods_title").contains(keyword)
                    && (cid.isEmpty() || cid.equals("0") || cid.equals(str(g, "cid")))
                    && (source.isEmpty() || source.equals(str(g, "shop_id")))
                    && (from.isEmpty() || price >= Double.parseDouble(from))
                    && (to.isEmpty() || price <= Double.parseDouble(to))) {
                rows.add(g);
            }
        }
        String sort = call.get("sort");
        if (sort.equals("1")) {
            rows.sort(Comparator.comparingDouble((JSONObject g) -> number(g, "hits")).reversed());
        } else if (sort.equals("2")) {
            rows.sort(Comparator.comparingDouble((JSONObject g) -> number(g, "goods_price")));
        } else if (sort.equals("3")) {
            rows.sort(Comparator.comparingDouble((JSONObject g) -> number(g, "id")).reversed());
        } else if (sort.equals("4")) {
            rows.sort(Comparator.comparingDouble((JSONObject g) -> number(g, "goods_sales")).reversed());
        }
        return StubServer.page(rows, call.get("p"), num(call));
    }

    /** The partners ranked by family size ("count") or by their promotion commission ("commission"). */
    private JSONArray ranking(Call call, String by) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : s.table("users")) {
            JSONObject u = (JSONObject) o;
            if (!str(u, "is_hhr").equals("1")) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("nickname", str(u, "nickname"));
            row.put("head_img", str(u, "head_img"));
            row.put(by, by.equals("count") ? String.valueOf(invited(u).size())
                    : money(sum(only(orders(x -> str(x, "tid").equals(str(u, "tid"))), "1", "3"), "commission")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JSONObject r) -> Double.parseDouble(r.getString(by))).reversed());
        JSONArray medals = s.table("hero_medals");
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("val", String.valueOf(i + 1));
            rows.get(i).put("img", i < medals.size() ? medals.getString(i) : "");
        }
        return StubServer.page(rows, call.get("p"), num(call));
    }

    private JSONObject data(String key) {
        JSONObject data = s.db.getJSONObject(key);
        if (data == null) {
            throw new StubServer.Refuse("暂未开放");
        }
        return data;
    }

    private static int num(Call call) {
        return call.get("num").isEmpty() ? 20 : Integer.parseInt(call.get("num"));
    }

    private static double sum(List<JSONObject> rows, String field) {
        double total = 0;
        for (JSONObject r : rows) {
            total += number(r, field);
        }
        return total;
    }

    private static double number(JSONObject row, String field) {
        return str(row, field).isEmpty() ? 0 : Double.parseDouble(row.getString(field));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String str(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null ? "" : v;
    }
}
