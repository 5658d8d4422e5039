package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor backend's contents endpoints (host "backend") that ContentsDataManager
 * and ContentsMultiApiManager call, answering from the data under contents/:
 * <ul>
 * <li>categories.json: the category lists (nuri elements, safety by i_gubun, story, song, sound,
 * special days, the education program tree, the monthly life subjects);</li>
 * <li>items.json: the content lists by kind; each item carries its ages, life code, category
 * code, version and files; the lists are filtered by the request's useAge, life_code, cate_code
 * (or edu_code, safety_code, pkid) and i_gubun;</li>
 * <li>activities.json: the activity plans (open_activity_List, activity_view_array);</li>
 * <li>plans.json: the month plans and the nuri process entries per month;</li>
 * <li>calendar.json: the school years and the holidays; the school weeks of a year are the Monday
 * to Friday weeks from March to February without the holidays, each counted in the month of its
 * first school day;</li>
 * <li>version.json (open contents version), common.json (common files, quiz app version) and
 * logs.json (insert_log appends to it).</li>
 * </ul>
 * File paths are answered as URLs on the content file host (pdm.host.contents).
 */
public final class ContentsApi {
    private static final String DIR = "contents/";

    private ContentsApi() {
    }

    public static void register(StandInServer server) {
        server.route("backend", "/api/open/version", request -> result(read(server, "version.json")));
        server.route("backend", "/api/open/open_ylife_list", request -> openLifeList(server));
        server.route("backend", "/api/open/open_activity_List", request -> openActivities(server, request));
        server.route("backend", "/api/edu/activity_view_array", request -> activityView(server, request));

        server.route("backend", "/api/category/category_element", request -> categories(server, "element", null));
        server.route("backend", "/api/category/category_safety", request -> categories(server, "safety", request.param("i_gubun")));
        server.route("backend", "/api/category/category_life", request -> categories(server, "life", null));
        server.route("backend", "/api/category/category_story", request -> categories(server, "story", null));
        server.route("backend", "/api/category/category_story/v2", request -> categories(server, "story", null));
        server.route("backend", "/api/category/category_song", request -> categories(server, "song", null));
        server.route("backend", "/api/category/category_sound_life", request -> categories(server, "sound_life", null));
        server.route("backend", "/api/category/category_personal", request -> categories(server, "personal", null));
        server.route("backend", "/api/category/category_edu_program", request -> categories(server, "edu_program", null));

        server.route("backend", "/api/contents/story_list", request -> list(server, request, "story", "cate_code"));
        server.route("backend", "/api/contents/song_list", request -> list(server, request, "song", "cate_code"));
        server.route("backend", "/api/contents/sound_list", request -> list(server, request, "sound", null));
        server.route("backend", "/api/safety/safety_list", request -> list(server, request, "safety", "safety_code"));
        server.route("backend", "/api/safety/safety_chant_list", request -> list(server, request, "safety_chant", null));
        server.route("backend", "/api/oxPang/oxPangList", request -> list(server, request, "oxpang", null));
        server.route("backend", "/api/pang/pangList", request -> list(server, request, "pang", null));
        server.route("backend", "/api/edu/edu_program_list", request -> list(server, request, "edu_program", "edu_code"));
        server.route("backend", "/api/edu/englishActivityList", request -> list(server, request, "english", "pkid"));
        server.route("backend", "/api/edu/natureEnvActivityList", request -> list(server, request,
                "ENVIRONMENT".equals(request.param("pkid")) ? "environment" : "nature", null));
        server.route("backend", "/api/edu/videoActivityList", request -> list(server, request, "video", "pkid"));
        server.route("backend", "/api/edu/specialDayActivityList", request -> list(server, request, "special_day", "pkid"));

        server.route("backend", "/api/plan/plan_List", request -> planEntries(server, request));
        server.route("backend", "/api/plan/plan_data_List", request -> planData(server, request));
        server.route("backend", "/api/plan/year_week_List", request -> yearWeeks(server, request));
        server.route("backend", "/api/plan/year_holiday_List", request -> holidays(server, request));

        server.route("backend", "/api/common/commonFile_list", request -> commonFiles(server));
        server.route("backend", "/api/oxPang/version", request -> oxVersion(server));
        server.route("backend", "/api/log/insert_log", request -> insertLog(server, request));
    }

    private static JsonObject read(StandInServer server, String file) throws IOException {
        return server.read(DIR + file).getAsJsonObject();
    }

