package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the vendor backend's endpoints of the main hub (host "backend"), answering from
 * home/recommend.json, home/goods.json and contents/activities.json under the data folder:
 * <ul>
 * <li>/api/common/main_recommand_list (useAge, i_gubun): the recommended activities listed for
 * that age and institution type, in their stick_num order; each one carries the title of its
 * activity plan (contents/activities.json) and its activity_pkid;</li>
 * <li>/api/board/goods_list: the goods in use (use_yn Y, delete_yn N) whose period (start_date ..
 * end_date, yyyyMMdd) holds today, newest first; each banner image is a URL on the content file
 * host (pdm.host.contents) under /resources/upload/goods/.</li>
 * </ul>
 */
public final class HomeApi {
    private static final String RECOMMEND = "home/recommend.json";
    private static final String GOODS = "home/goods.json";
    private static final String ACTIVITIES = "contents/activities.json";

    private HomeApi() {
    }

    public static void register(StandInServer server) {
        server.route("backend", "/api/common/main_recommand_list", request -> recommendList(server, request));
        server.route("backend", "/api/board/goods_list", request -> goodsList(server));
    }

    private static StandInServer.Reply recommendList(StandInServer server, StandInServer.Request request) throws IOException {
        String age = request.param("useAge", "");
        String gubun = request.param("i_gubun", "");
        JsonArray activities = server.read(ACTIVITIES).getAsJsonObject().getAsJsonArray("activities");

        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement element : server.read(RECOMMEND).getAsJsonObject().getAsJsonArray("recommends")) {
            JsonObject recommend = element.getAsJsonObject();
            if (listed(recommend, "ages", age) && listed(recommend, "i_gubun", gubun)) {
                picked.add(recommend);
            }
        }
        picked.sort(Comparator.comparingInt(r -> r.get("stick_num").getAsInt()));

        JsonArray list = new JsonArray();
        for (JsonObject recommend : picked) {
            int activityPkid = recommend.get("activity_pkid").getAsInt();
            JsonObject activity = find(activities, activityPkid);
            if (activity == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("pkid", recommend.get("pkid").getAsInt());
            item.addProperty("stick_num", recommend.get("stick_num").getAsInt());
            item.addProperty("title", activity.get("title").getAsString());
            item.addProperty("activity_pkid", activityPkid);
            item.addProperty("recommand_yn", "Y");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("image_path", server.url("contents") + "/resources/upload/contents/");
        data.add("contentsList", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", 200);
        reply.add("RESULT_DATA", data);
        return StandInServer.Reply.json(reply);
    }

    private static StandInServer.Reply goodsList(StandInServer server) throws IOException {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String imagePath = server.url("contents") + "/resources/upload/goods/";
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement element : server.read(GOODS).getAsJsonObject().getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (!"Y".equals(goods.get("use_yn").getAsString()) || !"N".equals(goods.get("delete_yn").getAsString())) continue;
            if (today.compareTo(goods.get("start_date").getAsString()) < 0 || today.compareTo(goods.get("end_date").getAsString()) > 0) continue;
            JsonObject item = goods.deepCopy();
            item.addProperty("server_path", imagePath + goods.get("thumb").getAsString());
            shown.add(item);
        }
        shown.sort(Comparator.comparing((JsonObject g) -> g.get("start_date").getAsString()).reversed());
        JsonArray list = new JsonArray();
        shown.forEach(list::add);

        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", 200);
        reply.addProperty("image_path", imagePath);
        reply.add("RESULT_DATA", list);
        return StandInServer.Reply.json(reply);
    }

    private static boolean listed(JsonObject object, String arrayName, String value) {
        for (JsonElement element : object.getAsJsonArray(arrayName)) {
            if (element.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static JsonObject find(JsonArray list, int pkid) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("pkid").getAsInt() == pkid) return element.getAsJsonObject();
        }
        return null;
    }
}
