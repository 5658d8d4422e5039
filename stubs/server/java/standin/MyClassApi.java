package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Stand-in for the class-register endpoints of the app's MyClassApi (host "myclass", paths
 * /api/myclass/...) and for the class and child photos it hands out (host "daycare",
 * /myclass/images/NAME). Each user's classes live in myclass/USERID.json under the data folder:
 * one class per useAge (the number, so "00000024" and "24" are the same class), with its name,
 * image, times, children (key, name, birthday, memo, gender, year, first date, image, helper and
 * presenter flags, absent dates yyyyMMdd) and the last helper (H) and presenter (P) selection.
 * <p>
 * Also /api/push/push_status (pkid, push_pkid, status_type): the state of a push message the user
 * opened, kept per user (pkid) and message in myclass/push_status.json; the reply lists that user's
 * messages.
 * <p>
 * Replies are {RESULT_CODE, RESULT_DATA}: 200 with data, 202 when there is nothing (no class, no
 * children, unknown child). Times are given as the app reads them: Korean wall-clock time as epoch
 * milliseconds (the app's getters take the 9 hours off again).
 */
public final class MyClassApi {
    private static final String DIR = "myclass";
    private static final long KST = TimeZone.getTimeZone("GMT+9").getRawOffset();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Random RANDOM = new Random();

    private MyClassApi() {
    }

    public static void register(StandInServer server) {
        String p = "/api/myclass/";
        server.route("myclass", p + "myclass_view", r -> classReply(server, r));
        server.route("myclass", p + "myclass_register", r -> registerClass(server, r));
        server.route("myclass", p + "myclass_img", r -> classImage(server, r));
        server.route("myclass", p + "child_list", r -> childList(server, r));
        server.route("myclass", p + "child_view", r -> childView(server, r));
        server.route("myclass", p + "child_register", r -> registerChild(server, r));
        server.route("myclass", p + "child_img", r -> childImage(server, r));
        server.route("myclass", p + "child_delete", r -> deleteChild(server, r));
        server.route("myclass", p + "child_absent", r -> absent(server, r));
        server.route("myclass", p + "child_absentList", r -> absentList(server, r));
        server.route("myclass", p + "child_absent_syn", r -> absentSync(server, r));
        server.route("myclass", p + "child_helper_list", r -> roleList(server, r));
        server.route("myclass", p + "child_helper_select", r -> pick(server, r, "H"));
        server.route("myclass", p + "child_presenter_reg", r -> pick(server, r, "P"));
        server.route("myclass", p + "child_helper_reg", r -> registerHelpers(server, r));
        server.route("myclass", p + "child_as_selection", r -> selections(server, r));
        server.route("myclass", p + "child_helper_syn", r -> roleSync(server, r));
        server.route("myclass", p + "child_as_insert_syn", r -> selectionSync(server, r));
        server.route("myclass", "/api/push/push_status", r -> pushStatus(server, r));
        server.route("daycare", "/myclass/images/", r -> image(server, r));
    }

    // ---- store ----------------------------------------------------------------------------

    /** One user's file: {"userId", "nextKey", "classes": {"24": {...}}}. */
    private static final class Account {
        final String file;
        final JsonObject data;

        Account(String file, JsonObject data) {
            this.file = file;
            this.data = data;
        }

        JsonObject classes() {
            if (!data.has("classes")) data.add("classes", new JsonObject());
            return data.getAsJsonObject("classes");
        }

        JsonObject room(String age) {
            return age == null || !classes().has(age) ? null : classes().getAsJsonObject(age);
        }
    }

    private static String fileOf(String userId) {
        return DIR + "/" + userId.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json";
    }

    private static Account account(StandInServer server, String userId) throws IOException {
        if (userId == null || userId.isEmpty()) return null;
        String file = fileOf(userId);
        if (Files.isRegularFile(server.dataDir().resolve(file))) {
            return new Account(file, server.read(file).getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("nextKey", 1);
        data.add("classes", new JsonObject());
        return new Account(file, data);
    }

    private static void save(StandInServer server, Account account) throws IOException {
        server.write(account.file, account.data);
    }

    /** The class number of a useAge parameter: "00000024" -> "24". */
    private static String age(StandInServer.Request r) {
        String raw = r.param("useAge");
        if (raw == null) return null;
        try {
            return String.valueOf(Integer.parseInt(raw.trim()));
        } catch (NumberFormatException e) {
            return raw.trim();
        }
    }

    /** Every user file, for the calls that name only a child key. */
    private static List<Account> accounts(StandInServer server) throws IOException {
        List<Account> all = new ArrayList<>();
        Path dir = server.dataDir().resolve(DIR);
        if (!Files.isDirectory(dir)) return all;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : files) all.add(new Account(DIR + "/" + f.getFileName(), server.read(DIR + "/" + f.getFileName()).getAsJsonObject()));
        }
        return all;
    }

    private static JsonArray children(JsonObject room) {
        if (!room.has("children")) room.add("children", new JsonArray());
        return room.getAsJsonArray("children");
    }

    private static JsonObject child(JsonObject room, String key) {
        if (room == null || key == null) return null;
        for (JsonElement e : children(room)) {
            if (key.equalsIgnoreCase(text(e.getAsJsonObject(), "childKey"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The child with this key in any class of any user: {account, room, child}. */
    private static Object[] findChild(StandInServer server, String key) throws IOException {
        for (Account a : accounts(server)) {
            for (String age : a.classes().keySet()) {
                JsonObject room = a.classes().getAsJsonObject(age);
                JsonObject c = child(room, key);
                if (c != null) return new Object[]{a, room, c};
            }
        }
        return null;
    }

    private static List<JsonObject> childrenOfYear(JsonObject room, String year) {
        List<JsonObject> list = new ArrayList<>();
        if (room == null) return list;
        for (JsonElement e : children(room)) {
            JsonObject c = e.getAsJsonObject();
            // year 0 is every child of the class, as in the app's MyClassDBManager
            if (year == null || "0".equals(year) || year.equals(text(c, "year"))) list.add(c);
        }
        return list;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static long now() {
        return System.currentTimeMillis() + KST;
    }

    private static String today() {
        return LocalDate.now().format(DAY);
    }

    private static JsonArray absentDays(JsonObject c) {
        if (!c.has("absent_list")) c.add("absent_list", new JsonArray());
        return c.getAsJsonArray("absent_list");
    }

    private static boolean presentToday(JsonObject c) {
        for (JsonElement d : absentDays(c)) if (today().equals(d.getAsString())) return false;
        return true;
    }

    // ---- replies ---------------------------------------------------------------------------

    private static StandInServer.Reply result(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", code);
        reply.add("RESULT_DATA", data);
        return StandInServer.Reply.json(reply);
    }

    private static JsonObject classInfo(JsonObject room, String age) {
        JsonObject info = new JsonObject();
        info.addProperty("className", text(room, "className"));
        info.addProperty("classImage", text(room, "classImage"));
        info.addProperty("useAge", age);
        info.addProperty("regdate", room.has("regdate") ? room.get("regdate").getAsLong() : 0);
        info.addProperty("editdate", room.has("editdate") ? room.get("editdate").getAsLong() : 0);
        return info;
    }

    private static JsonObject childInfo(JsonObject c) {
        JsonObject info = new JsonObject();
        for (String name : new String[]{"childKey", "childName", "gender", "childBirthDay", "firstdate", "childImage", "childMemo"}) {
            info.addProperty(name, text(c, name));
        }
        info.addProperty("regdate", c.has("regdate") ? c.get("regdate").getAsLong() : 0);
        info.addProperty("editdate", c.has("editdate") ? c.get("editdate").getAsLong() : 0);
        return info;
    }

    private static JsonObject roleInfo(JsonObject c, String type, long regdate) {
        JsonObject info = new JsonObject();
        info.addProperty("childKey", text(c, "childKey"));
        info.addProperty("type", type);
        info.addProperty("helper_yn", text(c, "helper_yn") == null ? "N" : text(c, "helper_yn"));
        info.addProperty("presenter_yn", text(c, "presenter_yn") == null ? "N" : text(c, "presenter_yn"));
        info.addProperty("regdate", regdate);
        return info;
    }

    // ---- class ----------------------------------------------------------------------------

    private static StandInServer.Reply classReply(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            String age = age(r);
            JsonObject room = a == null ? null : a.room(age);
            return room == null ? result(202, null) : result(200, classInfo(room, age));
        }
    }

    /** type I makes the class (with the name sent) when it is not there yet; U renames it. */
    private static StandInServer.Reply registerClass(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            String age = age(r);
            if (a == null || age == null) return result(201, null);
            JsonObject room = a.room(age);
            boolean created = room == null;
            if (created) {
                room = new JsonObject();
                room.addProperty("regdate", now());
                room.add("children", new JsonArray());
                a.classes().add(age, room);
            }
            String name = r.param("className");
            if (created || "U".equalsIgnoreCase(r.param("type"))) {
                if (name != null) room.addProperty("className", name);
                room.addProperty("editdate", now());
            }
            save(server, a);
            return result(200, classInfo(room, age));
        }
    }

    private static StandInServer.Reply classImage(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            String age = age(r);
            JsonObject room = a == null ? null : a.room(age);
            byte[] bytes = r.files.get("classImage");
            if (room == null) return result(202, null);
            if (bytes == null) return result(201, null);
            room.addProperty("classImage", storeImage(server, "class_" + a.file.substring(DIR.length() + 1).replace(".json", "") + "_" + age, bytes));
            room.addProperty("editdate", now());
            save(server, a);
            return result(200, classInfo(room, age));
        }
    }

    private static String storeImage(StandInServer server, String stem, byte[] bytes) throws IOException {
        String name = stem + "_" + System.nanoTime() + ".jpg";
        Path target = server.dataDir().resolve(DIR + "/images/" + name);
        Files.createDirectories(target.getParent());
        Files.write(target, bytes);
        return server.url("daycare") + "/myclass/images/" + name;
    }

    private static StandInServer.Reply image(StandInServer server, StandInServer.Request r) throws IOException {
        String name = r.path.substring("/myclass/images/".length());
        Path file = server.dataDir().resolve(DIR + "/images/" + name);
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) return StandInServer.Reply.status(404);
        return StandInServer.Reply.bytes("image/jpeg", Files.readAllBytes(file));
    }

    // ---- children --------------------------------------------------------------------------

    private static StandInServer.Reply childList(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            JsonArray list = new JsonArray();
            for (JsonObject c : childrenOfYear(room, r.param("year"))) list.add(childInfo(c));
            return list.size() == 0 ? result(202, null) : result(200, list);
        }
    }

    private static StandInServer.Reply childView(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Object[] found = findChild(server, r.param("childKey"));
            return found == null ? result(202, null) : result(200, childInfo((JsonObject) found[2]));
        }
    }

    /**
     * With the key of a child of this class the child is updated; without one (type I, the
     * insert form with child_idx and firstDate) a new child with a new key is added to the class.
     */
    private static StandInServer.Reply registerChild(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            String age = age(r);
            JsonObject room = a == null ? null : a.room(age);
            if (room == null) return result(202, null);
            JsonObject c = child(room, r.param("childKey"));
            if (c == null) {
                if (r.param("childKey") != null && "U".equalsIgnoreCase(r.param("type"))) return result(202, null);
                int next = a.data.has("nextKey") ? a.data.get("nextKey").getAsInt() : 1;
                a.data.addProperty("nextKey", next + 1);
                c = new JsonObject();
                c.addProperty("childKey", "K" + age + "-" + next + "-" + a.file.substring(DIR.length() + 1).replace(".json", ""));
                c.addProperty("regdate", now());
                c.addProperty("firstdate", r.param("firstDate", today()));
                c.addProperty("helper_yn", "N");
                c.addProperty("presenter_yn", "N");
                c.add("absent_list", new JsonArray());
                children(room).add(c);
            }
            c.addProperty("childName", r.param("childName"));
            c.addProperty("childBirthDay", r.param("childBirthDay"));
            c.addProperty("childMemo", r.param("childMemo"));
            c.addProperty("gender", r.param("gender", "N"));
            if (r.param("year") != null) c.addProperty("year", r.param("year"));
            c.addProperty("editdate", now());
            save(server, a);
            return result(200, childInfo(c));
        }
    }

    private static StandInServer.Reply childImage(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Object[] found = findChild(server, r.param("childKey"));
            byte[] bytes = r.files.get("childImage");
            if (found == null) return result(202, null);
            if (bytes == null) return result(201, null);
            JsonObject c = (JsonObject) found[2];
            c.addProperty("childImage", storeImage(server, "child_" + text(c, "childKey").replaceAll("[^A-Za-z0-9_-]", "_"), bytes));
            c.addProperty("editdate", now());
            save(server, (Account) found[0]);
            return result(200, childInfo(c));
        }
    }

    private static StandInServer.Reply deleteChild(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            JsonObject c = child(room, r.param("childKey"));
            if (c == null) return result(202, null);
            children(room).remove(c);
            if (room.has("selections")) {
                for (String type : room.getAsJsonObject("selections").keySet()) {
                    JsonArray keys = room.getAsJsonObject("selections").getAsJsonObject(type).getAsJsonArray("childKeys");
                    for (int i = keys.size() - 1; i >= 0; i--) if (keys.get(i).getAsString().equalsIgnoreCase(text(c, "childKey"))) keys.remove(i);
                }
            }
            save(server, a);
            return result(200, childInfo(c));
        }
    }

    // ---- absences --------------------------------------------------------------------------

    /** absentYN Y marks the child absent today, N takes today's mark away. */
    private static StandInServer.Reply absent(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject c = child(a == null ? null : a.room(age(r)), r.param("childKey"));
            if (c == null) return result(202, null);
            JsonArray days = absentDays(c);
            boolean marked = !presentToday(c);
            if ("Y".equalsIgnoreCase(r.param("absentYN")) && !marked) days.add(today());
            if ("N".equalsIgnoreCase(r.param("absentYN")) && marked) {
                for (int i = days.size() - 1; i >= 0; i--) if (today().equals(days.get(i).getAsString())) days.remove(i);
            }
            save(server, a);
            return result(200, childInfo(c));
        }
    }

    private static StandInServer.Reply absentList(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonArray list = new JsonArray();
            for (JsonObject c : childrenOfYear(a == null ? null : a.room(age(r)), r.param("year"))) {
                JsonObject info = new JsonObject();
                info.addProperty("childKey", text(c, "childKey"));
                info.addProperty("childName", text(c, "childName"));
                info.addProperty("regdate", c.has("regdate") ? c.get("regdate").getAsLong() : 0);
                JsonArray dates = new JsonArray();
                for (JsonElement d : absentDays(c)) {
                    JsonObject date = new JsonObject();
                    date.addProperty("absentDate", d.getAsString());
                    dates.add(date);
                }
                info.add("absent_list", dates);
                list.add(info);
            }
            return list.size() == 0 ? result(202, null) : result(200, list);
        }
    }

    /** The child's absent dates become exactly the absentDate[] sent. */
    private static StandInServer.Reply absentSync(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject c = child(a == null ? null : a.room(age(r)), r.param("childKey"));
            if (c == null) return result(202, null);
            JsonArray days = new JsonArray();
            List<String> sent = new ArrayList<>(r.values("absentDate[]"));
            Collections.sort(sent);
            for (String d : sent) if (!d.isEmpty()) days.add(d);
            c.add("absent_list", days);
            save(server, a);
            return result(200, childInfo(c));
        }
    }

    // ---- helpers and presenters ------------------------------------------------------------

    private static StandInServer.Reply roleList(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonArray list = new JsonArray();
            for (JsonObject c : childrenOfYear(a == null ? null : a.room(age(r)), r.param("year"))) {
                list.add(roleInfo(c, null, c.has("regdate") ? c.get("regdate").getAsLong() : 0));
            }
            return list.size() == 0 ? result(202, null) : result(200, list);
        }
    }

    /**
     * Picks childCnt children of the year who are not absent today, first among those who have not
     * had the role yet. Helpers (H) are only proposed: the app registers them with child_helper_reg.
     * Presenters (P) are registered at once; when every present child has presented, the round
     * starts again. Fewer present children than asked gives the ones there are.
     */
    private static StandInServer.Reply pick(StandInServer server, StandInServer.Request r, String type) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            int count;
            try {
                count = Integer.parseInt(r.param("childCnt", "0"));
            } catch (NumberFormatException e) {
                return result(201, null);
            }
            String flag = "H".equals(type) ? "helper_yn" : "presenter_yn";
            List<JsonObject> fresh = new ArrayList<>();
            List<JsonObject> done = new ArrayList<>();
            for (JsonObject c : childrenOfYear(room, r.param("year"))) {
                if (!presentToday(c)) continue;
                if ("Y".equalsIgnoreCase(text(c, flag))) done.add(c);
                else fresh.add(c);
            }
            if (fresh.size() + done.size() == 0) return result(202, null);
            Collections.shuffle(fresh, RANDOM);
            Collections.shuffle(done, RANDOM);
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject c : fresh) if (picked.size() < count) picked.add(c);
            boolean newRound = picked.size() < count;
            for (JsonObject c : done) if (picked.size() < count) picked.add(c);
            long regdate = now();
            if ("P".equals(type)) {
                if (newRound) for (JsonElement c : children(room)) c.getAsJsonObject().addProperty(flag, "N");
                List<String> keys = new ArrayList<>();
                for (JsonObject c : picked) {
                    c.addProperty(flag, "Y");
                    keys.add(text(c, "childKey"));
                }
                setSelection(room, "P", keys, regdate);
                save(server, a);
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : picked) list.add(roleInfo(c, type, regdate));
            return result(200, list);
        }
    }

    /** Today's helpers (childKey[], on date yyyyMMdd) are registered: flagged and kept as the last H selection. */
    private static StandInServer.Reply registerHelpers(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            if (room == null) return result(202, null);
            long regdate = now();
            String date = r.param("date");
            if (date != null) {
                try {
                    regdate = LocalDate.parse(date, DAY).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
                } catch (RuntimeException ignored) {
                    // an unreadable date keeps the time of the call
                }
            }
            List<String> keys = new ArrayList<>();
            JsonArray list = new JsonArray();
            for (String key : r.values("childKey[]")) {
                JsonObject c = child(room, key);
                if (c == null) continue;
                c.addProperty("helper_yn", "Y");
                keys.add(text(c, "childKey"));
                list.add(roleInfo(c, "H", regdate));
            }
            setSelection(room, "H", keys, regdate);
            save(server, a);
            return result(200, list);
        }
    }

    private static void setSelection(JsonObject room, String type, List<String> keys, long regdate) {
        if (!room.has("selections")) room.add("selections", new JsonObject());
        JsonObject selection = new JsonObject();
        JsonArray array = new JsonArray();
        for (String k : keys) array.add(k);
        selection.add("childKeys", array);
        selection.addProperty("regdate", regdate);
        room.getAsJsonObject("selections").add(type, selection);
    }

    /** The last H and P selections, limited to the children of the year. */
    private static StandInServer.Reply selections(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            JsonArray list = new JsonArray();
            if (room != null && room.has("selections")) {
                List<JsonObject> ofYear = childrenOfYear(room, r.param("year"));
                for (String type : room.getAsJsonObject("selections").keySet()) {
                    JsonObject s = room.getAsJsonObject("selections").getAsJsonObject(type);
                    for (JsonElement key : s.getAsJsonArray("childKeys")) {
                        JsonObject c = child(room, key.getAsString());
                        if (c != null && ofYear.contains(c)) list.add(roleInfo(c, type, s.get("regdate").getAsLong()));
                    }
                }
            }
            return list.size() == 0 ? result(202, null) : result(200, list);
        }
    }

    /** childKey[], helper_yn[] and presenter_yn[] line up: each child gets its two flags. */
    private static StandInServer.Reply roleSync(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            if (room == null) return result(202, null);
            List<String> keys = r.values("childKey[]");
            List<String> helpers = r.values("helper_yn[]");
            List<String> presenters = r.values("presenter_yn[]");
            JsonArray list = new JsonArray();
            for (int i = 0; i < keys.size(); i++) {
                JsonObject c = child(room, keys.get(i));
                if (c == null) continue;
                if (i < helpers.size()) c.addProperty("helper_yn", helpers.get(i));
                if (i < presenters.size()) c.addProperty("presenter_yn", presenters.get(i));
                list.add(roleInfo(c, null, c.has("regdate") ? c.get("regdate").getAsLong() : 0));
            }
            save(server, a);
            return result(200, list);
        }
    }

    /** The last selection of a type becomes childKey[] at regdate ("yyyy-MM-dd HH:mm:ss"). */
    private static StandInServer.Reply selectionSync(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            Account a = account(server, r.param("userId"));
            JsonObject room = a == null ? null : a.room(age(r));
            String type = r.param("type");
            if (room == null || type == null) return result(202, null);
            long regdate = now();
            String at = r.param("regdate");
            if (at != null) {
                // the app writes its own clock's time; kept, like every time here, as Korean time
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    regdate = format.parse(at).getTime() + KST;
                } catch (ParseException ignored) {
                    // an unreadable time keeps the time of the call
                }
            }
            List<String> keys = new ArrayList<>();
            for (String key : r.values("childKey[]")) if (child(room, key) != null) keys.add(key);
            setSelection(room, type.toUpperCase(), keys, regdate);
            save(server, a);
            return result(200, new JsonArray());
        }
    }

    // ---- push messages ---------------------------------------------------------------------

    private static StandInServer.Reply pushStatus(StandInServer server, StandInServer.Request r) throws IOException {
        synchronized (server) {
            String pkid = r.param("pkid");
            String pushPkid = r.param("push_pkid");
            if (pkid == null || pushPkid == null) return result(201, null);
            String file = DIR + "/push_status.json";
            JsonObject data = Files.isRegularFile(server.dataDir().resolve(file)) ? server.read(file).getAsJsonObject() : new JsonObject();
            if (!data.has(pkid)) data.add(pkid, new JsonObject());
            JsonObject mine = data.getAsJsonObject(pkid);
            JsonObject status = new JsonObject();
            status.addProperty("push_pkid", Integer.parseInt(pushPkid));
            status.addProperty("read_yn", r.param("status_type"));
            status.addProperty("regdate", now());
            mine.add(pushPkid, status);
            server.write(file, data);
            JsonArray list = new JsonArray();
            for (String key : mine.keySet()) list.add(mine.get(key));
            return result(200, list);
        }
    }
}
