package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for the app's remote hosts (the vendor backend, the content file host and the public
 * weather/air APIs), for tests and the start command. One JDK HTTP server per host on loopback;
 * each host's address is handed to the app through its system property (pdm.host.NAME). The areas'
 * handler classes register their paths; they answer from the JSON data under stubs/server/data,
 * which is copied to a scratch folder so that writes never touch the source tree.
 */
public final class StandInServer {
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** A request: query, url-encoded form and multipart text fields are all in params. */
    public static final class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Every value of each name, for repeated parameters such as activity_pkid[]. */
        public final Map<String, List<String>> multi = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String param(String name) {
            return params.get(name);
        }

        public List<String> values(String name) {
            return multi.getOrDefault(name, new ArrayList<>());
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Host names and the address each stands in for. */
    public static final String[][] HOSTS = {
            {"backend", "https://api.backend.example"}, {"myclass", "https://api.example"},
            {"daycare", "https://api.daycare.example"}, {"contents", "https://contents-api.example"},
            {"cdn", "https://cdn.example"}, {"data", "http://apis.data.go.kr"}};
    private static final String[] AREAS = {"standin.CommonApi", "standin.HomeApi", "standin.BoardApi",
            "standin.WeatherApi", "standin.ContentsApi", "standin.ScrapApi", "standin.FileHost",
            "standin.MyClassApi"};

    private final Map<String, HttpServer> servers = new LinkedHashMap<>();
    private final Map<String, Map<String, Handler>> routes = new HashMap<>();
    private final Path dataDir;

    private StandInServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    private static StandInServer running;

    /**
     * Starts every host on a free loopback port and points the app's host settings at them. While
     * one is running (the app's clients keep the addresses they were built with), it is handed
     * back with its data laid anew.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running != null) {
            // under the data's lock: a reply still running from the last test may write to it
            synchronized (running) {
                running.deleteData();
                running.copyData();
            }
            for (String[] host : HOSTS) System.setProperty("pdm.host." + host[0], running.url(host[0]));
            return running;
        }
        StandInServer server = new StandInServer(Files.createTempDirectory("standin-data"));
        server.copyData();
        for (String[] host : HOSTS) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", exchange -> server.serve(host[0], exchange));
            http.start();
            server.servers.put(host[0], http);
            server.routes.put(host[0], new HashMap<>());
            System.setProperty("pdm.host." + host[0], server.url(host[0]));
        }
        running = server;
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("register", StandInServer.class).invoke(null, server);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IOException(area, e);
            }
        }
        return server;
    }

    public String url(String host) {
        return "http://127.0.0.1:" + servers.get(host).getAddress().getPort();
    }

    /** Registers a handler for a path on a host; a path ending in '/' matches everything below it. */
    public void route(String host, String path, Handler handler) {
        routes.get(host).put(path, handler);
    }

    public synchronized void stop() throws IOException {
        for (HttpServer http : servers.values()) http.stop(0);
        for (String[] host : HOSTS) System.clearProperty("pdm.host." + host[0]);
        deleteData();
        running = null;
    }

    private void copyData() throws IOException {
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = dataDir.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void deleteData() throws IOException {
        try (Stream<Path> files = Files.walk(dataDir)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dataDir)).forEach(p -> p.toFile().delete());
        }
    }

    /** The scratch copy of stubs/server/data. */
    public Path dataDir() {
        return dataDir;
    }

    /** Reads a JSON data file (relative to the data folder). */
    public synchronized JsonElement read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }

    public synchronized void write(String file, JsonElement value) throws IOException {
        Path target = dataDir.resolve(file);
        Files.createDirectories(target.getParent());
        Files.write(target, GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private Handler find(String host, String path) {
        Map<String, Handler> table = routes.get(host);
        Handler handler = table.get(path);
        String best = null;
        for (String key : table.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) best = key;
        }
        return handler != null ? handler : best == null ? null : table.get(best);
    }

    private void serve(String host, HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            Handler handler = find(host, request.path);
            reply = handler == null ? Reply.status(404) : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        try (InputStream in = exchange.getRequestBody()) {
            request.body = in.readAllBytes();
        }
        decodeForm(exchange.getRequestURI().getRawQuery(), request);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(request.body, StandardCharsets.UTF_8), request);
        } else if (type.startsWith("multipart/form-data")) {
            decodeMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        }
        return request;
    }

    private static void decodeForm(String raw, Request into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.params.put(key, value);
            into.multi.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static void decodeMultipart(String boundary, Request request) {
        byte[] body = request.body;
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, marker, 0);
        while (pos >= 0) {
            int start = pos + marker.length + 2;
            int next = indexOf(body, marker, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
            String name = attribute(headers, "name");
            if (headers.contains("filename=")) request.files.put(name, content.toByteArray());
            else {
                request.params.put(name, content.toString(StandardCharsets.UTF_8));
                request.multi.computeIfAbsent(name, k -> new ArrayList<>()).add(content.toString(StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
