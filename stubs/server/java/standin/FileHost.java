package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for the content file host (hosts "contents" and "cdn", GET by path), serving from
 * files/ under the data folder:
 * <ul>
 * <li>a file stored at files/&lt;path&gt; is served as it is;</li>
 * <li>otherwise a file the data names (a contents file "&lt;pkid&gt;.&lt;ext&gt;" of items.json or
 * activities.json, e.g. /resources/upload/contents/story/12345.png, or a path or file name written
 * in any data file, e.g. common.json's package and app paths, goods.json's banner images) is served
 * with the small placeholder media of its extension, files/placeholder/placeholder.&lt;ext&gt;
 * (png, mp3, mp4, zip with an index.html, apk);</li>
 * <li>anything else is 404.</li>
 * </ul>
 */
public final class FileHost {
    private static final String FILES = "files";

    private FileHost() {
    }

    public static void register(StandInServer server) {
        server.route("contents", "/", request -> serve(server, request));
        server.route("cdn", "/", request -> serve(server, request));
    }

    private static StandInServer.Reply serve(StandInServer server, StandInServer.Request request) throws IOException {
        if (!"GET".equals(request.method)) {
            return StandInServer.Reply.status(405);
        }
        Path root = server.dataDir().resolve(FILES).normalize();
        Path stored = root.resolve(request.path.replaceFirst("^/+", "")).normalize();
        if (!stored.startsWith(root)) {
            return StandInServer.Reply.status(404);
        }
        if (Files.isRegularFile(stored)) {
            return StandInServer.Reply.bytes(contentType(stored.toString()), Files.readAllBytes(stored));
        }
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !named(server, request.path, name)) {
            return StandInServer.Reply.status(404);
        }
        Path placeholder = root.resolve("placeholder").resolve("placeholder" + name.substring(dot).toLowerCase());
        if (!Files.isRegularFile(placeholder)) {
            return StandInServer.Reply.status(404);
        }
        return StandInServer.Reply.bytes(contentType(name), Files.readAllBytes(placeholder));
    }

    /** True when a data file names the path or the file name. */
    private static boolean named(StandInServer server, String path, String name) throws IOException {
        Set<String> names = new HashSet<>();
        synchronized (server) {
            try (Stream<Path> files = Files.walk(server.dataDir())) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (file.toString().endsWith(".json") && !file.startsWith(server.dataDir().resolve(FILES))) {
                        collect(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)), names);
                    }
                }
            }
        }
        return names.contains(path) || names.contains(name);
    }

    private static void collect(JsonElement element, Set<String> names) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("pkid") && object.has("ext") && object.get("ext").isJsonPrimitive()) {
                names.add(object.get("pkid").getAsString() + "." + object.get("ext").getAsString());
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                collect(entry.getValue(), names);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collect(item, names);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.contains(".")) {
                names.add(value);
                names.add(value.substring(value.lastIndexOf('/') + 1));
            }
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".zip")) return "application/zip";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
