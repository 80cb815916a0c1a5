// Stand-in for the app's backend server: a student's records. The study record (stydyRecordnew, from the
// store's "studyRecords"), the class rankings by words and by tests (wordRank, mywordRank, from "rankings":
// ranked by num among the students of the asking user's school, or among all for a guest, in pages), the
// profile (personalInfo, from "users", "schools" and "classes") and the avatar upload (uploadUserPhotoWap:
// a multipart body whose image is kept in Files.uploads and set as the user's prcture).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Calls.msg;
import static standin.Store.str;

public class Records {

    /** An avatar may be this many pixels wide and high at most. */
    static final int AVATAR_MAX = 640;

    private final Calls calls;
    private final Store store;

    Records(Calls calls, Store store) {
        this.calls = calls;
        this.store = store;
        calls.on("stydyRecordnew", null, this::studyRecord);
        calls.on("wordRank", null, this::wordRank);
        calls.on("mywordRank", null, this::myWordRank);
        calls.on("personalInfo", null, this::personalInfo);
        calls.on("uploadUserPhotoWap", null, this::uploadPhoto);
    }

    /** stydyRecordnew: the user's records, newest day first, as [{time, books}] ("[]" when none). */
    private Reply studyRecord(StandIn.Req r) {
        List<JsonObject> days = store.find("studyRecords", d -> r.p("userId").equals(str(d, "userId")));
        days.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject d : days) {
            JsonObject o = new JsonObject();
            o.addProperty("time", str(d, "time"));
            o.add("books", d.has("books") ? d.get("books") : new JsonArray());
            out.add(o);
        }
        return ok(out.toString());
    }

    /** The ranking of rankType ("test" or "word") that the user sees, ranked by num, highest first. */
    private List<JsonObject> ranking(String userId, String rankType) {
        JsonObject user = store.first("users", u -> userId.equals(str(u, "userId")));
        String schoolId = str(user, "schoolId");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject rankings = store.object("rankings");
        if (rankings.has(rankType)) {
            for (JsonElement e : rankings.getAsJsonArray(rankType)) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject of = store.first("users", u -> str(row, "userId").equals(str(u, "userId")));
                if (schoolId.isEmpty() || schoolId.equals(str(of, "schoolId"))) rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.compare(Calls.number(str(b, "num"), 0), Calls.number(str(a, "num"), 0)));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", String.valueOf(i + 1));
        return rows;
    }

    /** getWordRank: one page {records:[{stuNo, rank, name, num}], pageNo}; past the last page, pageNo is the last page's. */
    private Reply wordRank(StandIn.Req r) {
        List<JsonObject> rows = ranking(r.p("userId"), r.p("rankType"));
        if (rows.isEmpty()) return ok("[]");
        int size = Math.max(1, Calls.number(r.p("pageSize"), 10));
        int last = (rows.size() + size - 1) / size;
        int page = Math.max(1, Calls.number(r.p("pageNo"), 1));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; page <= last && i < Math.min(rows.size(), page * size); i++) {
            JsonObject row = new JsonObject();
            for (String k : Arrays.asList("stuNo", "rank", "name", "num")) row.addProperty(k, str(rows.get(i), k));
            records.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("pageNo", Math.min(page, last));
        return ok(o.toString());
    }

    /** getMyWordRank: {num, rank, rankRangeNum} of the user; 103 when the user has no place in the ranking. */
    private Reply myWordRank(StandIn.Req r) {
        List<JsonObject> rows = ranking(r.p("userId"), r.p("rankType"));
        for (JsonObject row : rows) {
            if (r.p("userId").equals(str(row, "userId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("num", str(row, "num"));
                o.addProperty("rank", str(row, "rank"));
                o.addProperty("rankRangeNum", rows.size());
                return ok(o.toString());
            }
        }
        return new Reply(103, "个人排名信息数据有误");
    }

    /** getPersonlInfo: the user's profile, with the school's name, the class names and their teachers. */
    private Reply personalInfo(StandIn.Req r) {
        JsonObject user = store.first("users", u -> r.p("userId").equals(str(u, "userId")));
        if (user == null) return msg(102, "用户不存在");
        JsonObject o = new JsonObject();
        for (String k : Arrays.asList("userEmail", "prcture", "userName", "phoneNum", "userNum", "integral")) {
            o.addProperty(k, str(user, k));
        }
        JsonObject school = store.first("schools", s -> str(user, "schoolId").equals(str(s, "schoolId")));
        o.addProperty("schoolName", str(school, "schoolName"));
        List<String> classes = new ArrayList<>(), teachers = new ArrayList<>();
        if (user.has("classids")) {
            for (JsonElement id : user.getAsJsonArray("classids")) {
                JsonObject c = store.first("classes", k -> id.getAsString().equals(str(k, "id")));
                if (c == null) continue;
                classes.add(str(c, "className"));
                if (!teachers.contains(str(c, "teacherName"))) teachers.add(str(c, "teacherName"));
            }
        }
        o.addProperty("myclass", String.join(",", classes));
        o.addProperty("myteacher", String.join(",", teachers));
        return ok(o.toString());
    }

    /** uploadUserPhotoWap: the user's new avatar (a PNG or JPEG of at most AVATAR_MAX pixels a side); answers its absolute URL. */
    private Reply uploadPhoto(StandIn.Req r) {
        Map<String, byte[]> parts = multipart(r);
        String userId = parts.containsKey("userId") ? new String(parts.get("userId"), StandardCharsets.UTF_8) : r.p("userId");
        byte[] image = parts.get("fileupload");
        synchronized (store) {
            JsonObject user = store.live("users", u -> userId.equals(str(u, "userId")));
            if (user == null) return new Reply(102, "用户不存在");
            int[] size = image == null ? null : imageSize(image);
            if (size == null) return new Reply(102, "头像上传失败，请选择图片");
            if (size[0] > AVATAR_MAX || size[1] > AVATAR_MAX) return new Reply(102, "头像图片过大，请重新裁剪");
            if (calls.files == null) throw new IllegalStateException("no file store");
            String path = "/files/avatar/upload/" + userId + "_" + System.nanoTime() + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
            calls.files.uploads.put(path, image);
            user.addProperty("prcture", path);
            return ok("http://{server}" + path);
        }
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(StandIn.Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0 || r.body == null) return parts;
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int end = next - 2; // the CRLF before the delimiter
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end)));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** {width, height} of a PNG or JPEG, or null when the bytes are neither. */
    static int[] imageSize(byte[] d) {
        if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return new int[]{int32(d, 16), int32(d, 20)};
        }
        if (d.length > 4 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
            for (int i = 2; i + 9 < d.length; ) {
                if ((d[i] & 0xff) != 0xFF) return null;
                int marker = d[i + 1] & 0xff;
                int len = ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
                if (marker >= 0xC0 && marker <= 0xC3) {
                    return new int[]{((d[i + 7] & 0xff) << 8) | (d[i + 8] & 0xff), ((d[i + 5] & 0xff) << 8) | (d[i + 6] & 0xff)};
                }
                i += 2 + len;
            }
        }
        return null;
    }

    private static int int32(byte[] d, int at) {
        return ((d[at] & 0xff) << 24) | ((d[at + 1] & 0xff) << 16) | ((d[at + 2] & 0xff) << 8) | (d[at + 3] & 0xff);
    }
}
