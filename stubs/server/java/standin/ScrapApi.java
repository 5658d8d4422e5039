package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor backend's scrap endpoints (host "backend", all POST with query
 * parameters), keeping each user's scrap folders and scrapped contents in scrap/scraps.json under
 * the data folder. A user is the pair userId + useAge. Every user has a default folder (key 1,
 * default_yn Y, "기본폴더") for each contents type 1 to 4 (activity, story, song, sound); folders
 * the user adds get the next free key (2, 3, ...). Replies are RESULT_CODE 200 with RESULT_DATA, or
 * 400 when the named folder does not exist.
 * <ul>
 * <li>/api/material/my_scrap_all_list: one row per folder: type, folder_key, name, default_yn and
 * contents_id (the scrapped contents ids joined by commas, "0" when the folder is empty);</li>
 * <li>/api/material/my_scrap_all_delete: removes all of the user's folders and scraps (the default
 * folders come back empty);</li>
 * <li>/api/material/folder_add (type, name): adds a folder, RESULT_DATA {folder_key};</li>
 * <li>/api/material/folder_delete (type, folder_key): removes a folder and its scraps (not the
 * default folder);</li>
 * <li>/api/material/add_contents (type, folder_key, contents_id) and add_contents_array (type,
 * folder_key, contents_id[]): scrap contents into the folder (already present ids stay once);</li>
 * <li>/api/material/content_delete (type, folder_key, contents_id[]): removes those scraps;</li>
 * <li>/api/material/folder_move (type, from_pkid, to_pkid, contents_id[]): moves those scraps
 * from folder key from_pkid to folder key to_pkid.</li>
 * </ul>
 */
public final class ScrapApi {
    private static final String SCRAPS = "scrap/scraps.json";
    private static final String DEFAULT_NAME = "기본폴더";

    private ScrapApi() {
    }

    private interface Action {
        JsonElement apply(JsonObject user, StandInServer.Request request);
    }

    public static void register(StandInServer server) {
        route(server, "/api/material/my_scrap_all_list", ScrapApi::allList);
        route(server, "/api/material/my_scrap_all_delete", (user, request) -> {
            user.add("folders", new JsonArray());
            user.addProperty("next_key", 2);
            ensureDefaults(user);
            return null;
        });
        route(server, "/api/material/folder_add", ScrapApi::folderAdd);
        route(server, "/api/material/folder_delete", ScrapApi::folderDelete);
        route(server, "/api/material/add_contents", (user, request) ->
                addContents(user, request, values(request, "contents_id")));
        route(server, "/api/material/add_contents_array", (user, request) ->
                addContents(user, request, values(request, "contents_id[]")));
        route(server, "/api/material/content_delete", ScrapApi::contentDelete);
        route(server, "/api/material/folder_move", ScrapApi::folderMove);
    }

