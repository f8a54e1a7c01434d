/*
 * Part of the stand-in of the app's server (see StubServer): the agent programme (applying for an agent level and
 * paying for it, the agent centre's earnings and orders), the three-level distribution team, posters, the invitation
 * QR code, and inviting friends (counts, ranking, share texts).
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the agent and invitation handlers on the StubServer, reading fixed content from db
 * objects (agency, invite, share_info) and rows through s.table, s.find and s.rows. The referral
 * tree is only each user's extend_id field: invitees(tid) are the users whose extend_id is tid,
 * and team, ranking and yqFriend count and list through it. apply appends to agent_applications
 * and makes the user an agent only when the level's price is zero. centre and dl_order need
 * is_agent or dl_checks of "1" and read agent_orders by tid. centre leaves out INVALID orders and
 * sums by the server's local date. Lists are paged 20 a page by StubServer.page.
 */
public class AgentApi implements StubServer.Module {

    private static final String INVALID = "订单失效";
    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        // the agent levels on sale and the benefits page
        s.on("new_share/agency/index", call -> {
            call.needUser();
            JSONObject data = (JSONObject) s.db.getJSONObject("agency").clone();
            data.remove("tx_url");
            data.put("dl_list", s.table("agent_levels"));
            return data;
        });
        s.on("appapi/dg_payment/payment_dl", this::apply);
        s.on("new_share/agency/dl_list", this::centre);
        s.on("new_share/agency/dl_order", call -> {
            JSONObject user = agent(call);
            List<JSONObject> mine = ordersOf(user);
            mine.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createDate")).reversed());
            JSONArray page = StubServer.page(mine, call.get("p"), 20);
            for (int i = 0; i < page.size(); i++) {
                JSONObject row = (JSONObject) page.getJSONObject(i).clone();
                row.remove("tid");
                page.set(i, row);
            }
            return page;
        });
        s.on("/fxapi/qdcy", this::team);
        s.on("new_share/invite_friend/haibao", call -> {
            call.needUser();
            return s.table("posters");
        });
        // the user's invitation QR code (with a goods' id: the goods' share picture carrying the code)
        s.on("appapi/appHhr/ercode", call -> {
            JSONObject user = call.needUser();
            String goods = call.get("fnuo_id");
            JSONObject data = new JSONObject();
            data.put("img", "http://www.shop.example/img/ercode_" + user.getString("tid")
                    + (goods.isEmpty() ? "" : "_" + goods) + ".png");
            return data;
        });
        s.on("appapi/yqhy/yqFriend", call -> {
            JSONObject user = call.needUser();
            JSONObject invite = s.db.getJSONObject("invite");
            JSONObject data = share(user);
            for (String f : new String[]{"invite_bj", "next_invite_bj", "xr_hb", "str5", "zq_url"}) {
                data.put(f, invite.getString(f));
            }
            List<JSONObject> friends = invitees(user.getString("tid"));
            int red = 0;
            for (JSONObject f : friends) {
                red += "1".equals(f.getString("xrhb")) ? 1 : 0;
            }
            data.put("tgid", user.getString("tid"));
            data.put("yqcount", String.valueOf(friends.size()));
            data.put("hbcount", String.valueOf(red));
            data.put("flmoney", money(user.getString("yq_money")));
            return data;
        });
        s.on("mlt/xrfl/yqFriend", call -> share(call.needUser()));
        s.on("appapi/yqhy/phb", this::ranking);
        // the latest invitation, for the scrolling line
        s.on("mlt/xrfl/yqdt", call -> {
            call.user();
            JSONObject latest = null;
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                if (!str(u, "extend_id").isEmpty()
                        && (latest == null || u.getLongValue("reg_time") > latest.getLongValue("reg_time"))) {
                    latest = u;
                }
            }
            JSONObject data = new JSONObject();
            JSONObject inviter = latest == null ? null : s.find("users", "tid", latest.getString("extend_id"));
            data.put("str", inviter == null ? "" : inviter.getString("nickname") + " 刚刚邀请了好友 "
                    + latest.getString("nickname"));
            return data;
        });
        s.on("/api/getShareInfo", call -> {
            JSONObject info = s.db.getJSONObject("share_info");
            if (info == null) {
                throw new StubServer.Refuse("暂无分享内容");
            }
            return info;
        });
    }

    /** Buying an agent level: a free level makes the user an agent at once; a paid one waits for its payment. */
    private Object apply(Call call) {
        JSONObject user = call.needUser();
        JSONObject level = s.find("agent_levels", "id", call.need("id"));
        if (level == null) {
            throw new StubServer.Refuse("请选择正确的代理等级");
        }
        if ("0".equals(user.getString("dl_checks"))) {
            throw new StubServer.Refuse("您的代理申请正在审核中，请耐心等待");
        }
        JSONArray applications = s.table("agent_applications");
        JSONObject app = new JSONObject(true);
        app.put("oid", "DL" + (10001 + applications.size()));
        app.put("tid", user.getString("tid"));
        app.put("level", level.getString("id"));
        app.put("price", level.getString("price"));
        applications.add(app);
        JSONObject data = new JSONObject();
        if (new BigDecimal(level.getString("price")).signum() == 0) {
            app.put("state", "已开通");
            user.put("is_agent", "1");
            user.put("dl_checks", "1");
            data.put("code", "免费");
        } else {
            // an Alipay order; the agent is opened when Alipay tells the server the order was paid
            app.put("state", "待支付");
            data.put("code", "app_id=2017000000000000&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                    + app.getString("oid") + "\",\"total_amount\":\"" + level.getString("price")
                    + "\",\"subject\":\"" + level.getString("title") + "\"}");
        }
        return data;
    }

    /** The agent centre: balance, this and last month's estimate, today's and yesterday's orders. */
    private Object centre(Call call) {
        JSONObject user = agent(call);
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        YearMonth month = YearMonth.from(today);
        BigDecimal thisMonth = BigDecimal.ZERO;
        BigDecimal lastMonth = BigDecimal.ZERO;
        BigDecimal[][] days = new BigDecimal[2][3];
        for (BigDecimal[] d : days) {
            Arrays.fill(d, BigDecimal.ZERO);
        }
        for (JSONObject o : ordersOf(user)) {
            if (INVALID.equals(o.getString("status"))) {
                continue;
            }
            LocalDate day = Instant.ofEpochSecond(o.getLongValue("createDate")).atZone(zone).toLocalDate();
            BigDecimal commission = new BigDecimal(o.getString("commission"));
            if (YearMonth.from(day).equals(month)) {
                thisMonth = thisMonth.add(commission);
            } else if (YearMonth.from(day).equals(month.minusMonths(1))) {
                lastMonth = lastMonth.add(commission);
            }
            int i = day.equals(today) ? 0 : day.equals(today.minusDays(1)) ? 1 : -1;
            if (i >= 0) {
                days[i][0] = days[i][0].add(commission);
                days[i][1] = days[i][1].add(new BigDecimal(o.getString("payment")));
                days[i][2] = days[i][2].add(BigDecimal.ONE);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("head_img", str(user, "head_img"));
        data.put("nickname", str(user, "nickname"));
        data.put("dlcommission", money(user.getString("dlcommission")));
        data.put("tx_url", s.db.getJSONObject("agency").getString("tx_url"));
        data.put("byyg", thisMonth.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("syyg", lastMonth.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JSONArray todayYes = new JSONArray();
        for (BigDecimal[] d : days) {
            JSONObject day = new JSONObject(true);
            day.put("hl_money", d[0].setScale(2, RoundingMode.HALF_UP).toPlainString());
            day.put("money", d[1].setScale(2, RoundingMode.HALF_UP).toPlainString());
            day.put("count", d[2].toPlainString());
            todayYes.add(day);
        }
        data.put("today_yes", todayYes);
        return data;
    }

    /** Team members: the user's own invitees, or (id) those of a member of the user's first or second level. */
    private Object team(Call call) {
        JSONObject user = call.needUser();
        String id = call.get("id");
        if (!id.isEmpty()) {
            JSONObject member = s.find("users", "tid", id);
            JSONObject referrer = member == null ? null : s.find("users", "tid", str(member, "extend_id"));
            if (member == null || !(user.getString("tid").equals(str(member, "extend_id"))
                    || referrer != null && user.getString("tid").equals(str(referrer, "extend_id")))) {
                throw new StubServer.Refuse("该成员不在您的团队中");
            }
        }
        List<JSONObject> members = invitees(id.isEmpty() ? user.getString("tid") : id);
        members.sort(Comparator.comparingLong((JSONObject u) -> u.getLongValue("reg_time")).reversed());
        JSONArray list = new JSONArray();
        for (Object o : StubServer.page(members, call.get("p"), 20)) {
            JSONObject u = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("id", u.getString("tid"));
            row.put("nickname", str(u, "nickname"));
            row.put("head_img", str(u, "head_img"));
            row.put("time", str(u, "reg_time"));
            row.put("count", String.valueOf(invitees(u.getString("tid")).size()));
            list.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /** Inviters ranked by their number of invitees (those with none are left out), 20 a page. */
    private Object ranking(Call call) {
        call.user();
        List<JSONObject> ranked = new ArrayList<JSONObject>();
        for (Object o : s.table("users")) {
            JSONObject u = (JSONObject) o;
            int n = invitees(u.getString("tid")).size();
            if (n > 0) {
                JSONObject row = new JSONObject(true);
                row.put("n", n);
                row.put("head_img", str(u, "head_img"));
                row.put("nickname", str(u, "nickname"));
                row.put("yqfl_mxwz", "已邀请" + n + "位好友，获得奖励" + money(u.getString("yq_money")) + "元");
                ranked.add(row);
            }
        }
        ranked.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("n")).reversed());
        JSONArray logos = s.db.getJSONObject("invite").getJSONArray("rank_logos");
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).remove("n");
            ranked.get(i).put("logo", i < logos.size() ? logos.getString(i) : "");
        }
        return StubServer.page(ranked, call.get("p"), 20);
    }

    /** The share texts and the user's own invitation link. */
    private JSONObject share(JSONObject user) {
        JSONObject invite = s.db.getJSONObject("invite");
        JSONObject data = new JSONObject(true);
        data.put("shareInfo", invite.getString("shareInfo"));
        data.put("ml_shareInfo_two", invite.getString("ml_shareInfo_two"));
        data.put("shareImg", invite.getString("shareImg"));
        data.put("share_url", "http://www.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid="
                + user.getString("tid"));
        return data;
    }

    private JSONObject agent(Call call) {
        JSONObject user = call.needUser();
        if (!"1".equals(user.getString("is_agent")) && !"1".equals(user.getString("dl_checks"))) {
            throw new StubServer.Refuse("您还不是代理，请先申请");
        }
        return user;
    }

    private List<JSONObject> ordersOf(JSONObject user) {
        return s.rows("agent_orders", "tid", user.getString("tid"));
    }

    private List<JSONObject> invitees(String tid) {
        return s.rows("users", "extend_id", tid);
    }

    private static String money(String v) {
        return new BigDecimal(v == null || v.isEmpty() ? "0" : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String str(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null ? "" : v;
    }
}
