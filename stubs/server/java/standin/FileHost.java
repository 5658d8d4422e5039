package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the content file host (hosts "contents" and "cdn", GET by path), serving from
 * files/ under the data folder:
 * <ul>
 * <li>a file stored at files/&lt;path&gt; is served as it is (e.g. common.json's HTML5 package, its
 * player page);</li>
 * <li>otherwise a file the data names (a contents file "&lt;pkid&gt;.&lt;ext&gt;" of items.json or
 * activities.json, e.g. /resources/upload/contents/story/12345.png, or a path or file name written
 * in any data file, e.g. common.json's app path, goods.json's banner images) is served
 * with the small placeholder media of its extension, files/placeholder/placeholder.&lt;ext&gt;
 * (png, mp3, mp4, zip with an index.html, apk);</li>
 * <li>a PangPang package (a zip the data names with icon PANGPANG) is a zip built for its key (the
 * file name without extension), as the app unpacks and plays it: the Unity data file
 * &lt;key&gt; (lower case) and mp4/&lt;KEY&gt;.mp4 (upper case, the placeholder mp4);</li>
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
        Set<String> packages = new HashSet<>();
        if (dot < 0 || !named(server, request.path, name, packages)) {
            return StandInServer.Reply.status(404);
        }
        if (packages.contains(name)) {
            String key = name.substring(0, dot);
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry(key.toLowerCase()));
                out.write(("Unity data of " + key).getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry("mp4/" + key.toUpperCase() + ".mp4"));
                out.write(Files.readAllBytes(root.resolve("placeholder").resolve("placeholder.mp4")));
            }
            return StandInServer.Reply.bytes(contentType(name), zip.toByteArray());
        }
        Path placeholder = root.resolve("placeholder").resolve("placeholder" + name.substring(dot).toLowerCase());
        if (!Files.isRegularFile(placeholder)) {
            return StandInServer.Reply.status(404);
        }
        return StandInServer.Reply.bytes(contentType(name), Files.readAllBytes(placeholder));
    }

    /** True when a data file names the path or the file name; the PangPang packages go into packages. */
    private static boolean named(StandInServer server, String path, String name, Set<String> packages) throws IOException {
        Set<String> names = new HashSet<>();
        synchronized (server) {
            try (Stream<Path> files = Files.walk(server.dataDir())) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (file.toString().endsWith(".json") && !file.startsWith(server.dataDir().resolve(FILES))) {
                        collect(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)), names, packages);
                    }
                }
            }
        }
        return names.contains(path) || names.contains(name);
    }

    private static void collect(JsonElement element, Set<String> names, Set<String> packages) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("pkid") && object.has("ext") && object.get("ext").isJsonPrimitive()) {
                String file = object.get("pkid").getAsString() + "." + object.get("ext").getAsString();
                names.add(file);
                if (object.has("icon") && "PANGPANG".equals(object.get("icon").getAsString())) {
                    packages.add(file);
                }
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                collect(entry.getValue(), names, packages);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collect(item, names, packages);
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
