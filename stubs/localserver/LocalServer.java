// Stand-in for the remote config, activation report, ad state report and SLS token servers (and the SLS
// log store) that the app calls: a small local server. Answers are RC4 + Base64 under the given key, as the
// app reads them. Start: mvn -q -B compile exec:java -Dstart.main=localserver.LocalServer [-Dexec.args="port key"]
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.Rc4Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LocalServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        HttpServer server = start(port, args.length > 1 ? args[1] : "local");
        System.out.println("Local server on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on the port (0 for any free one) with the RC4 key that the app is set to. */
    public static HttpServer start(int port, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, key);
            } catch (Exception e) {
                reply(exchange, 500, e.toString());
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, String key) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + path + " " + body.trim());
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/config":
                answer.put("code", 200);
                answer.put("data", new JSONObject());
                JSONObject ids = new JSONObject();
                for (String type : new String[]{"cpIds", "hfIds", "jlIds", "kpIds", "qpIds", "xftbIds", "ysIds"}) {
                    ids.put(type, new String[]{"local-" + type});
                }
                answer.put("adData", ids);
                break;
            case "/active":
                answer.put("code", 0);
                answer.put("accessToken", "local-token");
                answer.put("advertiserId", "local-advertiser");
                break;
            case "/token":
                long now = System.currentTimeMillis() / 1000;
                JSONObject token = new JSONObject();
                token.put("accessKeyId", "local-id");
                token.put("accessKeySecret", "local-secret");
                token.put("securityToken", "local-security-token");
                token.put("expiration", now + 3600);
                answer.put("code", 200);
                answer.put("serverTime", now);
                answer.put("token", token);
                break;
            case "/protocol":
            case "/privacy":
                reply(exchange, 200, "<html><body><h1>" + path.substring(1) + "</h1></body></html>");
                return;
            default:
                reply(exchange, 200, "{\"code\":0}");
                return;
        }
        reply(exchange, 200, Rc4Cipher.encrypt(answer.toJSONString(), key, "UTF-8"));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
