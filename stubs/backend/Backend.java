package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Stand-in for the app's backend: an HTTP server on loopback keeping accounts by email. Form POST to /api/ACTION in, JSON out. */
public class Backend {
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    /** Starts on a free port and points the app's setting, the system property "backend", at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] field = (pair + "=").split("=", -1);
                params.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
            }
            byte[] body = backend.answer(exchange.getRequestURI().getPath().substring(5), params).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("backend", "http://127.0.0.1:" + server.getAddress().getPort());
        return backend;
    }

    private String answer(String action, Map<String, String> params) {
        Map<String, String> account = accounts.get(params.getOrDefault("email", ""));
        int code = account == null ? 3 : 1;
        if (action.equals("register")) {
            code = account != null || !params.get("password").equals(params.get("passwordcomfirmation")) ? 2 : 1;
            if (code == 1) {
                accounts.put(params.get("email"), params);
            }
        } else if (action.equals("login") && account != null && !account.get("password").equals(params.get("password"))) {
            code = 2;
        } else if (action.equals("download")) {
            return "{\"code\":\"1\",\"accounts\":" + accounts.size() + "}";
        }
        return "{\"code\":\"" + code + "\"}";
    }
}
