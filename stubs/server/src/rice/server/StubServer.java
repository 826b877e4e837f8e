/*
 * Stand-in for the rice app's backend server, which cannot be had here.
 * A small in-memory HTTP server for the API the app uses:
 * POST <base>/path or <base>/api?action=X with form, param-JSON or multipart bodies, replies
 * {"code","message","data"}. JDK + Gson only, binds 127.0.0.1, read-only content from data.json.
 */
package rice.server;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final String API = "/rice_app/api_server/", UPDATE = "/app_api/api",
            UPDATE_ACTION = "com.telnono.ControlCenter.AppDistributeVersion.checkVersion";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final Api api;

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("rice.server.port", 8089));
        System.out.println("Rice stub server: " + s.baseUrl() + "\nUpdate check: " + s.updateUrl());
    }

    /** Port 0 = any free port. Data from system property rice.server.data (default stubs/server/data.json). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        Path file = Path.of(System.getProperty("rice.server.data", "stubs/server/data.json"));
        api = new Api(host, JsonParser.parseString(Files.readString(file).replace("${host}", host)).getAsJsonObject());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rice-stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return host + API;
    }

    public String updateUrl() {
        return host + UPDATE + "?action=" + UPDATE_ACTION;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this mobile and not used yet, or null. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    /** Whether this user name is still registered as a push alias (removeAlias takes it off). */
    public boolean hasAlias(String userName) {
        return api.hasAlias(userName);
    }

    /** The reports (addInform) stored against this user, oldest first, as JSON objects. */
    public java.util.List<String> reportsAgainst(int userId) {
        return api.reportsAgainst(userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if ((path.startsWith(API) || path.equals(UPDATE)) && method.equals("POST")) {
                String name = path.equals(UPDATE) ? (UPDATE_ACTION.equals(query.get("action")) ? "checkVersion" : "?") : path.substring(API.length());
                if (name.equals("api")) name = query.getOrDefault("action", "");
                send(ex, 200, "application/json; charset=utf-8", api.call(name, readRequest(ex)).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Assets.Asset a = method.equals("GET") ? Assets.serve(api, path, query) : null;
                if (a == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, a.type(), a.bytes());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Api.Req readRequest(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.token = ex.getRequestHeaders().getFirst("sso-token");
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) parseMultipart(body, b.group(1), r);
        else r.form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        return r;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isBlank()) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return m;
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?<!file)name=\"([^\"]*)\""), FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\""),
            CTYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Splits a multipart body: parts with a filename go to r.files, the others to r.form. */
    private static void parseMultipart(byte[] body, String boundary, Api.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = {'\r', '\n', '\r', '\n'};
        for (int pos = indexOf(body, delim, 0), next; pos >= 0; pos = next) {
            int start = pos + delim.length + 2, headEnd = indexOf(body, blank, start);
            next = indexOf(body, delim, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), c = CTYPE.matcher(head);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) r.files.put(name, new Api.Part(f.group(1), c.find() ? c.group(1) : "", data));
            else r.form.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] a, byte[] key, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - key.length; i++) {
            for (int j = 0; j < key.length; j++) if (a[i + j] != key[j]) continue outer;
            return i;
        }
        return -1;
    }
}
