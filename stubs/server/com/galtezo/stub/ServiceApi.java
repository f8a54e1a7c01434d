/*
 * Part of the stand-in of the app's server (see StubServer): the services behind the Me grid. Shake for a deal (a goods
 * pick and a daily lottery draw, with its record), VIP purchase and renewal (orders stay unpaid until
 * Alipay, which cannot be reached here, confirms them), the daily sign-in and its record, the FAQ, and feedback.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class ServiceApi implements StubServer.Module {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        // shake: the next goods of the shake list for this user (the screen's pick on opening, then one a shake)
        s.on("/api/shake", call -> {
            JSONObject user = call.needUser();
            JSONArray goods = s.table("shake_goods");
            if (goods.isEmpty()) {
                throw new StubServer.Refuse("暂时没有可摇的商品");
            }
            int n = user.getIntValue("shake_n");
            user.put("shake_n", n + 1);
            return goods.get(n % goods.size());
        });
        // the lottery draw that comes with a shake: a few a day, each one recorded
        s.on("/api/shakemessage", call -> {
            JSONObject user = call.needUser();
            JSONArray prizes = s.table("shake_prizes");
            int times = set("shake_set").getIntValue("times");
            int today = 0;
            int all = 0;
            for (Object o : s.table("shake_his")) {
                JSONObject row = (JSONObject) o;
                if (mine(row, user)) {
                    all++;
                    if (row.getString("time").startsWith(LocalDate.now().toString())) {
                        today++;
                    }
                }
            }
            if (prizes.isEmpty() || today >= times) {
                throw new StubServer.Refuse("今天的摇奖次数已用完，明天再来吧");
            }
            JSONObject prize = prizes.getJSONObject(all % prizes.size());
            int jf = prize.getIntValue("jf");
            JSONObject row = new JSONObject(true);
            row.put("tid", user.getString("tid"));
            row.put("info", prize.getString("info"));
            row.put("time", LocalDateTime.now().format(TIME));
            row.put("status", jf > 0 ? "已发放" : "未中奖");
            s.table("shake_his").add(row);
            user.put("jf", user.getIntValue("jf") + jf);
            JSONObject data = new JSONObject();
            int left = times - today - 1;
            data.put("r_message", prize.getString("info") + (jf > 0 ? "，已存入您的积分" : "")
                    + (left > 0 ? "，今天还可以摇" + left + "次" : "，今天的摇奖次数已用完"));
            return data;
        });
        // the user's draws, newest first
        s.on("/api/shakelist", call -> {
            JSONObject user = call.needUser();
            JSONArray out = new JSONArray();
            for (Object o : s.table("shake_his")) {
                JSONObject row = (JSONObject) o;
                if (mine(row, user)) {
                    JSONObject item = new JSONObject(true);
                    item.put("info", row.getString("info"));
                    item.put("time", row.getString("time"));
                    item.put("status", row.getString("status"));
                    out.add(0, item);
                }
            }
            return out;
        });
        s.on("appapi/dg_vip/upgrade", this::upgrade);
        s.on("appapi/dg_payment/vipRecharge", this::vipRecharge);
        s.on("appapi/dg_fls/qiandao", this::qiandao);
        s.on("appapi/dg_fls/qd_jl", call -> {
            JSONObject user = call.needUser();
            JSONArray out = new JSONArray();
            for (Object o : s.table("qiandao")) {
                JSONObject row = (JSONObject) o;
                if (mine(row, user)) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", "每日签到");
                    item.put("time", time(row).format(TIME));
                    item.put("money", "+" + row.getString("money") + "积分");
                    out.add(0, item);
                }
            }
            return out;
        });
        s.on("appapi/dg_fls/qd_doing", call -> {
            JSONObject user = call.needUser();
            if (signedOn(user, LocalDate.now())) {
                throw new StubServer.Refuse("今天已经签到过了，明天再来吧");
            }
            String money = set("qiandao_set").getString("money");
            JSONObject row = new JSONObject(true);
            row.put("tid", user.getString("tid"));
            row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            row.put("money", money);
            s.table("qiandao").add(row);
            user.put("jf", user.getIntValue("jf") + Integer.parseInt(money));
            JSONObject data = new JSONObject();
            data.put("str", "签到成功，获得" + money + "积分");
            return data;
        });
        s.on("/api/gethelper", call -> {
            String type = call.need("type");
            JSONArray out = new JSONArray();
            for (Object o : s.table("helper")) {
                JSONObject row = (JSONObject) o;
                if (type.equals(row.getString("type"))) {
                    out.add(row);
                }
            }
            return out;
        });
        s.on("/api/setideasBox", call -> {
            JSONObject user = call.needUser();
            JSONObject row = new JSONObject(true);
            row.put("tid", user.getString("tid"));
            row.put("type", call.need("type"));
            row.put("content", call.need("content"));
            row.put("phone", call.get("phone"));
            row.put("time", LocalDateTime.now().format(TIME));
            s.table("ideas").add(row);
            return new StubServer.Answer(null, "提交成功，感谢您的反馈");
        });
    }

    /** The VIP page: type "0" what can be bought (levels, pay ways), type "1" the member's own card for renewal. */
    private Object upgrade(Call call) {
        JSONObject user = call.needUser();
        String type = call.need("type");
        JSONObject set = set("vip_set");
        JSONObject data = new JSONObject(true);
        data.put("head_img", user.getString("head_img"));
        data.put("userid", user.getString("tid"));
        for (String key : new String[]{"str1", "str2", "str3", "hdy_url", "zftype"}) {
            data.put(key, set.get(key));
        }
        if (type.equals("0")) {
            data.put("vip_list", s.table("vip_levels"));
        } else if (type.equals("1")) {
            JSONObject level = memberLevel(user);
            data.put("vip_price", level.getString("vip_price"));
            data.put("vip_time", level.getString("vip_time"));
            data.put("buy_time", user.getString("vip_buy_time"));
            long end = user.getLongValue("vip_buy_time") + level.getLongValue("vip_time") * 86400;
            data.put("sy_day", String.valueOf(Math.max(0, (end - System.currentTimeMillis() / 1000 + 86399) / 86400)));
        } else {
            throw new StubServer.Refuse("参数错误");
        }
        return data;
    }

    /** An order for a level (id) or, without id, for renewing the member's level; it stays unpaid until Alipay pays. */
    private Object vipRecharge(Call call) {
        JSONObject user = call.needUser();
        String type = call.need("type");
        boolean offered = false;
        for (Object o : set("vip_set").getJSONArray("zftype")) {
            offered |= type.equals(((JSONObject) o).getString("type"));
        }
        if (!offered) {
            throw new StubServer.Refuse("不支持的支付方式");
        }
        JSONObject level;
        if (call.get("id").isEmpty()) {
            level = memberLevel(user);
        } else {
            level = s.find("vip_levels", "id", call.get("id"));
            if (level == null) {
                throw new StubServer.Refuse("会员等级不存在");
            }
        }
        JSONArray orders = s.table("vip_orders");
        String orderId = "VIP" + System.currentTimeMillis() + (orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("order_id", orderId);
        order.put("tid", user.getString("tid"));
        order.put("level", level.getString("id"));
        order.put("price", level.getString("vip_price"));
        order.put("days", level.getString("vip_time"));
        order.put("renew", call.get("id").isEmpty() ? "1" : "0");
        order.put("pay_type", type);
        order.put("status", "0");
        orders.add(order);
        JSONObject data = new JSONObject();
        data.put("code", "out_trade_no=" + orderId + "&subject=" + level.getString("title") + "&total_amount="
                + level.getString("vip_price"));
        return data;
    }

    private JSONObject memberLevel(JSONObject user) {
        JSONObject level = s.find("vip_levels", "id", user.getString("vip_id"));
        if (!"1".equals(user.getString("is_agent")) || level == null) {
            throw new StubServer.Refuse("您还不是会员，请先开通会员");
        }
        return level;
    }

    /** The sign-in page: this week's days (Sunday first), the run of days in a row and the points earned. */
    private Object qiandao(Call call) {
        JSONObject user = call.needUser();
        JSONObject set = set("qiandao_set");
        LocalDate today = LocalDate.now();
        boolean signed = signedOn(user, today);
        int run = 0;
        for (LocalDate d = signed ? today : today.minusDays(1); signedOn(user, d); d = d.minusDays(1)) {
            run++;
        }
        int total = 0;
        for (Object o : s.table("qiandao")) {
            if (mine((JSONObject) o, user)) {
                total += ((JSONObject) o).getIntValue("money");
            }
        }
        JSONArray week = new JSONArray();
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        for (int i = 0; i < 7; i++) {
            JSONObject day = new JSONObject(true);
            day.put("name", WEEK[i]);
            day.put("is_check", signedOn(user, sunday.plusDays(i)) ? "1" : "0");
            week.add(day);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", set.getString("title"));
        data.put("img", set.getString("img"));
        data.put("str", signed ? "今日已签到" : "立即签到");
        data.put("tianshu", "已连续签到" + run + "天");
        data.put("str1", set.getString("str1"));
        data.put("money", total + "积分");
        data.put("mx_title", set.getString("mx_title"));
        data.put("is_qiandao", signed ? "1" : "0");
        data.put("qiandao_guang_img", set.getString("qiandao_guang_img"));
        data.put("qiandao_yuan_img", set.getString("qiandao_yuan_img"));
        data.put("week", week);
        return data;
    }

    private boolean signedOn(JSONObject user, LocalDate day) {
        for (Object o : s.table("qiandao")) {
            JSONObject row = (JSONObject) o;
            if (mine(row, user) && time(row).toLocalDate().equals(day)) {
                return true;
            }
        }
        return false;
    }

    private static LocalDateTime time(JSONObject row) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(row.getLongValue("time")), ZoneId.systemDefault());
    }

    private static boolean mine(JSONObject row, JSONObject user) {
        return user.getString("tid").equals(row.getString("tid"));
    }

    private JSONObject set(String name) {
        JSONObject set = s.db.getJSONObject(name);
        if (set == null) {
            throw new StubServer.Refuse("该功能暂未开放");
        }
        return set;
    }
}
