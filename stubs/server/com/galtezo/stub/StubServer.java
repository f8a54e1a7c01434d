/*
 * Stand-in for the app's own server (www.shop.example and the other hosts the app posts to), for tests and tries.
 * It answers each endpoint a job calls in the shape its caller reads ({"success":"1","msg":"","data":...}), from a JSON
 * data file (stubs/server/data.json, or the file the system property stub.data names), and keeps in memory what write
 * calls change. The app's hosts reach it through -Djdk.net.hosts.file (written by the build); it listens on stub.ip,
 * port 80 (http) and 443 (https, key made by the build).
 */
package com.galtezo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: answers a call with the "data" part, or throws Refuse. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A group of endpoints. */
    public interface Module {
        void register(StubServer server);
    }

    /** The server's refusal: {"success":"0","msg":...}. */
    public static class Refuse extends RuntimeException {
        public Refuse(String msg) {
            super(msg);
        }
    }

    /** An answer with its own msg beside the data (and, for some callers, more fields beside them). */
    public static class Answer {
        final Object data;
        final String msg;
        final JSONObject more;

        public Answer(Object data, String msg) {
            this(data, msg, null);
        }

        public Answer(Object data, String msg, JSONObject more) {
            this.data = data;
            this.msg = msg;
            this.more = more;
        }
    }

    private static StubServer instance;

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    /** The state: the data file's content, changed by write calls. */
    public JSONObject db;
    /** SMS codes issued, by phone or e-mail (a real server would text them). */
    public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    /** Every call received, oldest first. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private volatile long lastActivity;
    private volatile int inFlight;

    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer server = new StubServer();
            server.load(System.getProperty("stub.data", "stubs/server/data.json"));
            server.listen(System.getProperty("stub.ip", "127.0.0.1"));
            instance = server;
        }
        return instance;
    }

    private StubServer() {
        for (Module module : new Module[]{new StartApi(), new AccountApi(), new GoodsApi(), new WalletApi(), new SaleApi(), new SearchApi(), new AgentApi(), new ServiceApi(), new PartnerApi(), new ChannelApi(), new HomeApi(), new TabApi()}) {
            module.register(this);
        }
    }

    /** Starts over from a data file: all state written by earlier calls is dropped. */
    public synchronized void load(String path) throws Exception {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        codes.clear();
        calls.clear();
    }

    /**
     * Registers an endpoint by its query: "mod/act/ctrl" (mod empty for ?act=api&ctrl=...). Returns the endpoint it
     * replaces, or null, so that a module can answer more forms of a call another module answers.
     */
    public Handler on(String route, Handler handler) {
        return routes.put(route, handler);
    }

    private void listen(String ip) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
        KeyStore ks = KeyStore.getInstance("JKS");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubstub").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
    }

    private void serve(HttpExchange ex) {
        synchronized (this) {
            inFlight++;
        }
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            parse(body.toString("UTF-8"), params);
            if (ex.getRequestURI().getPath().matches(".*\\.(png|jpg|jpeg|gif)$")) {
                picture(ex);
                return;
            }
            Call call = new Call(this, ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getPath(), params);
            calls.add(call);
            String route = params.getOrDefault("mod", "") + "/" + params.getOrDefault("act", "") + "/"
                    + params.getOrDefault("ctrl", "");
            Handler handler = routes.get(route);
            JSONObject answer = new JSONObject(true);
            int status = 200;
            if (handler == null) {
                System.err.println("[stub server] no endpoint " + route + " " + params);
                status = 404;
                answer.put("success", "0");
                answer.put("msg", "没有这个接口");
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = handler.handle(call);
                    }
                    answer.put("success", "1");
                    answer.put("msg", data instanceof Answer ? ((Answer) data).msg : "");
                    answer.put("data", data instanceof Answer ? ((Answer) data).data : data);
                    if (data instanceof Answer && ((Answer) data).more != null) {
                        answer.putAll(((Answer) data).more);
                    }
                } catch (Refuse r) {
                    answer.put("success", "0");
                    answer.put("msg", r.getMessage());
                }
            }
            System.out.println("[stub server] " + route + " " + params + " -> " + answer.getString("success")
                    + " " + answer.getString("msg"));
            byte[] bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue)
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
            synchronized (this) {
                inFlight--;
                lastActivity = System.currentTimeMillis();
            }
        }
    }

    /** Pictures named in the data: a plain grey square. */
    private static void picture(HttpExchange ex) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 60,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0xdddddd));
        g.fillRect(0, 0, 60, 60);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void parse(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** True when no call is being answered and none came in the last given milliseconds. */
    public synchronized boolean quiet(long millis) {
        return inFlight == 0 && System.currentTimeMillis() - lastActivity >= millis;
    }

    /** The calls received for a route, e.g. "appapi/appset/getset". */
    public List<Call> callsTo(String route) {
        List<Call> found = new ArrayList<Call>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.route().equals(route)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    // ---- helpers for the endpoints ----

    /** A top-level array of the state, made if absent. */
    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose field equals the value, or null. */
    public JSONObject find(String table, String field, String value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a table whose field equals the value. */
    public List<JSONObject> rows(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equals(row.getString(field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One page of a list: p counts from 1, num rows a page. */
    public static JSONArray page(List<?> rows, String p, int num) {
        int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * num; i >= 0 && i < rows.size() && i < page * num; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
