/*
 * Stand-in for the app's server (not the real one): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers each url of Constants the app calls from its own state
 * (State), seeded from seed.json. Run it alone with its main method.
 */
package cn.drabedor.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    /** A handler: the request in, a JSON reply (or a Page) out. */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** A reply that is not JSON: an image or an HTML page. */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A request: its form and query parameters, and the signed-in merchant where there is one. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public JSONObject merchant;
        /** Set by a sign-in: the session id sent back as the JSESSIONID cookie. */
        public String newSession;

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public final State state;
    private final HttpServer http;

    private StandInServer(int port, State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AccountApi.register(this);
        RegisterApi.register(this);
        PayApi.register(this);
        VerifyApi.register(this);
        DialApi.register(this);
        SettingsApi.register(this);
        BillApi.register(this);
        FriendApi.register(this);
        TransferApi.register(this);
        http.start();
    }

    /** Starts on the port (0: a free one) with a fresh state from seed.json. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new State());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** A url anyone may call. */
    public void open(String path, Api api) {
        http.createContext(path, ex -> serve(ex, api, false));
    }

    /** A merchant's url: without the session cookie of a sign-in it answers "008". */
    public void mer(String path, Api api) {
        http.createContext(path, ex -> serve(ex, api, true));
    }

    public static JSONObject reply(String code, String desc) {
        JSONObject o = new JSONObject(true);
        o.put("respCode", code);
        o.put("respDesc", desc);
        return o;
    }

    public static JSONObject ok() {
        return reply("000", "成功");
    }

    private void serve(HttpExchange ex, Api api, boolean needsSession) throws IOException {
        Object result;
        try {
            Req req = new Req();
            parse(ex.getRequestURI().getRawQuery(), req.params);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.params);
            synchronized (state) {
                if (needsSession) {
                    req.merchant = state.sessionMerchant(cookie(ex, "JSESSIONID"));
                }
                if (needsSession && req.merchant == null) {
                    result = reply("008", "登录已失效，请重新登录");
                } else {
                    result = api.handle(req);
                }
                if (req.newSession != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + req.newSession + "; Path=/");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = reply("099", "系统异常");
        }
        byte[] body;
        String type;
        if (result instanceof Page) {
            body = ((Page) result).body;
            type = ((Page) result).type;
        } else {
            body = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on " + server.url() + " (start the app with -Dserver.host=" + server.url() + ")");
    }
}
