// Stand-in server (see StandInServer): one request as the handlers see it, with its query and
// form parameters, and the answers they give (JSON, bytes with HTTP ranges, not found).
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the whole body as soon as the request is built. It merges query parameters, then
 * form-encoded body parameters, into params, so a later duplicate key replaces an earlier one.
 * Handlers answer once, through json, notFound or bytes, and each of these goes through send.
 * Range support covers one byte range only: a list of ranges gets the whole data with status 200,
 * and a HEAD request gets the headers with no body.
 */
public final class Request {
    public final HttpExchange exchange;
    public final String method;
    public final String path;
    /** The host name the client asked for, lower case and without the port. */
    public final String host;
    /** Scheme, host and port that the client used, for links back to this server. */
    public final String base;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final byte[] body;

    Request(HttpExchange x) throws IOException {
        exchange = x;
        method = x.getRequestMethod();
        path = x.getRequestURI().getPath();
        String h = x.getRequestHeaders().getFirst("Host");
        if (h == null) {
            h = "127.0.0.1:" + x.getLocalAddress().getPort();
        }
        base = "http://" + h;
        host = h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        body = x.getRequestBody().readAllBytes();
        addParams(x.getRequestURI().getRawQuery());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addParams(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void addParams(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void json(Object answer) throws IOException {
        json(200, answer);
    }

    public void json(int status, Object answer) throws IOException {
        send(status, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    public void notFound() throws IOException {
        json(404, Json.obj("code", 404, "msg", "not found: " + path));
    }

    /** Sends data whole, or the part that a "Range: bytes=" header asks for. */
    public void bytes(String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
            send(200, type, data);
            return;
        }
        String[] ends = range.substring(6).trim().split("-", -1);
        long from;
        long to;
        try {
            if (ends[0].isEmpty()) { // the last n bytes
                from = Math.max(0, data.length - Long.parseLong(ends[1]));
                to = data.length - 1;
            } else {
                from = Long.parseLong(ends[0]);
                to = ends[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ends[1]), data.length - 1);
            }
        } catch (NumberFormatException e) {
            from = -1;
            to = -2;
        }
        if (from < 0 || from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(416, type, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(data, (int) from, part, 0, part.length);
        send(206, type, part);
    }

    private void send(int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = method.equals("HEAD");
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        exchange.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
