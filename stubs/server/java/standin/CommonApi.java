package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Stand-in for the vendor backend's sign-in and app-version endpoints (host "backend"), answering
 * from common/accounts.json and common/app_version.json under the data folder:
 * <ul>
 * <li>/api/common/with_login (userId, userPw = the password's CryptoHashUtils.hash, authKey,
 * userUUID, fcm_token): an unknown id or a wrong hash gives RESULT_CODE 101; an account whose
 * login_code is not 200 gives that code (307, 308, 309, 311, 313: refused by the office);
 * otherwise 200 with the account's info, and the device uuid and token are stored on it.</li>
 * <li>/api/common/with_useAge (userId, useAge, userUUID): stores the chosen age on the account and
 * answers 200 with its info; an unknown id gives 101.</li>
 * <li>/api/app/version: the version and download path of app_version.json.</li>
 * </ul>
 * The account's service period (use_start .. use_end) is only handed on: the app checks it.
 */
public final class CommonApi {
    private static final String ACCOUNTS = "common/accounts.json";
    private static final String VERSION = "common/app_version.json";

    private CommonApi() {
    }

    public static void register(StandInServer server) {
        server.route("backend", "/api/common/with_login", request -> login(server, request));
        server.route("backend", "/api/common/with_useAge", request -> useAge(server, request));
        server.route("backend", "/api/app/version", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("RESULT_CODE", 200);
            reply.add("RESULT_DATA", server.read(VERSION));
            return StandInServer.Reply.json(reply);
        });
    }

    private static StandInServer.Reply login(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            JsonObject data = server.read(ACCOUNTS).getAsJsonObject();
            JsonObject account = find(data, request.param("userId"));
            String hash = request.param("userPw");
            if (account == null || hash == null || !hash.equalsIgnoreCase(account.get("password_hash").getAsString())) {
                return result(101, null);
            }
            int code = account.has("login_code") ? account.get("login_code").getAsInt() : 200;
            if (code != 200) {
                return result(code, null);
            }
            account.addProperty("uuid", request.param("userUUID", ""));
            account.addProperty("fcm_token", request.param("fcm_token", ""));
            server.write(ACCOUNTS, data);
            return result(200, info(account));
        }
    }

    private static StandInServer.Reply useAge(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            JsonObject data = server.read(ACCOUNTS).getAsJsonObject();
            JsonObject account = find(data, request.param("userId"));
            String age = request.param("useAge");
            if (account == null || age == null) {
                return result(101, null);
            }
            account.addProperty("useAge", age);
            account.addProperty("uuid", request.param("userUUID", ""));
            server.write(ACCOUNTS, data);
            return result(200, info(account));
        }
    }

    private static JsonObject find(JsonObject data, String id) {
        if (id == null) return null;
        JsonArray accounts = data.getAsJsonArray("accounts");
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (id.equals(account.get("id").getAsString())) return account;
        }
        return null;
    }

    /** The account as the app's UserInfomation reads it: everything but the secrets. */
    private static JsonObject info(JsonObject account) {
        JsonObject info = account.deepCopy();
        info.remove("password_hash");
        info.remove("fcm_token");
        info.remove("login_code");
        return info;
    }

    private static StandInServer.Reply result(int code, JsonObject info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", code);
        reply.add("RESULT_DATA", info);
        return StandInServer.Reply.json(reply);
    }
}
