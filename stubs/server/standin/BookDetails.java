// Stand-in for the app's backend server: a book's detail, catalogue, update check and last study position
// (TeachMatrielDetailActivity, ReadBooksDetailActivity, ChaperSelectActivity). Books come from "books",
// their chapters and sections from "catalog" (by bookId), study positions from "bookmarks".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;
import static standin.Store.str;

public class BookDetails {

    private final Store store;

    BookDetails(Calls calls, Store store) {
        this.store = store;
        calls.on("textbook_deil_url", "getBookIntroduce", this::bookIntroduce);
        calls.on("textbook_deil_url", "readSkyLandDetails", this::readSkyLandDetails);
        calls.on("learn_ChapterItem_url", "getBookIntroduce", this::bookDirectory);
        calls.on("judgeBookUpdate", "judgeBookUpdate", this::judgeBookUpdate);
        calls.on("find_bookMark", "findBookMark", this::findBookMark);
    }

    /** getTextbookIntroduce: the book's intro and, per chapter, its word counts summed over its sections. */
    private Reply bookIntroduce(StandIn.Req r) {
        JsonObject book = book(r.p("bookId"));
        if (book == null) return msg(101, "书籍不存在");
        JsonArray chapters = new JsonArray();
        for (JsonObject c : chapters(book)) {
            int white = 0, grey = 0, black = 0, progress = 0, n = 0;
            for (JsonElement e : c.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                white += Calls.number(str(item, "whiteWord"), 0);
                grey += Calls.number(str(item, "greyWord"), 0);
                black += Calls.number(str(item, "blackWord"), 0);
                progress += Calls.number(str(item, "articleProgress"), 0);
                n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("chapterName", str(c, "chapterName"));
            o.addProperty("grayWordNum", String.valueOf(grey));
            o.addProperty("whiteWordNum", String.valueOf(white));
            o.addProperty("blackWordNum", String.valueOf(black));
            o.addProperty("progress", String.valueOf(n == 0 ? 0 : progress / n));
            chapters.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("intro", str(book, "intro"));
        o.add("chapters", chapters);
        return ok(o.toString());
    }

    /** getReadSkyLandDetails: a reading book's intro and chapters {chapterName, progress}. */
    private Reply readSkyLandDetails(StandIn.Req r) {
        JsonObject book = book(r.p("bookId"));
        if (book == null || !r.p("bookType").equals(str(book, "bookType"))) return msg(101, "书籍不存在");
        JsonArray chapters = new JsonArray();
        for (JsonObject c : chapters(book)) {
            JsonObject o = new JsonObject();
            o.addProperty("chapterName", str(c, "chapterName"));
            o.addProperty("progress", "0");
            chapters.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("chapters", chapters);
        o.addProperty("userId", r.p("userId"));
        o.addProperty("bookType", str(book, "bookType"));
        o.addProperty("intro", str(book, "intro"));
        return ok(o.toString());
    }

    /** getTextbookDirectory: the catalogue, chapters with their sections (makeupId, paperId, word counts). */
    private Reply bookDirectory(StandIn.Req r) {
        JsonObject book = book(r.p("bookId"));
        if (book == null) return new Reply(103, "书籍不存在");
        JsonArray chapters = new JsonArray();
        for (JsonObject c : chapters(book)) {
            JsonObject o = new JsonObject();
            o.addProperty("chapterName", str(c, "chapterName"));
            o.add("items", c.getAsJsonArray("items"));
            chapters.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("chapters", chapters);
        return ok(o.toString());
    }

    /** judgeBookUpdate: state 1 when the sent bookUpTime (basedate/time.txt) is not the book's bookUpTime. */
    private Reply judgeBookUpdate(StandIn.Req r) {
        String bookId = r.p("bookId").split("_")[0];
        JsonObject book = book(bookId);
        if (book == null || r.p("bookUpTime").isEmpty()) return new Reply(101, "传入参数错误");
        if (!r.p("makeupId").isEmpty() && !hasSection(book, r.p("makeupId"))) return new Reply(101, "传入参数错误");
        JsonObject o = new JsonObject();
        o.addProperty("state", r.p("bookUpTime").equals(str(book, "bookUpTime")) ? 0 : 1);
        return ok(o.toString());
    }

    /** getLastlearn (bookId) and getfastlearn (bookType, "" = any): the user's last bookmark, or {} when none. */
    private Reply findBookMark(StandIn.Req r) {
        String userId = r.p("userId"), bookId = r.p("bookId"), bookType = r.p("bookType");
        List<JsonObject> marks = store.find("bookmarks", m -> userId.equals(str(m, "userId"))
                && (bookId.isEmpty() || bookId.equals(str(m, "bookId")))
                && (bookType.isEmpty() || bookType.equals(str(m, "bookType"))));
        if (marks.isEmpty()) return ok("{}");
        JsonObject mark = marks.get(marks.size() - 1);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bookId", "bookType", "bookType2", "makeupId", "paperId"}) {
            o.add(k, mark.get(k));
        }
        return ok(o.toString());
    }

    private JsonObject book(String bookId) {
        return store.first("books", b -> !bookId.isEmpty() && bookId.equals(str(b, "bookId")));
    }

    /** The chapters of a book in "catalog", each {chapterName, makeupId, items}. */
    private List<JsonObject> chapters(JsonObject book) {
        synchronized (store) {
            JsonElement list = store.object("catalog").get(str(book, "bookId"));
            List<JsonObject> out = new java.util.ArrayList<>();
            if (list != null) {
                for (JsonElement e : list.getAsJsonArray()) out.add(e.getAsJsonObject().deepCopy());
            }
            return out;
        }
    }

    private boolean hasSection(JsonObject book, String makeupId) {
        for (JsonObject c : chapters(book)) {
            for (JsonElement e : c.getAsJsonArray("items")) {
                if (makeupId.equals(str(e.getAsJsonObject(), "makeupId"))) return true;
            }
        }
        return false;
    }
}
