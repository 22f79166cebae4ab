// Stand-in for the library's backend, used by the tests and the example.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class SdkServer {

    // Chinese messages are written as escapes so the source compiles under any platform encoding.
    static final String ORDER_PARAMS_ERROR = "\u8ba2\u5355\u53c2\u6570\u9519\u8bef"; // 订单参数错误
    static final String ORDER_NOT_FOUND = "\u8ba2\u5355\u4e0d\u5b58\u5728";         // 订单不存在
    static final String ORDER_UNPAID = "\u8ba2\u5355\u672a\u652f\u4ed8";            // 订单未支付
    static final String PAY_SUCCESS = "\u652f\u4ed8\u6210\u529f";                   // 支付成功
    static final String LOGIN_PARAMS_ERROR = "\u767b\u5f55\u53c2\u6570\u9519\u8bef"; // 登录参数错误

    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    static final Map<String, Boolean> orders = new ConcurrentHashMap<>(); // orderId -> paid
    static final AtomicInteger counter = new AtomicInteger();
    static Path configPath;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18360;
        configPath = Path.of(args.length > 1 ? args[1] : "stubs/server/config.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        OUT.println("SdkServer listening on 127.0.0.1:" + port + ", config " + configPath);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/float.png")) {
                OUT.println("GET /float.png");
                BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                var g = image.createGraphics();
                g.setColor(Color.ORANGE);
                g.fillRect(0, 0, 96, 96);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            Map<String, String> form = parsePairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = form.getOrDefault("data", "");
            Map<String, String> p = parsePairs(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            OUT.println(path + " " + p);
            String body = answer(path, p);
            if (body == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace(OUT);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String answer(String path, Map<String, String> p) throws Exception {
        String orderId = p.getOrDefault("orderId", "");
        switch (path) {
            case "/api/config":
                return reply(1, "ok", Files.readString(configPath).trim());
            case "/api/order/create": {
                long amount;
                try {
                    amount = Long.parseLong(p.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (isEmpty(p.get("uid")) || isEmpty(p.get("productId")) || amount <= 0) {
                    return reply(-1, ORDER_PARAMS_ERROR, "{}");
                }
                String id = "SO" + counter.incrementAndGet() + System.currentTimeMillis();
                orders.put(id, false);
                return reply(1, "ok", "{\"orderId\":" + quote(id) + "}");
            }
            case "/api/order/query": {
                Boolean paid = orders.get(orderId);
                if (paid == null) {
                    return reply(-1, ORDER_NOT_FOUND, "{}");
                }
                return paid ? reply(1, PAY_SUCCESS, "{\"orderId\":" + quote(orderId) + "}")
                        : reply(-104, ORDER_UNPAID, "{}");
            }
            case "/api/order/notify":
                if (orders.replace(orderId, true) == null) {
                    return reply(-1, ORDER_NOT_FOUND, "{}");
                }
                return reply(1, "ok", "{}");
            case "/api/login/verify": {
                String uin = p.get("game_uin");
                String token = p.get("token");
                if (isEmpty(uin) || isEmpty(token)) {
                    return reply(-3, LOGIN_PARAMS_ERROR, "{}");
                }
                byte[] hash = MessageDigest.getInstance("SHA-256")
                        .digest((uin + ":" + token).getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : hash) {
                    hex.append(String.format("%02x", b));
                }
                return reply(1, "ok", "{\"uid\":" + quote(uin)
                        + ",\"username\":" + quote("guopan_" + uin)
                        + ",\"second_channel\":" + quote(p.getOrDefault("channelCode", "0"))
                        + ",\"loginCallBackToken\":" + quote(hex.substring(0, 16)) + "}");
            }
            case "/api/switch": {
                String code = p.getOrDefault("switchCode", "");
                boolean on = false;
                Matcher m = Pattern.compile("\"" + Pattern.quote(code + "_uids") + "\"\\s*:\\s*\\[([^\\]]*)\\]")
                        .matcher(Files.readString(configPath));
                if (m.find()) {
                    for (String item : m.group(1).split(",")) {
                        if (item.replace("\"", "").strip().equals(p.get("uid"))) {
                            on = true;
                        }
                    }
                }
                return reply(1, "ok", "{" + quote(code) + ":" + on + "}");
            }
            case "/api/record":
                OUT.println("record " + p);
                return reply(1, "ok", "{}");
            default:
                return null;
        }
    }

    static Map<String, String> parsePairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String reply(int code, String msg, String dataJson) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + dataJson + "}";
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
