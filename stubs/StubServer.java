/*
 * Stand-in for the app's API server and image host, which can't be had here. The JVM proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) sends the app's requests to it, whatever host
 * they name, so it answers by path:
 *   .../member/getUserRefillInfoList      the userId's purchase records, at most pageSize of them
 *   .../mall/getProductInfoDetailForMobile the product of the productId
 *   any other path                        the image of that file name from images/, else 404
 * Records and products are read from the data file at every request, so an edit shows at once.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** Serves dir/api-data.json and dir/images/ on 127.0.0.1:port. */
    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/member/getUserRefillInfoList")) {
            JSONArray records = data(dir).getJSONObject("records").getJSONArray(query.get("userId"));
            if (records == null) {
                json(exchange, fail(404, "no such user"));
                return;
            }
            String pageSize = query.get("pageSize");
            if (pageSize != null && records.size() > Integer.parseInt(pageSize)) {
                records = new JSONArray(records.subList(0, Integer.parseInt(pageSize)));
            }
            JSONObject page = new JSONObject();
            page.put("pageItems", records);
            json(exchange, ok(page));
        } else if (path.endsWith("/mall/getProductInfoDetailForMobile")) {
            JSONObject product = data(dir).getJSONObject("products").getJSONObject(query.get("productId"));
            if (product == null) {
                json(exchange, fail(404, "no such product"));
                return;
            }
            // The app reads the outline as a JSON text, not as an array.
            product.put("productOutline", product.getJSONArray("productOutline").toJSONString());
            json(exchange, ok(product));
        } else {
            Path image = dir.resolve("images").resolve(Path.of(path).getFileName().toString());
            if (!Files.isRegularFile(image)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, Files.readAllBytes(image));
        }
    }

    private static JSONObject data(Path dir) throws IOException {
        return JSON.parseObject(Files.readString(dir.resolve("api-data.json")));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JSONObject ok(Object data) {
        JSONObject body = new JSONObject();
        body.put("status", 200);
        body.put("data", data);
        return body;
    }

    private static JSONObject fail(int status, String message) {
        JSONObject body = new JSONObject();
        body.put("status", status);
        body.put("message", message);
        return body;
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
