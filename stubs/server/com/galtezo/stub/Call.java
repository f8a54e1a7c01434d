/*
 * Part of the stand-in of the app's server (see StubServer): one request, its parameters and its user.
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Call {

    public final StubServer server;
    public final String host;
    public final String path;
    public final Map<String, String> params;

    Call(StubServer server, String host, String path, Map<String, String> params) {
        this.server = server;
        this.host = host;
        this.path = path;
        this.params = params;
    }

    public String route() {
        return params.getOrDefault("mod", "") + "/" + params.getOrDefault("act", "") + "/"
                + params.getOrDefault("ctrl", "");
    }

    /** A parameter, or "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A parameter that must be given. */
    public String need(String name) {
        String v = get(name);
        if (v.isEmpty()) {
            throw new StubServer.Refuse("缺少参数 " + name);
        }
        return v;
    }

    /** The user the token names, or null when there is no token. An unknown token is refused. */
    public JSONObject user() {
        String token = get("token");
        if (token.isEmpty()) {
            return null;
        }
        JSONObject user = server.find("users", "token", token);
        if (user == null) {
            throw new StubServer.Refuse("登录已失效，请重新登录");
        }
        return user;
    }

    /** The user the token names; refused when not logged in. */
    public JSONObject needUser() {
        JSONObject user = user();
        if (user == null) {
            throw new StubServer.Refuse("请先登录");
        }
        return user;
    }
}
