package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the vendor backend's board endpoints (host "backend") that the settings board
 * (BoardNoticeView, BoardFaQView, BoardQnAView and its panels) calls, answering from the data under
 * board/:
 * <ul>
 * <li>notices.json: /api/board/notice_list (pageNo; newest first, PAGE_SIZE a page, without the
 * bodies) and /api/board/notice_view (pkid);</li>
 * <li>faq.json: /api/board/faq_code_list (the categories), /api/board/faq_list (search_parce = a
 * category code or empty for all, search_keyword matched in title and body, pageNo) and
 * /api/board/faq_view (pkid);</li>
 * <li>qna.json: the users' questions with their answers and images. /api/board/qna_list (userId,
 * pageNo; answer_yn is "완료" once answered, else "대기"), /api/board/qna_view (pkid: the question,
 * its answers and images), /api/board/qna_register (type I with userId stores a new question,
 * type U with pkid changes one; an empty title is refused with 300), /api/board/qna_delete (pkid),
 * /api/board/board_qna_img (multipart qnaImage[] parts with pkid: the files are kept under
 * board/images/ and listed on the question) and /api/board/qna_img_delete (pkid, img_pkid[]).
 * Images are served back at /upload/qna/NAME on the same host.</li>
 * </ul>
 * Dates are epoch seconds, as the app reads them. A pkid that is not there gives RESULT_CODE 404.
 */
public final class BoardApi {
    private static final String NOTICES = "board/notices.json";
    private static final String FAQ = "board/faq.json";
    private static final String QNA = "board/qna.json";
    private static final String IMAGES = "board/images/";
    private static final String IMAGE_PATH = "/upload/qna/";
    private static final int PAGE_SIZE = 10;

    private BoardApi() {
    }

    public static void register(StandInServer server) {
        server.route("backend", "/api/board/notice_list", request -> noticeList(server, request));
        server.route("backend", "/api/board/notice_view", request -> view(server, NOTICES, "notices", request));
        server.route("backend", "/api/board/faq_code_list", request -> result(200, server.read(FAQ).getAsJsonObject().getAsJsonArray("codes")));
        server.route("backend", "/api/board/faq_list", request -> faqList(server, request));
        server.route("backend", "/api/board/faq_view", request -> view(server, FAQ, "faqs", request));
        server.route("backend", "/api/board/qna_list", request -> qnaList(server, request));
        server.route("backend", "/api/board/qna_view", request -> qnaView(server, request));
        server.route("backend", "/api/board/qna_register", request -> qnaRegister(server, request));
        server.route("backend", "/api/board/qna_delete", request -> qnaDelete(server, request));
        server.route("backend", "/api/board/board_qna_img", request -> qnaImages(server, request));
        server.route("backend", "/api/board/qna_img_delete", request -> qnaImageDelete(server, request));
        server.route("backend", IMAGE_PATH, request -> image(server, request));
    }

    //region notices and FAQ
    private static StandInServer.Reply noticeList(StandInServer server, StandInServer.Request request) throws IOException {
        List<JsonObject> notices = objects(server.read(NOTICES).getAsJsonObject().getAsJsonArray("notices"));
        notices.sort(Comparator.comparingLong((JsonObject n) -> n.get("regdate").getAsLong()).reversed());
        return result(200, page(notices, request, "contents"));
    }

    private static StandInServer.Reply faqList(StandInServer server, StandInServer.Request request) throws IOException {
        JsonObject data = server.read(FAQ).getAsJsonObject();
        String code = request.param("search_parce", "");
        String keyword = request.param("search_keyword", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject faq : objects(data.getAsJsonArray("faqs"))) {
            if (!code.isEmpty() && !code.equals(faq.get("parce").getAsString())) continue;
            if (!keyword.isEmpty() && !faq.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                    && !faq.get("contents").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) continue;
            JsonObject item = faq.deepCopy();
            item.addProperty("name", codeName(data, faq.get("parce").getAsString()));
            found.add(item);
        }
        found.sort(Comparator.comparingLong((JsonObject n) -> n.get("regdate").getAsLong()).reversed());
        return result(200, page(found, request, "contents"));
    }

    private static String codeName(JsonObject faqData, String code) {
        for (JsonObject entry : objects(faqData.getAsJsonArray("codes"))) {
            if (code.equals(entry.get("parce").getAsString())) return entry.get("name").getAsString();
        }
        return "";
    }

    /** A notice or FAQ entry with its body. */
    private static StandInServer.Reply view(StandInServer server, String file, String list, StandInServer.Request request) throws IOException {
        JsonObject found = find(server.read(file).getAsJsonObject().getAsJsonArray(list), intParam(request, "pkid"));
        return found == null ? result(404, JsonNull.INSTANCE) : result(200, found);
    }
    //endregion

