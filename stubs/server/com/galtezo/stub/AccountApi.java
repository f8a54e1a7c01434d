/*
 * Part of the stand-in of the app's server (see StubServer): accounts. Log-in, SMS/e-mail codes, register, reset the
 * password, Taobao quick log-in and binding its phone, profile, linked QQ/WeChat/Taobao accounts, Alipay payout account,
 * and the region lists.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Random;
import java.util.UUID;

/**
 * Registers the account handlers on the StubServer, which keeps each user as a JSON row of the
 * shared "users" table and answers a refusal thrown as StubServer.Refuse. A code from getcode goes
 * into s.codes. checkcode tests it and marks the name in the db's verified_codes. register,
 * forgetPwd and the phone, e-mail and payout changes of updateUser consume that mark through
 * useVerified, so checkcode must come between getcode and them. checkPhone and hb_doing instead
 * test the code directly with code(). A new user's tid is one above the highest tid in the table
 * and at least 10001.
 */
public class AccountApi implements StubServer.Module {

    /** The user fields the app reads (getUserInfo); absent ones are answered as "". */
    private static final String[] FIELDS = {"tid", "nickname", "head_img", "three_nickname", "address", "phone", "email",
            "zfb_au", "realname", "weixin_au", "qq_au", "taobao_au", "is_agent", "dl_checks", "is_hhr", "hhr_checks",
            "vip_extend_onoff", "tg_pid", "zztx"};
    /** A new account's member flags: no agent or partner application yet. */
    private static final String[][] NEW_USER = {{"is_agent", "0"}, {"dl_checks", "3"}, {"is_hhr", "0"},
            {"hhr_checks", "3"}, {"vip_extend_onoff", "1"}, {"zztx", "1"}};
    private static final String[] LINKS = {"qq_au", "weixin_au", "taobao_au"};

    private final Random random = new Random();
    private StubServer s;