    /** Each endpoint reads the store, changes the user's entry and writes the store back. */
    private static void route(StandInServer server, String path, Action action) {
        server.route("backend", path, request -> {
            synchronized (server) {
                JsonObject store = server.read(SCRAPS).getAsJsonObject();
                JsonObject user = user(store, request.param("userId", ""), request.param("useAge", ""));
                JsonElement data;
                try {
                    data = action.apply(user, request);
                } catch (IllegalArgumentException missing) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("RESULT_CODE", 400);
                    reply.addProperty("RESULT_MSG", missing.getMessage());
                    return StandInServer.Reply.json(reply);
                }
                server.write(SCRAPS, store);
                JsonObject reply = new JsonObject();
                reply.addProperty("RESULT_CODE", 200);
                if (data != null) {
                    reply.add("RESULT_DATA", data);
                }
                return StandInServer.Reply.json(reply);
            }
        });
    }

    private static JsonObject user(JsonObject store, String userId, String useAge) {
        if (!store.has("users")) {
            store.add("users", new JsonArray());
        }
        JsonArray users = store.getAsJsonArray("users");
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (userId.equals(user.get("userId").getAsString()) && useAge.equals(user.get("useAge").getAsString())) {
                ensureDefaults(user);
                return user;
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("useAge", useAge);
        user.addProperty("next_key", 2);
        user.add("folders", new JsonArray());
        ensureDefaults(user);
        users.add(user);
        return user;
    }

    private static void ensureDefaults(JsonObject user) {
        for (int type = 1; type <= 4; type++) {
            if (folder(user, type, 1) == null) {
                JsonObject folder = new JsonObject();
                folder.addProperty("type", type);
                folder.addProperty("folder_key", 1);
                folder.addProperty("name", DEFAULT_NAME);
                folder.addProperty("default_yn", "Y");
                folder.add("contents", new JsonArray());
                user.getAsJsonArray("folders").add(folder);
            }
        }
    }

    private static JsonObject folder(JsonObject user, int type, int key) {
        for (JsonElement element : user.getAsJsonArray("folders")) {
            JsonObject folder = element.getAsJsonObject();
            if (folder.get("type").getAsInt() == type && folder.get("folder_key").getAsInt() == key) {
                return folder;
            }
        }
        return null;
    }

    private static JsonObject existingFolder(JsonObject user, int type, int key) {
        JsonObject folder = folder(user, type, key);
        if (folder == null) {
            throw new IllegalArgumentException("no folder " + key + " of type " + type);
        }
        return folder;
    }

    private static int number(StandInServer.Request request, String name) {
        return Integer.parseInt(request.param(name, "0").trim());
    }

    private static List<Integer> values(StandInServer.Request request, String name) {
        List<Integer> ids = new ArrayList<>();
        for (String value : request.values(name)) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(Integer.parseInt(part.trim()));
                }
            }
        }
        return ids;
    }

    private static JsonElement allList(JsonObject user, StandInServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("folders")) {
            JsonObject folder = element.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (JsonElement id : folder.getAsJsonArray("contents")) {
                ids.add(id.getAsString());
            }
            JsonObject row = new JsonObject();
            row.add("type", folder.get("type"));
            row.add("folder_key", folder.get("folder_key"));
            row.add("name", folder.get("name"));
            row.add("default_yn", folder.get("default_yn"));
            row.addProperty("contents_id", ids.isEmpty() ? "0" : String.join(",", ids));
            list.add(row);
        }
        return list;
    }

    private static JsonElement folderAdd(JsonObject user, StandInServer.Request request) {
        int key = user.get("next_key").getAsInt();
        user.addProperty("next_key", key + 1);
        JsonObject folder = new JsonObject();
        folder.addProperty("type", number(request, "type"));
        folder.addProperty("folder_key", key);
        folder.addProperty("name", request.param("name", ""));
        folder.addProperty("default_yn", "N");
        folder.add("contents", new JsonArray());
        user.getAsJsonArray("folders").add(folder);
        JsonObject data = new JsonObject();
        data.addProperty("folder_key", key);
        return data;
    }

    private static JsonElement folderDelete(JsonObject user, StandInServer.Request request) {
        int key = number(request, "folder_key");
        JsonObject folder = existingFolder(user, number(request, "type"), key);
        if (key == 1) {
            throw new IllegalArgumentException("the default folder cannot be deleted");
        }
        user.getAsJsonArray("folders").remove(folder);
        return null;
    }

    private static JsonElement addContents(JsonObject user, StandInServer.Request request, List<Integer> ids) {
        JsonObject folder = existingFolder(user, number(request, "type"), number(request, "folder_key"));
        JsonArray contents = folder.getAsJsonArray("contents");
        for (int id : ids) {
            if (indexOf(contents, id) < 0) {
                contents.add(id);
            }
        }
        return null;
    }

    private static JsonElement contentDelete(JsonObject user, StandInServer.Request request) {
        JsonObject folder = existingFolder(user, number(request, "type"), number(request, "folder_key"));
        JsonArray contents = folder.getAsJsonArray("contents");
        for (int id : values(request, "contents_id[]")) {
            int at = indexOf(contents, id);
            if (at >= 0) {
                contents.remove(at);
            }
        }
        return null;
    }

    private static JsonElement folderMove(JsonObject user, StandInServer.Request request) {
        int type = number(request, "type");
        JsonArray from = existingFolder(user, type, number(request, "from_pkid")).getAsJsonArray("contents");
        JsonArray to = existingFolder(user, type, number(request, "to_pkid")).getAsJsonArray("contents");
        for (int id : values(request, "contents_id[]")) {
            int at = indexOf(from, id);
            if (at >= 0) {
                from.remove(at);
                if (indexOf(to, id) < 0) {
                    to.add(id);
                }
            }
        }
        return null;
    }

    private static int indexOf(JsonArray contents, int id) {
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getAsInt() == id) {
                return i;
            }
        }
        return -1;
    }
}
