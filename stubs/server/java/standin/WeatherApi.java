package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the public weather and air quality services under http://apis.data.go.kr (host
 * "data") that ForecastApiManager and AirkoreaApiManager call, answering from the data under
 * weather/:
 * <ul>
 * <li>forecasts.json: per 5 km grid cell (nx, ny) the hourly values of each forecast category for
 * the next hours. /1360000/VilageFcstInfoService_2.0/getUltraSrtFcst (serviceKey, base_date
 * yyyyMMdd, base_time HHmm, nx, ny, numOfRows, pageNo, dataType) answers the cell's rows, category
 * by category and hour by hour from the hour after base_time, one page of numOfRows; resultCode
 * "00", or "03" (no data) for a cell it does not hold, "10" for missing parameters and "30" for a
 * missing service key.</li>
 * <li>stations.json: the measuring stations with their address, network (mangName), latitude and
 * longitude (dmX, dmY), TM coordinates (tmX, tmY: metres of the central belt) and hourly readings.
 * /B552584/MsrstnInfoInqireSvc/getNearbyMsrstnList (tmX, tmY) answers the three stations nearest
 * to the point by straight distance, nearest first, with that distance in km (tm);
 * /B552584/MsrstnInfoInqireSvc/getMsrstnList (addr, stationName, numOfRows, pageNo) the stations
 * whose address holds addr and whose name is stationName; and
 * /B552584/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty (stationName, dataTerm, numOfRows,
 * pageNo) the station's readings, newest first (DAILY: the last 24 hours of readings).</li>
 * </ul>
 */
public final class WeatherApi {
    private static final String FORECASTS = "weather/forecasts.json";
    private static final String STATIONS = "weather/stations.json";
    private static final String FORECAST = "/1360000/VilageFcstInfoService_2.0/";
    private static final String AIR = "/B552584/";
    private static final DateTimeFormatter BASE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter READING = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private WeatherApi() {
    }

    public static void register(StandInServer server) {
        server.route("data", FORECAST + "getUltraSrtFcst", request -> ultraShortForecast(server, request));
        server.route("data", AIR + "MsrstnInfoInqireSvc/getNearbyMsrstnList", request -> nearbyStations(server, request));
        server.route("data", AIR + "MsrstnInfoInqireSvc/getMsrstnList", request -> stationList(server, request));
        server.route("data", AIR + "ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty", request -> readings(server, request));
    }

    //region forecast
    private static StandInServer.Reply ultraShortForecast(StandInServer server, StandInServer.Request request) throws IOException {
        // Any non-empty serviceKey passes this check, while the public service also checks that
        // the key is registered. The other air-quality handlers below work the same way.
        if (request.param("serviceKey", "").isEmpty()) return header("30", "SERVICE_KEY_IS_NOT_REGISTERED_ERROR");
        String baseDate = request.param("base_date", "");
        String baseTime = request.param("base_time", "");
        LocalDateTime base;
        int nx;
        int ny;
        try {
            base = LocalDateTime.parse(baseDate + baseTime, BASE);
            nx = Integer.parseInt(request.param("nx", ""));
            ny = Integer.parseInt(request.param("ny", ""));
        } catch (DateTimeParseException | NumberFormatException e) {
            return header("10", "INVALID_REQUEST_PARAMETER_ERROR");
        }

        JsonObject cell = null;
        for (JsonElement element : server.read(FORECASTS).getAsJsonObject().getAsJsonArray("cells")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("nx").getAsInt() == nx && candidate.get("ny").getAsInt() == ny) cell = candidate;
        }
        if (cell == null) return header("03", "NO_DATA");

