/*
 * Part of the stand-in of the app's server (see StubServer): wallet and orders. The bill (income and expense records),
 * the red-packet reminder, withdrawing the balance, the rebate orders by state, binding (finding) an order by its
 * number, and the lists of browsed goods (footprints) and favourites.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletApi implements StubServer.Module {

    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        // bill: type 0 all, 1 income (zftype 0), 2 expense (zftype 1); newest first
        s.on("gh/ghdy/szDetail", call -> {
            String tid = call.needUser().getString("tid");
            String type = call.get("type");
            List<Object> rows = new ArrayList<Object>();
            for (Object o : s.table("bills")) {
                JSONObject b = (JSONObject) o;
                if (tid.equals(b.getString("tid")) && (type.equals("1") && "0".equals(b.getString("zftype"))
                        || type.equals("2") && "1".equals(b.getString("zftype")) || !type.equals("1") && !type.equals("2"))) {
                    rows.add(0, b);
                }
            }
            return StubServer.page(rows, call.get("p"), 20);
        });
        s.on("mlt/qhb/hbtx", call -> {
            JSONObject user = call.needUser();
            String on = call.need("hbtx");
            if (!on.equals("0") && !on.equals("1")) {
                throw new StubServer.Refuse("参数错误");
            }
            user.put("zztx", on);
            return new StubServer.Answer(null, on.equals("1") ? "设置成功" : "取消成功");
        });
        s.on("appapi/dg_new_tx/index", call -> {
            BigDecimal money = balance(call.needUser());
            call.need("type");
            JSONObject set = set();
            JSONObject d = new JSONObject(true);
            d.put("money", money.toPlainString());
            d.put("moneyStr", "可提现余额：" + money.toPlainString() + "元");
            d.put("txXiaxian", set.getString("txXiaxian"));
            d.put("txStr", "最低提现" + set.getString("txXiaxian") + "元");
            d.put("wxStr", set.getString("wxStr"));
            d.put("topImg", set.getString("topImg"));
            return d;
        });
        s.on("appapi/dg_new_tx/txDoing", call -> {
            JSONObject user = call.needUser();
            String type = call.need("type");
            BigDecimal money;
            try {
                money = new BigDecimal(call.need("money")).setScale(2, BigDecimal.ROUND_DOWN);
            } catch (NumberFormatException e) {
                throw new StubServer.Refuse("提现金额不正确");
            }
            if (money.compareTo(new BigDecimal(set().getString("txXiaxian"))) < 0) {
                throw new StubServer.Refuse("最低提现" + set().getString("txXiaxian") + "元");
            }
            BigDecimal left = balance(user).subtract(money);
            if (left.signum() < 0) {
                throw new StubServer.Refuse("余额不足");
            }
            if (user.getString("zfb_au") == null || user.getString("zfb_au").isEmpty()) {
                throw new StubServer.Refuse("没有绑定支付宝，请先绑定");
            }
            wallet(user).put("money", left.toPlainString());
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            JSONObject w = new JSONObject(true);
            w.put("tid", user.getString("tid"));
            w.put("money", money.toPlainString());
            w.put("type", type);
            w.put("zfb_au", user.getString("zfb_au"));
            w.put("time", now);
            w.put("status", "审核中");
            s.table("withdrawals").add(w);
            JSONObject b = new JSONObject(true);
            b.put("tid", user.getString("tid"));
            b.put("zftype", "1");
            b.put("detail", "提现到支付宝");
            b.put("interal", "-" + money.toPlainString());
            b.put("sxf", "审核中");
            b.put("time", now);
            s.table("bills").add(b);
            return new StubServer.Answer(null, "提现申请已提交");
        });
        // rebate orders: statu 1 unsettled, 2 settled, 3 invalid, none = all; newest first
        s.on("/api/getOrder", call -> {
            String tid = call.needUser().getString("tid");
            String statu = call.get("statu");
            List<Object> rows = new ArrayList<Object>();
            for (Object o : s.table("orders")) {
                JSONObject r = (JSONObject) o;
                if (tid.equals(r.getString("tid")) && (statu.isEmpty() || statu.equals(r.getString("status")))) {
                    rows.add(r);
                }
            }
            rows.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
            JSONArray out = new JSONArray();
            for (Object o : StubServer.page(rows, call.get("p"), 20)) {
                JSONObject r = (JSONObject) ((JSONObject) o).clone();
                r.remove("tid");
                out.add(r);
            }
            return out;
        });
        // finding a lost order: an order the shop reported that no user has yet becomes the caller's
        s.on("/api/bindfourOrder", call -> {
            JSONObject user = call.needUser();
            JSONObject order = s.find("orders", "orderId", call.need("order_id").trim());
            if (order == null) {
                throw new StubServer.Refuse("没有找到该订单，请确认订单号或稍后再试");
            }
            String owner = order.getString("tid");
            if (user.getString("tid").equals(owner)) {
                throw new StubServer.Refuse("该订单已绑定到您的账号");
            }
            if (owner != null && !owner.isEmpty()) {
                throw new StubServer.Refuse("该订单已被其他用户绑定");
            }
            order.put("tid", user.getString("tid"));
            return new StubServer.Answer(null, "绑定成功");
        });
        s.on("/api/getfootmark", call -> goodsList("footmark", call));
        s.on("/api/getmylike", call -> goodsList("mylike", call));
    }

    /** The user's rows of a goods table (footprints or favourites, kept by uid/goodsid), newest first, with the goods. */
    private JSONArray goodsList(String table, Call call) {
        String uid = call.needUser().getString("tid");
        List<Object> rows = new ArrayList<Object>();
        for (Object o : s.table(table)) {
            JSONObject r = (JSONObject) o;
            if (uid != null && uid.equals(r.getString("uid")) && s.find("goods", "id", r.getString("goodsid")) != null) {
                rows.add(0, r);
            }
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray out = new JSONArray();
        for (Object o : StubServer.page(rows, call.get("p"), 20)) {
            JSONObject r = (JSONObject) o;
            JSONObject g = s.find("goods", "id", r.getString("goodsid"));
            JSONObject d = new JSONObject(true);
            d.putAll(g);
            d.put("goodsid", g.getString("id"));
            String fan = g.getString("returnfb") != null ? g.getString("returnfb") : g.getString("fcommission");
            d.put("returnfb", fan);
            d.put("return_title", "返" + fan);
            JSONObject shop = s.find("shops", "dp_id", g.getString("dp_id"));
            if (shop != null) {
                d.put("goods_shop", shop.getString("name"));
            }
            String time = fmt.format(new Date(Long.parseLong(r.getString("time")) * 1000));
            d.put("starttime", r.getString("starttime") != null
                    ? fmt.format(new Date(Long.parseLong(r.getString("starttime")) * 1000)) : time);
            d.put("endtime", time);
            out.add(d);
        }
        return out;
    }

    /** The withdrawal settings: minimum amount, reminder text, top picture. */
    private JSONObject set() {
        JSONObject set = s.db.getJSONObject("withdraw_set");
        if (set == null) {
            throw new StubServer.Refuse("提现功能暂未开放");
        }
        return set;
    }

    private JSONObject wallet(JSONObject user) {
        JSONObject w = s.find("wallets", "tid", user.getString("tid"));
        if (w == null) {
            w = new JSONObject(true);
            w.put("tid", user.getString("tid"));
            w.put("money", "0.00");
            s.table("wallets").add(w);
        }
        return w;
    }

    private BigDecimal balance(JSONObject user) {
        return new BigDecimal(wallet(user).getString("money"));
    }
}