    //region Q&A
    private static StandInServer.Reply qnaList(StandInServer server, StandInServer.Request request) throws IOException {
        String userId = request.param("userId", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject question : objects(server.read(QNA).getAsJsonObject().getAsJsonArray("questions"))) {
            if (!userId.equals(question.get("userId").getAsString())) continue;
            JsonObject row = new JsonObject();
            row.addProperty("pkid", question.get("pkid").getAsInt());
            row.addProperty("title", question.get("title").getAsString());
            row.addProperty("regdate", question.get("regdate").getAsLong());
            row.addProperty("file_cnt", question.getAsJsonArray("images").size());
            row.addProperty("answer_yn", answered(question) ? "완료" : "대기");
            mine.add(row);
        }
        mine.sort(Comparator.comparingLong((JsonObject n) -> n.get("regdate").getAsLong()).reversed());
        return result(200, page(mine, request, null));
    }

    private static boolean answered(JsonObject question) {
        return question.getAsJsonArray("answers").size() > 0;
    }

    private static StandInServer.Reply qnaView(StandInServer server, StandInServer.Request request) throws IOException {
        JsonObject question = find(server.read(QNA).getAsJsonObject().getAsJsonArray("questions"), intParam(request, "pkid"));
        if (question == null) return result(404, JsonNull.INSTANCE);

        JsonObject view = content(question);
        JsonArray answers = new JsonArray();
        int seq = 1;
        for (JsonObject answer : objects(question.getAsJsonArray("answers"))) {
            JsonObject item = new JsonObject();
            item.addProperty("pkid", question.get("pkid").getAsInt());
            item.addProperty("title", answer.get("title").getAsString());
            item.addProperty("contents", answer.get("contents").getAsString());
            item.addProperty("regdate", answer.get("answer_date").getAsLong());
            item.addProperty("answer_seq", seq++);
            item.addProperty("answer_yn", "완료");
            item.addProperty("answer_date", answer.get("answer_date").getAsLong());
            answers.add(item);
        }
        JsonArray images = new JsonArray();
        for (JsonObject image : objects(question.getAsJsonArray("images"))) {
            JsonObject item = new JsonObject();
            item.addProperty("img_pkid", image.get("img_pkid").getAsInt());
            item.addProperty("filename", image.get("filename").getAsString());
            item.addProperty("server_path", server.url("backend") + IMAGE_PATH + image.get("file").getAsString());
            images.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("qnaView", view);
        data.add("answerList", answers);
        data.add("imgList", images);
        return result(200, data);
    }

    /** The question as QnAContent: answer_yn "완료" with the last answer's date once answered. */
    private static JsonObject content(JsonObject question) {
        JsonObject item = new JsonObject();
        item.addProperty("pkid", question.get("pkid").getAsInt());
        item.addProperty("title", question.get("title").getAsString());
        item.addProperty("contents", question.get("contents").getAsString());
        item.addProperty("regdate", question.get("regdate").getAsLong());
        JsonArray answers = question.getAsJsonArray("answers");
        item.addProperty("answer_seq", answers.size());
        item.addProperty("answer_yn", answered(question) ? "완료" : "대기");
        item.addProperty("answer_date", answers.size() == 0 ? 0
                : answers.get(answers.size() - 1).getAsJsonObject().get("answer_date").getAsLong());
        return item;
    }

    private static StandInServer.Reply qnaRegister(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            String title = request.param("title", "").trim();
            if (title.isEmpty()) return result(300, JsonNull.INSTANCE);
            JsonObject data = server.read(QNA).getAsJsonObject();
            JsonArray questions = data.getAsJsonArray("questions");
            JsonObject question;
            if ("U".equalsIgnoreCase(request.param("type", ""))) {
                question = find(questions, intParam(request, "pkid"));
                if (question == null) return result(404, JsonNull.INSTANCE);
            } else {
                String userId = request.param("userId", "");
                if (userId.isEmpty()) return result(300, JsonNull.INSTANCE);
                question = new JsonObject();
                question.addProperty("pkid", next(data, "next_pkid"));
                question.addProperty("userId", userId);
                question.addProperty("regdate", System.currentTimeMillis() / 1000);
                question.add("answers", new JsonArray());
                question.add("images", new JsonArray());
                questions.add(question);
            }
            question.addProperty("title", title);
            question.addProperty("contents", request.param("contents", ""));
            server.write(QNA, data);
            return result(200, content(question));
        }
    }

