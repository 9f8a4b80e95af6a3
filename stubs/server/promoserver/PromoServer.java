package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the promoted-apps server (stubs/, see README): an HTTP server on 127.0.0.1 and a
 * free port, answering from a data file (lines of adtype, app name, package and icon file, split
 * by tabs; '#' starts a comment).
 * <ul>
 * <li>POST getad.php (form packagename, adtype): {"success":1,"data":[{"app_name","package_name",
 * "app_icon"}...]} with the entries of that adtype, {"success":0} when there are none;</li>
 * <li>POST updatedownloadcount.php (form packagename): counts the calls per package and answers
 * the count;</li>
 * <li>GET icons/NAME: the icon files beside the data file.</li>
 * </ul>
 */
public class PromoServer {

    private final HttpServer server;
    private final List<String[]> apps = new ArrayList<>();
    private final Map<String, Integer> downloadCounts = new ConcurrentHashMap<>();

    public PromoServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                apps.add(line.split("\t"));
            }
        }
        Path icons = dataFile.resolveSibling("icons");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getad.php", exchange -> {
            String adtype = form(exchange).get("adtype");
            StringBuilder data = new StringBuilder();
            for (String[] app : apps) {
                if (app[0].equals(adtype)) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"app_name\":").append(quote(app[1]))
                            .append(",\"package_name\":").append(quote(app[2]))
                            .append(",\"app_icon\":").append(quote(baseUrl() + "icons/" + app[3])).append('}');
                }
            }
            answer(exchange, data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}");
        });
        server.createContext("/updatedownloadcount.php", exchange ->
                answer(exchange, String.valueOf(downloadCounts.merge(form(exchange).get("packagename"), 1, Integer::sum))));
        server.createContext("/icons/", exchange -> {
            Path icon = icons.resolve(exchange.getRequestURI().getPath().substring("/icons/".length())).normalize();
            byte[] body = icon.startsWith(icons) && Files.isRegularFile(icon) ? Files.readAllBytes(icon) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /**
     * The address the app is given, ending in '/'.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int downloadCount(String packageName) {
        return downloadCounts.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
