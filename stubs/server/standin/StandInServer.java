// Stand-in for the app's server (www.appserver.example, www.photo-share.example, www.app-server.example), which
// cannot be had: a small HTTP server on the JDK's com.sun.net.httpserver. The app reaches it through the JVM's proxy
// setting (http.proxyHost/http.proxyPort), so requests arrive as absolute URIs for any of the three hosts. Form
// fields in, JSON replies computed by Store from what it was sent; GET /img/... serves the stored images.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private static StandInServer shared;
    private final Store store = new Store();
    private final HttpServer http;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Starts the server alone: java -cp target/test-classes standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port();
        System.out.println("Stand-in server on 127.0.0.1:" + port
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }

    /** For tests: starts one server on a free port (once) and points the JVM's HTTP proxy setting at it. */
    public static synchronized StandInServer startForTests() throws IOException {
        if (shared == null)
            shared = new StandInServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        return shared;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/img/")) {
                body = store.image(path.substring(5));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                Map<String, String> fields = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), fields);
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
                Object reply = path.startsWith("/ver1/") ? store.answer(path.substring(6), fields) : null;
                body = reply == null ? null : json(reply).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** JSON text of maps, lists, strings, numbers and booleans. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':')
                        .append(json(e.getValue()));
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (o instanceof Iterable) {
            for (Object e : (Iterable<?>) o)
                sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        if (!(o instanceof String))
            return String.valueOf(o);
        sb.append('"');
        for (char c : ((String) o).toCharArray())
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return sb.append('"').toString();
    }
}