    @Override
    public void register(final StubServer s) {
        this.s = s;
        s.on("/api/getcode", this::getcode);
        s.on("/api/checkcode", call -> {
            String username = call.need("username");
            code(username, call.need("captch"));
            verified().put(username, "1");
            return new StubServer.Answer(null, "验证成功");
        });
        s.on("/api/register", this::registerUser);
        s.on("/api/login", call -> {
            JSONObject user = byName(call.need("username"));
            if (user == null) {
                throw new StubServer.Refuse("账号不存在");
            }
            if (!call.need("pwd").equals(user.getString("pwd"))) {
                throw new StubServer.Refuse("密码错误");
            }
            JSONObject data = new JSONObject();
            data.put("token", token(user));
            return new StubServer.Answer(data, "登录成功");
        });
        s.on("/api/forgetPwd", call -> {
            String username = call.need("username");
            String pwd = call.need("pwd");
            JSONObject user = byName(username);
            if (user == null) {
                throw new StubServer.Refuse("账号不存在");
            }
            useVerified(username);
            user.put("pwd", pwd);
            return new StubServer.Answer(null, "密码重置成功");
        });
        s.on("/api/threelogin", this::threelogin);
        s.on("/api/getUserInfo", call -> view(call.needUser()));
        s.on("/api/updateUser", this::updateUser);
        // binding a phone after a quick log-in: is the phone another account's? (then the app offers to merge)
        s.on("appapi/dg_zhgl/checkPhone", call -> {
            JSONObject user = call.needUser();
            String phone = call.need("phone");
            code(phone, call.need("captch"));
            JSONObject other = s.find("users", "phone", phone);
            JSONObject data = new JSONObject();
            if (other != null && other != user) {
                data.put("is_bangding", "1");
                return data;
            }
            referrer(user, call.get("tgid"));
            user.put("phone", phone);
            s.codes.remove(phone);
            data.put("is_bangding", "0");
            return data;
        });
        s.on("appapi/dg_zhgl/hb_doing", this::merge);
        s.on("appapi/dg_zhgl/gllist", call -> {
            JSONObject user = call.needUser();
            JSONArray list = new JSONArray();
            for (Object o : s.table("association_types")) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                row.put("is_gl", str(user, row.getString("type")).isEmpty() ? "0" : "1");
                list.add(row);
            }
            return list;
        });
        s.on("appapi/dg_zhgl/ksgl", call -> {
            JSONObject user = call.needUser();
            String type = linkType(call.need("type"));
            String openId = call.need("open_id");
            JSONObject other = s.find("users", type, openId);
            if (other != null && other != user) {
                throw new StubServer.Refuse("该账号已关联其他用户");
            }
            user.put(type, openId);
            return new StubServer.Answer(null, "关联成功");
        });
        s.on("appapi/dg_zhgl/jcgl", call -> {
            JSONObject user = call.needUser();
            String type = linkType(call.need("type"));
            if (str(user, type).isEmpty()) {
                throw new StubServer.Refuse("该账号尚未关联");
            }
            user.put(type, "");
            return new StubServer.Answer(null, "已解除关联");
        });
        // the payout account card
        s.on("appapi/dg_fls/skzh", call -> {
            JSONObject user = call.needUser();
            if (str(user, "zfb_au").isEmpty()) {
                throw new StubServer.Refuse("请先绑定支付宝");
            }
            JSONObject card = (JSONObject) s.db.getJSONObject("alipay_card").clone();
            String name = str(user, "realname");
            card.put("realname", name.isEmpty() ? "" : name.substring(0, 1) + "*");
            card.put("alipay", user.getString("zfb_au"));
            JSONArray list = new JSONArray();
            list.add(card);
            return list;
        });
        s.on("/api/getProvince", call -> {
            JSONArray list = new JSONArray();
            for (Object o : s.table("provinces")) {
                JSONObject row = new JSONObject(true);
                row.put("ProvinceID", ((JSONObject) o).getString("ProvinceID"));
                row.put("ProvinceName", ((JSONObject) o).getString("ProvinceName"));
                list.add(row);
            }
            return list;
        });
        s.on("/api/getCity", call -> {
            JSONObject province = s.find("provinces", "ProvinceID", call.need("id"));
            if (province == null) {
                throw new StubServer.Refuse("没有这个省份");
            }
            return province.getJSONArray("cities");
        });
    }

    // ---- codes ----

    private Object getcode(Call call) {
        String type = call.need("type");
        String username = call.need("username");
        if (type.equals("1") ? !username.matches("1[1-9]\\d{9}") : !username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StubServer.Refuse(type.equals("1") ? "手机号格式不正确" : "邮箱格式不正确");
        }
        if (call.get("check").equals("1") && byName(username) != null) {
            throw new StubServer.Refuse(type.equals("1") ? "该手机号已注册" : "该邮箱已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(username, code);
        verified().remove(username);
        // Nothing is sent from here: the code is only stored in s.codes and printed to standard
        // output, which is where a test finds it.
        System.out.println("[stub server] code for " + username + ": " + code);
        return new StubServer.Answer(null, type.equals("1") ? "验证码已发送到您的手机" : "验证码已发送到您的邮箱");
    }

    /** The code must be the one issued for this phone or e-mail. */
    private void code(String username, String captch) {
        String issued = s.codes.get(username);
        if (issued == null) {
            throw new StubServer.Refuse("请先获取验证码");
        }
        if (!issued.equals(captch)) {
            throw new StubServer.Refuse("验证码错误");
        }
    }

    /** Phones and e-mails whose code was checked (checkcode) and not yet used. */
    private JSONObject verified() {
        JSONObject v = s.db.getJSONObject("verified_codes");
        if (v == null) {
            v = new JSONObject();
            s.db.put("verified_codes", v);
        }
        return v;
    }

    private void useVerified(String username) {
        if (verified().remove(username) == null) {
            throw new StubServer.Refuse("请先验证" + (username.contains("@") ? "邮箱" : "手机号"));
        }
        s.codes.remove(username);
    }

    // ---- accounts ----

    private Object registerUser(Call call) {
        String username = call.need("username");
        String pwd = call.need("pwd");
        String type = call.need("type");
        if (byName(username) != null) {
            throw new StubServer.Refuse(type.equals("1") ? "该手机号已注册" : "该邮箱已注册");
        }
        JSONObject user = newUser();
        referrer(user, call.get("tid"));
        useVerified(username);
        user.put(type.equals("1") ? "phone" : "email", username);
        user.put("pwd", pwd);
        user.put("nickname", type.equals("1") ? "用户" + username.substring(username.length() - 4)
                : username.substring(0, username.indexOf('@')));
        s.table("users").add(user);
        return new StubServer.Answer(null, "注册成功");
    }

    private Object threelogin(Call call) {
        if (!call.need("type").equals("2")) {
            throw new StubServer.Refuse("不支持的登录方式");
        }
        String taobaoId = call.need("taobaoid");
        JSONObject user = s.find("users", "taobao_au", taobaoId);
        if (user == null) {
            user = newUser();
            user.put("taobao_au", taobaoId);
            String nick = call.get("user_nick_name_taobao");
            user.put("three_nickname", nick);
            user.put("nickname", nick.isEmpty() ? "淘宝用户" + user.getString("tid") : nick);
            user.put("head_img", call.get("taobao_avatar_hd"));
            s.table("users").add(user);
        }
        JSONObject data = new JSONObject();
        data.put("token", token(user));
        data.put("phone", str(user, "phone").isEmpty() ? null : user.getString("phone"));
        return data;
    }

    /** The quick log-in account (token) joins the account that owns the phone, which takes over the token. */
    private Object merge(Call call) {
        JSONObject quick = call.needUser();
        String phone = call.need("phone");
        code(phone, call.need("captch"));
        JSONObject owner = s.find("users", "phone", phone);
        if (owner == null || owner == quick) {
            throw new StubServer.Refuse("该手机号没有可关联的账号");
        }
        for (String type : LINKS) {
            if (!str(quick, type).isEmpty() && !str(owner, type).isEmpty()
                    && !owner.getString(type).equals(quick.getString(type))) {
                throw new StubServer.Refuse("该手机号的账号已关联其他" + linkName(type) + "账号");
            }
        }
        for (String type : LINKS) {
            if (!str(quick, type).isEmpty()) {
                owner.put(type, quick.getString(type));
            }
        }
        if (str(owner, "three_nickname").isEmpty()) {
            owner.put("three_nickname", str(quick, "three_nickname"));
        }
        owner.put("token", quick.getString("token"));
        s.table("users").remove(quick);
        s.codes.remove(phone);
        return new StubServer.Answer(null, "关联成功");
    }

    private Object updateUser(Call call) {
        JSONObject user = call.needUser();
        boolean changed = false;
        if (call.params.containsKey("phone")) {
            String phone = call.need("phone");
            JSONObject other = s.find("users", "phone", phone);
            if (other != null && other != user) {
                throw new StubServer.Refuse("该手机号已绑定其他账号");
            }
            referrer(user, call.get("tid"));
            useVerified(phone);
            user.put("phone", phone);
            changed = true;
        }
        if (call.params.containsKey("email")) {
            String email = call.need("email");
            JSONObject other = s.find("users", "email", email);
            if (other != null && other != user) {
                throw new StubServer.Refuse("该邮箱已绑定其他账号");
            }
            useVerified(email);
            user.put("email", email);
            changed = true;
        }
        if (call.params.containsKey("zfb_au")) {
            String account = call.need("zfb_au");
            String name = call.need("realname");
            // the bound phone's code must have been checked just before
            if (str(user, "phone").isEmpty()) {
                throw new StubServer.Refuse("请先绑定手机号");
            }
            useVerified(user.getString("phone"));
            user.put("zfb_au", account);
            user.put("realname", name);
            changed = true;
        }
        if (call.params.containsKey("nickname")) {
            user.put("nickname", call.need("nickname"));
            changed = true;
        }
        if (call.params.containsKey("address")) {
            user.put("address", call.need("address"));
            changed = true;
        }
        if (call.params.containsKey("img")) {
            try {
                Base64.getMimeDecoder().decode(call.need("img"));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Refuse("图片格式错误");
            }
            user.put("head_img", "http://www.shop.example/upload/head_" + user.getString("tid") + "_"
                    + System.currentTimeMillis() + ".png");
            changed = true;
        }
        if (!changed) {
            throw new StubServer.Refuse("没有要修改的资料");
        }
        return new StubServer.Answer(null, "修改成功");
    }

    /** A referrer's id (tid) given on register or on binding a phone must be another existing user's. */
    private void referrer(JSONObject user, String tid) {
        if (tid.isEmpty() || !str(user, "extend_id").isEmpty()) {
            return;
        }
        JSONObject ref = s.find("users", "tid", tid);
        if (ref == null || ref == user) {
            throw new StubServer.Refuse("推荐人ID不存在");
        }
        user.put("extend_id", tid);
    }

    private JSONObject newUser() {
        int max = 10000;
        for (Object o : s.table("users")) {
            max = Math.max(max, Integer.parseInt(str((JSONObject) o, "tid").isEmpty() ? "0"
                    : ((JSONObject) o).getString("tid")));
        }
        JSONObject user = new JSONObject(true);
        user.put("tid", String.valueOf(max + 1));
        for (String[] kv : NEW_USER) {
            user.put(kv[0], kv[1]);
        }
        return user;
    }

    private JSONObject byName(String username) {
        JSONObject user = s.find("users", "phone", username);
        return user != null ? user : s.find("users", "email", username);
    }

    private static String token(JSONObject user) {
        if (str(user, "token").isEmpty()) {
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return user.getString("token");
    }

    private static JSONObject view(JSONObject user) {
        JSONObject data = new JSONObject(true);
        for (String f : FIELDS) {
            data.put(f, str(user, f));
        }
        for (String f : user.keySet()) {
            if (!data.containsKey(f) && !f.equals("pwd") && !f.equals("token")) {
                data.put(f, user.get(f));
            }
        }
        return data;
    }

    private String linkType(String type) {
        if (s.find("association_types", "type", type) == null) {
            throw new StubServer.Refuse("不支持的账号类型");
        }
        return type;
    }

    private String linkName(String type) {
        return s.find("association_types", "type", type).getString("name");
    }

    private static String str(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null ? "" : v;
    }
}
