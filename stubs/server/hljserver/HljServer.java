/*
 * Stand-in for the shop's backend server, which cannot be had: the JDK's HTTP server on 127.0.0.1,
 * serving the endpoint paths the app's strings name under /HLJ/. Every answer is computed from the
 * request and the in-memory Store (filled from seed.json); the session is a cookie set at sign-in.
 * Run alone: java -cp target/test-classes:<gson jar> hljserver.HljServer [port]
 */
package hljserver;

import com.google.gson.Gson;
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
import java.util.UUID;

public class HljServer {

    /** One endpoint: computes the answer (a Map/JsonElement turned into JSON, or a String sent as it is). */
    public interface Api {
        Object answer(Req req) throws Exception;
    }

    public static final int PORT = 8080;
    static final String BASE = "http://127.0.0.1:" + PORT + "/HLJ/";
    static final Map<String, Api> APIS = new HashMap<>();
    static final Map<String, String> SESSIONS = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    public static Store store;
    private static HttpServer http;

    public static synchronized void start() throws IOException {
        start(PORT);
    }

    public static synchronized void start(int port) throws IOException {
        if (http != null) return;
        store = Store.load();
        SESSIONS.clear();
        APIS.clear();
        AccountApi.register();
        CustomerApi.register();
        CustomerMineApi.register();
        ShopApi.register();
        ShopGoodsApi.register();
        ShopOrderApi.register();
        BrandApi.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/HLJ/", HljServer::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    static void put(String name, Api api) {
        APIS.put(name, api);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/HLJ/".length());
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            if (FILES.containsKey(name)) {
                body = FILES.get(name);
                type = "image/png";
            } else if (name.startsWith("img/qr_")) {
                // an invite QR code (b_myQRCode) holds the invite link of the app's invitation SMS
                body = Store.qrCode(BASE + "share?key=" + name.substring("img/qr_".length(), name.length() - ".png".length()));
                type = "image/png";
            } else if (name.startsWith("img/")) {
                body = Store.placeholder();
                type = "image/png";
            } else {
                Api api = APIS.get(name);
                Req req = new Req(ex, readAll(ex.getRequestBody()));
                Object answer;
                synchronized (HljServer.class) {
                    answer = api == null ? Req.fail("没有这个接口: " + name) : api.answer(req);
                }
                if (req.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "HLJSESSION=" + req.newSession + "; Path=/");
                body = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
                if (answer instanceof String && ((String) answer).startsWith("<html")) type = "text/html;charset=utf-8";
                System.out.println("[server] " + name + " " + req.params + " -> " + new String(body, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = new Gson().toJson(Req.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Signs the user in: later requests carrying the cookie act as this user. */
    static void signIn(Req req, String userId) {
        req.newSession = UUID.randomUUID().toString();
        SESSIONS.put(req.newSession, userId);
    }

    /** The full address of a kept or seeded picture path ("" stays ""), for the fields the app loads without base_image. */
    static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : BASE + path;
    }

    /** Keeps an uploaded file and gives the path it is served under. */
    static String keepFile(byte[] data) {
        String path = "upload/" + UUID.randomUUID() + ".png";
        FILES.put(path, data);
        return path;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT) + "/HLJ/");
    }
}