    private static StandInServer.Reply qnaDelete(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            JsonObject data = server.read(QNA).getAsJsonObject();
            JsonArray questions = data.getAsJsonArray("questions");
            JsonObject question = find(questions, intParam(request, "pkid"));
            if (question == null) return result(404, JsonNull.INSTANCE);
            for (JsonObject image : objects(question.getAsJsonArray("images"))) {
                Files.deleteIfExists(server.dataDir().resolve(IMAGES + image.get("file").getAsString()));
            }
            questions.remove(question);
            server.write(QNA, data);
            return result(200, JsonNull.INSTANCE);
        }
    }

    /** Keeps every file part of the upload (all under the name qnaImage[]) on the question. */
    private static StandInServer.Reply qnaImages(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            JsonObject data = server.read(QNA).getAsJsonObject();
            JsonObject question = find(data.getAsJsonArray("questions"), intParam(request, "pkid"));
            if (question == null) return result(404, JsonNull.INSTANCE);
            String type = request.headers.getOrDefault("content-type", "");
            if (!type.startsWith("multipart/form-data")) return result(300, JsonNull.INSTANCE);
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            Path folder = server.dataDir().resolve(IMAGES);
            Files.createDirectories(folder);
            for (String[] part : fileParts(request.body, boundary)) {
                int imgPkid = next(data, "next_img_pkid");
                String filename = part[0];
                String stored = imgPkid + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(folder.resolve(stored), part[1].getBytes(StandardCharsets.ISO_8859_1));
                JsonObject image = new JsonObject();
                image.addProperty("img_pkid", imgPkid);
                image.addProperty("filename", filename);
                image.addProperty("file", stored);
                question.getAsJsonArray("images").add(image);
            }
            server.write(QNA, data);
            return result(200, content(question));
        }
    }

    private static StandInServer.Reply qnaImageDelete(StandInServer server, StandInServer.Request request) throws IOException {
        synchronized (server) {
            JsonObject data = server.read(QNA).getAsJsonObject();
            JsonObject question = find(data.getAsJsonArray("questions"), intParam(request, "pkid"));
            if (question == null) return result(404, JsonNull.INSTANCE);
            List<String> ids = request.values("img_pkid[]");
            JsonArray kept = new JsonArray();
            for (JsonObject image : objects(question.getAsJsonArray("images"))) {
                if (ids.contains(image.get("img_pkid").getAsString())) {
                    Files.deleteIfExists(server.dataDir().resolve(IMAGES + image.get("file").getAsString()));
                } else {
                    kept.add(image);
                }
            }
            question.add("images", kept);
            server.write(QNA, data);
            return result(200, JsonNull.INSTANCE);
        }
    }

    private static StandInServer.Reply image(StandInServer server, StandInServer.Request request) throws IOException {
        String name = request.path.substring(IMAGE_PATH.length());
        Path file = server.dataDir().resolve(IMAGES + name);
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) return StandInServer.Reply.status(404);
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
        return StandInServer.Reply.bytes(type, Files.readAllBytes(file));
    }

    /**
     * The file parts of a multipart body as {filename, content as ISO-8859-1 text}; every part is
     * kept, also when several share one field name.
     */
    private static List<String[]> fileParts(byte[] body, String boundary) {
        List<String[]> parts = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "--" + boundary;
        int pos = text.indexOf(marker);
        while (pos >= 0) {
            int start = pos + marker.length() + 2;
            int next = text.indexOf(marker, start);
            if (next < 0) break;
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(text.substring(start, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                int at = headers.indexOf("filename=\"");
                if (at >= 0) {
                    String filename = headers.substring(at + 10, headers.indexOf('"', at + 10));
                    parts.add(new String[]{filename, text.substring(headerEnd + 4, next - 2)});
                }
            }
            pos = next;
        }
        return parts;
    }
    //endregion

    /** One page (pageNo, from 1) of the rows, without the named field (the bodies of a list). */
    private static JsonArray page(List<JsonObject> rows, StandInServer.Request request, String without) {
        int pageNo = Math.max(1, intParam(request, "pageNo"));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageNo * PAGE_SIZE); i++) {
            JsonObject row = rows.get(i).deepCopy();
            if (without != null) row.remove(without);
            list.add(row);
        }
        return list;
    }

    private static int next(JsonObject data, String counter) {
        int value = data.get(counter).getAsInt();
        data.addProperty(counter, value + 1);
        return value;
    }

    private static int intParam(StandInServer.Request request, String name) {
        try {
            return Integer.parseInt(request.param(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsJsonObject());
        return list;
    }

    private static JsonObject find(JsonArray list, int pkid) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("pkid").getAsInt() == pkid) return element.getAsJsonObject();
        }
        return null;
    }

    private static StandInServer.Reply result(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT_CODE", code);
        reply.add("RESULT_DATA", data);
        return StandInServer.Reply.json(reply);
    }
}