    private static StandInServer.Reply result(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", 200);
        reply.add("RESULT_DATA", data);
        return StandInServer.Reply.json(reply);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean listed(JsonObject object, String arrayName, String value) {
        if (value == null || !object.has(arrayName)) return true;
        for (JsonElement element : object.getAsJsonArray(arrayName)) {
            if (value.equals(element.getAsString())) return true;
        }
        return false;
    }

    // ---- categories

    private static StandInServer.Reply categories(StandInServer server, String kind, String iGubun) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : read(server, "categories.json").getAsJsonArray(kind)) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            if (!listed(category, "i_gubun", iGubun)) continue;
            category.remove("i_gubun");
            result.add(category);
        }
        return result(result);
    }

    // ---- content lists

    /**
     * The items of a kind for useAge, of life_code and of the code parameter (when given).
     */
    private static StandInServer.Reply list(StandInServer server, StandInServer.Request request, String kind, String codeParam) throws IOException {
        String age = request.param("useAge");
        String life = request.param("life_code");
        String code = codeParam == null ? null : request.param(codeParam);
        String iGubun = request.param("i_gubun", request.param("r_type"));
        JsonArray list = new JsonArray();
        JsonArray items = read(server, "items.json").getAsJsonArray(kind);
        if (items != null) {
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                if (!listed(item, "ages", age) || !listed(item, "i_gubun", iGubun)) continue;
                if (life != null && !life.equals(text(item, "life_code"))) continue;
                if (code != null && !code.equals(text(item, "cate_code")) && !code.equals(text(item, "cate_code2"))) continue;
                list.add(contentsFile(server, item, kind));
            }
        }
        JsonObject data = new JsonObject();
        data.add("contentsList", list);
        data.addProperty("image_path", server.url("contents") + "/resources/upload/contents/");
        return result(data);
    }

    /** An item in the app's ContentsFile shape, its files as file_list. */
    private static JsonObject contentsFile(StandInServer server, JsonObject item, String kind) {
        JsonObject out = new JsonObject();
        for (String name : new String[]{"pkid", "title", "cate_code", "cate_code2", "cate_code3", "life_code", "recommand_yn",
                "activity_pkid", "element_code1", "element_code2", "lyrics", "week", "day"}) {
            if (item.has(name)) out.add(name, item.get(name));
        }
        out.addProperty("regdate", 1735689600000L);
        out.addProperty("editdate", 1735689600000L);
        out.add("file_list", files(server, item, kind));
        return out;
    }

    private static JsonArray files(StandInServer server, JsonObject owner, String kind) {
        JsonArray out = new JsonArray();
        if (!owner.has("files")) return out;
        int order = 0;
        for (JsonElement element : owner.getAsJsonArray("files")) {
            JsonObject file = element.getAsJsonObject();
            String name = file.get("pkid").getAsString() + "." + file.get("ext").getAsString();
            JsonObject one = new JsonObject();
            one.add("pkid", file.get("pkid"));
            one.add("contents_pkid", file.get("contents_pkid"));
            one.add("type", file.get("type"));
            one.add("icon", file.get("icon"));
            one.addProperty("title", text(owner, "title"));
            one.addProperty("filename", name);
            one.addProperty("origin_file_name", name);
            one.add("ext", file.get("ext"));
            one.addProperty("file_path", server.url("contents") + "/resources/upload/contents/" + kind + "/" + name);
            one.addProperty("order_by", order++);
            if (file.has("sound_type")) one.add("sound_type", file.get("sound_type"));
            one.addProperty("tags", text(owner, "title"));
            one.addProperty("regdate", 1735689600000L);
            one.addProperty("content_regdate", 1735689600000L);
            one.addProperty("content_editdate", 1735689600000L);
            out.add(one);
        }
        return out;
    }

    // ---- open versions and activities

    private static StandInServer.Reply openLifeList(StandInServer server) throws IOException {
        JsonObject version = read(server, "version.json");
        JsonArray list = new JsonArray();
        for (JsonElement year : read(server, "calendar.json").getAsJsonArray("years")) {
            for (JsonElement element : read(server, "categories.json").getAsJsonArray("life")) {
                JsonObject open = new JsonObject();
                open.addProperty("life_code", text(element.getAsJsonObject(), "code"));
                open.add("version", version.get("version"));
                open.add("year", year);
                list.add(open);
            }
        }
        return result(list);
    }

    /** The activities for useAge newer than the version given, with their use_obstacle_yn. */
    private static StandInServer.Reply openActivities(StandInServer server, StandInServer.Request request) throws IOException {
        int since = Integer.parseInt(request.param("version", "0"));
        String age = request.param("useAge");
        JsonArray list = new JsonArray();
        for (JsonElement element : read(server, "activities.json").getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            int version = activity.has("version") ? activity.get("version").getAsInt() : 1;
            if (version <= since || !listed(activity, "ages", age)) continue;
            JsonObject open = new JsonObject();
            open.add("activity_pkid", activity.get("pkid"));
            open.add("use_obstacle_yn", activity.get("use_obstacle_yn"));
            list.add(open);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", 200);
        reply.add("contentsList", list);
        return StandInServer.Reply.json(reply);
    }

    /** The asked activities (activity_pkid[]) of that use_obstacle_yn, with their files. */
    private static StandInServer.Reply activityView(StandInServer server, StandInServer.Request request) throws IOException {
        List<String> ids = request.values("activity_pkid[]");
        String obstacle = request.param("use_obstacle_yn");
        JsonArray content = new JsonArray();
        for (JsonElement element : read(server, "activities.json").getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (!ids.contains(activity.get("pkid").getAsString())) continue;
            if (obstacle != null && !obstacle.equals(text(activity, "use_obstacle_yn"))) continue;
            JsonObject out = activity.deepCopy();
            out.remove("ages");
            out.remove("version");
            out.remove("files");
            out.addProperty("regdate", 1735689600000L);
            out.addProperty("editdate", 1735689600000L);
            out.add("activityContentsFileList", files(server, activity, "activity"));
            content.add(out);
        }
        if (content.size() == 0) {
            JsonObject reply = new JsonObject();
            reply.addProperty("RESULT_CODE", 202);
            return StandInServer.Reply.json(reply);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("image_path", server.url("contents") + "/resources/upload/contents/");
        return result(data);
    }

    // ---- plans and calendar

    private static StandInServer.Reply planEntries(StandInServer server, StandInServer.Request request) throws IOException {
        String month = request.param("month");
        JsonArray list = new JsonArray();
        JsonArray entries = read(server, "plans.json").getAsJsonObject("entries").getAsJsonArray(month);
        if (entries != null && schoolYear(server, request.param("year"))) {
            String week = request.param("week", "0");
            for (JsonElement element : entries) {
                JsonObject entry = element.getAsJsonObject();
                if (!week.equals("0") && !week.equals(text(entry, "week"))) continue;
                list.add(contentsFile(server, dated(server, request.param("year"), month, entry), "plan"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("contentsList", list);
        return result(data);
    }

    /** plan_type "month": the month plan with its weeks; "week": the week plans with their days. */
    private static StandInServer.Reply planData(StandInServer server, StandInServer.Request request) throws IOException {
        String month = request.param("month");
        JsonArray list = new JsonArray();
        JsonObject plan = read(server, "plans.json").getAsJsonObject("month_plans").getAsJsonObject(month);
        if (plan != null && schoolYear(server, request.param("year"))) {
            if ("week".equals(request.param("plan_type"))) {
                String week = request.param("week", "0");
                for (JsonElement element : plan.getAsJsonArray("weeks")) {
                    JsonObject weekPlan = element.getAsJsonObject();
                    if (!week.equals("0") && !week.equals(weekPlan.get("week").getAsString())) continue;
                    JsonObject out = new JsonObject();
                    out.addProperty("month", month);
                    out.addProperty("week", weekPlan.get("week").getAsString());
                    out.add("name", weekPlan.get("name"));
                    out.add("goals", weekPlan.get("goals"));
                    out.add("goals4", weekPlan.get("goals4"));
                    out.add("goals5", weekPlan.get("goals5"));
                    out.add("week_sub_list", weekPlan.get("days"));
                    list.add(out);
                }
            } else {
                JsonObject out = new JsonObject();
                out.addProperty("month", month);
                for (String name : new String[]{"name", "goals", "goals4", "goals5", "subject_reason"}) out.add(name, plan.get(name));
                JsonArray weeks = new JsonArray();
                for (JsonElement element : plan.getAsJsonArray("weeks")) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("month", Integer.parseInt(month));
                    sub.add("week", element.getAsJsonObject().get("week"));
                    sub.add("name", element.getAsJsonObject().get("name"));
                    weeks.add(sub);
                }
                out.add("month_sub_list", weeks);
                list.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("contentsList", list);
        return result(data);
    }

    private static boolean schoolYear(StandInServer server, String year) throws IOException {
        for (JsonElement element : read(server, "calendar.json").getAsJsonArray("years")) {
            if (element.getAsString().equals(year)) return true;
        }
        return false;
    }

    /**
     * A plan entry whose "day" (its school days in the week, 1 the first, comma separated) is
     * answered as the days of the month of that year's school week, as the app's weekly table
     * reads them.
     */
    private static JsonObject dated(StandInServer server, String year, String month, JsonObject entry) throws IOException {
        JsonObject out = entry.deepCopy();
        for (JsonElement element : schoolWeeks(server, Integer.parseInt(year))) {
            JsonObject week = element.getAsJsonObject();
            if (!month.equals(week.get("month").getAsString()) || !week.get("week").getAsString().equals(text(entry, "week"))) continue;
            String[] days = week.get("days").getAsString().split(",");
            StringBuilder csv = new StringBuilder();
            for (String day : text(entry, "day").split(",")) {
                int index = Math.min(Integer.parseInt(day.trim()), days.length) - 1;
                csv.append(csv.length() == 0 ? "" : ",").append(LocalDate.parse(days[index]).getDayOfMonth());
            }
            out.addProperty("day", csv.toString());
        }
        return out;
    }

    /** The school weeks of the school year: Monday to Friday from March to February, holidays left out. */
    private static StandInServer.Reply yearWeeks(StandInServer server, StandInServer.Request request) throws IOException {
        return yearWeekReply(schoolWeeks(server, Integer.parseInt(request.param("year"))));
    }

    private static JsonArray schoolWeeks(StandInServer server, int year) throws IOException {
        List<LocalDate> holidays = holidayDates(server, year);
        Map<String, List<LocalDate>> weeks = new LinkedHashMap<>();
        for (LocalDate day = LocalDate.of(year, 3, 1); day.isBefore(LocalDate.of(year + 1, 3, 1)); day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.contains(day)) continue;
            String monday = day.with(DayOfWeek.MONDAY).toString();
            weeks.computeIfAbsent(monday, k -> new ArrayList<>()).add(day);
        }
        JsonArray list = new JsonArray();
        int month = 0, week = 0;
        for (List<LocalDate> days : weeks.values()) {
            int first = days.get(0).getMonthValue();
            week = first == month ? week + 1 : 1;
            month = first;
            StringBuilder csv = new StringBuilder();
            for (LocalDate day : days) csv.append(csv.length() == 0 ? "" : ",").append(day);
            JsonObject info = new JsonObject();
            info.addProperty("month", month);
            info.addProperty("week", week);
            info.addProperty("start_date", days.get(0).toString());
            info.addProperty("end_date", days.get(days.size() - 1).toString());
            info.addProperty("days", csv.toString());
            info.addProperty("comment", month + "월 " + week + "주");
            list.add(info);
        }
        return list;
    }

    private static StandInServer.Reply holidays(StandInServer server, StandInServer.Request request) throws IOException {
        int year = Integer.parseInt(request.param("year"));
        JsonArray list = new JsonArray();
        for (JsonElement element : read(server, "calendar.json").getAsJsonArray("holidays")) {
            JsonObject holiday = element.getAsJsonObject();
            LocalDate date = holidayDate(year, holiday);
            JsonObject info = new JsonObject();
            info.addProperty("month", date.getMonthValue());
            info.addProperty("week", 0);
            info.addProperty("start_date", date.toString());
            info.addProperty("end_date", date.toString());
            info.add("comment", holiday.get("name"));
            list.add(info);
        }
        return yearWeekReply(list);
    }

    private static List<LocalDate> holidayDates(StandInServer server, int year) throws IOException {
        List<LocalDate> dates = new ArrayList<>();
        for (JsonElement element : read(server, "calendar.json").getAsJsonArray("holidays")) {
            dates.add(holidayDate(year, element.getAsJsonObject()));
        }
        return dates;
    }

    /** A holiday's date in the school year starting in March of year. */
    private static LocalDate holidayDate(int year, JsonObject holiday) {
        int month = holiday.get("month").getAsInt();
        return LocalDate.of(month >= 3 ? year : year + 1, month, holiday.get("day").getAsInt());
    }

    private static StandInServer.Reply yearWeekReply(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("contentsList", list);
        return result(data);
    }

    // ---- common files and logs

    private static StandInServer.Reply commonFiles(StandInServer server) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : read(server, "common.json").getAsJsonArray("files")) {
            JsonObject file = element.getAsJsonObject().deepCopy();
            file.addProperty("server_path", server.url("contents") + text(file, "path"));
            file.remove("path");
            file.addProperty("regdate", 1735689600000L);
            file.addProperty("editdate", 1735689600000L);
            list.add(file);
        }
        return result(list);
    }

    private static StandInServer.Reply oxVersion(StandInServer server) throws IOException {
        JsonObject app = read(server, "common.json").getAsJsonObject("oxquiz");
        JsonObject data = new JsonObject();
        data.add("version", app.get("version"));
        data.addProperty("server_path", server.url("contents") + text(app, "path"));
        return result(data);
    }

    private static StandInServer.Reply insertLog(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            JsonObject logs = read(server, "logs.json");
            JsonObject entry = new JsonObject();
            entry.addProperty("pkid", request.param("pkid"));
            entry.addProperty("contents_pkid", request.param("contents_pkid"));
            entry.addProperty("log_type", request.param("log_type"));
            logs.getAsJsonArray("logs").add(entry);
            server.write(DIR + "logs.json", logs);
        }
        return StandInServer.Reply.status(200);
    }
}