        LocalDateTime firstHour = base.withMinute(0).plusHours(1);
        List<JsonObject> rows = new ArrayList<>();
        for (String category : cell.getAsJsonObject("values").keySet()) {
            JsonArray hours = cell.getAsJsonObject("values").getAsJsonArray(category);
            for (int i = 0; i < hours.size(); i++) {
                LocalDateTime time = firstHour.plusHours(i);
                JsonObject row = new JsonObject();
                row.addProperty("baseDate", baseDate);
                row.addProperty("baseTime", baseTime);
                row.addProperty("category", category);
                row.addProperty("fcstDate", time.format(DateTimeFormatter.BASIC_ISO_DATE));
                row.addProperty("fcstTime", time.format(DateTimeFormatter.ofPattern("HHmm")));
                row.addProperty("fcstValue", hours.get(i).getAsString());
                row.addProperty("nx", nx);
                row.addProperty("ny", ny);
                rows.add(row);
            }
        }
        JsonObject items = new JsonObject();
        items.add("item", page(rows, request));
        JsonObject body = body(request, rows.size());
        body.addProperty("dataType", "JSON");
        body.add("items", items);
        return reply("00", "NORMAL_SERVICE", body);
    }
    //endregion

    //region air quality
    private static StandInServer.Reply nearbyStations(StandInServer server, StandInServer.Request request) throws IOException {
        if (request.param("serviceKey", "").isEmpty()) return header("30", "SERVICE_KEY_IS_NOT_REGISTERED_ERROR");
        double tmX;
        double tmY;
        try {
            tmX = Double.parseDouble(request.param("tmX", ""));
            tmY = Double.parseDouble(request.param("tmY", ""));
        } catch (NumberFormatException e) {
            return header("10", "INVALID_REQUEST_PARAMETER_ERROR");
        }
        List<JsonObject> stations = stations(server);
        List<double[]> distances = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            JsonObject station = stations.get(i);
            double dx = station.get("tmX").getAsDouble() - tmX;
            double dy = station.get("tmY").getAsDouble() - tmY;
            distances.add(new double[]{Math.sqrt(dx * dx + dy * dy) / 1000.0, i});
        }
        distances.sort(Comparator.comparingDouble(d -> d[0]));

        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(3, distances.size()); i++) {
            JsonObject station = stations.get((int) distances.get(i)[1]);
            JsonObject item = new JsonObject();
            item.addProperty("stationName", station.get("stationName").getAsString());
            item.addProperty("addr", station.get("addr").getAsString());
            item.addProperty("tm", Math.round(distances.get(i)[0] * 10) / 10.0);
            items.add(item);
        }
        JsonObject body = body(request, items.size());
        body.add("items", items);
        return reply("00", "NORMAL_CODE", body);
    }

    private static StandInServer.Reply stationList(StandInServer server, StandInServer.Request request) throws IOException {
        if (request.param("serviceKey", "").isEmpty()) return header("30", "SERVICE_KEY_IS_NOT_REGISTERED_ERROR");
        String addr = request.param("addr", "");
        String name = request.param("stationName", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject station : stations(server)) {
            if (!station.get("addr").getAsString().contains(addr)) continue;
            if (!name.isEmpty() && !name.equals(station.get("stationName").getAsString())) continue;
            JsonObject item = new JsonObject();
            for (String field : new String[]{"stationName", "addr", "dmX", "dmY", "item", "mangName", "year"}) {
                item.add(field, station.get(field));
            }
            found.add(item);
        }
        JsonObject body = body(request, found.size());
        body.add("items", page(found, request));
        return reply("00", "NORMAL_CODE", body);
    }

    private static StandInServer.Reply readings(StandInServer server, StandInServer.Request request) throws IOException {
        if (request.param("serviceKey", "").isEmpty()) return header("30", "SERVICE_KEY_IS_NOT_REGISTERED_ERROR");
        String name = request.param("stationName", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject station : stations(server)) {
            if (!name.equals(station.get("stationName").getAsString())) continue;
            for (JsonElement element : station.getAsJsonArray("readings")) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("stationName", name);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> LocalDateTime.parse(r.get("dataTime").getAsString(), READING)).reversed());
        // Only DAILY narrows the rows, keeping the readings from the newest back 23 hours, which
        // is 24 hourly rows. Any other dataTerm, such as MONTH, returns every reading the station
        // holds, while the public service limits those terms to their own spans.
        if ("DAILY".equalsIgnoreCase(request.param("dataTerm", "")) && !rows.isEmpty()) {
            LocalDateTime newest = LocalDateTime.parse(rows.get(0).get("dataTime").getAsString(), READING);
            rows.removeIf(r -> LocalDateTime.parse(r.get("dataTime").getAsString(), READING).isBefore(newest.minusHours(23)));
        }
        JsonObject body = body(request, rows.size());
        body.add("items", page(rows, request));
        return reply("00", "NORMAL_CODE", body);
    }

    private static List<JsonObject> stations(StandInServer server) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.read(STATIONS).getAsJsonObject().getAsJsonArray("stations")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
    //endregion

    /** One page (pageNo from 1, numOfRows a page, 10 when not given) of the rows. */
    private static JsonArray page(List<JsonObject> rows, StandInServer.Request request) {
        int rowsPerPage = intParam(request, "numOfRows", 10);
        int pageNo = Math.max(1, intParam(request, "pageNo", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * rowsPerPage; i < Math.min(rows.size(), pageNo * rowsPerPage); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static JsonObject body(StandInServer.Request request, int totalCount) {
        JsonObject body = new JsonObject();
        body.addProperty("pageNo", Math.max(1, intParam(request, "pageNo", 1)));
        body.addProperty("numOfRows", intParam(request, "numOfRows", 10));
        body.addProperty("totalCount", totalCount);
        return body;
    }

    private static int intParam(StandInServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static StandInServer.Reply header(String code, String message) {
        return reply(code, message, null);
    }

    private static StandInServer.Reply reply(String code, String message, JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("resultCode", code);
        header.addProperty("resultMsg", message);
        JsonObject response = new JsonObject();
        response.add("header", header);
        if (body != null) response.add("body", body);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        // Every answer here is JSON in the response/header/body shape, errors included. The
        // request's dataType or returnType is never read, whereas the public services can also
        // answer in XML.
        return StandInServer.Reply.json(reply);
    }
}
