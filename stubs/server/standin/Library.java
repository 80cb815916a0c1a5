// Stand-in for the app's backend server: the library and the shelf (AllBookActivity, newui.MyBookFragment).
// The books are the store's "books", the categories its "userSteps", and each user's shelf the list of book ids
// under the userId in "shelf". Per user, a book is on the shelf (bookExist), owned (isHaveBook: free, or a
// consumer order of the user for it), and its progress and word counts come from the user's latest study record.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;
import static standin.Store.str;

public class Library {

    /** The fields of a book that the app's TeachMatrielStudyModel and AllBookEntity read. */
    private static final String[] FIELDS = {"bookId", "bookName", "bookType", "bookType2", "picture", "progress",
            "gapDay", "lock", "paperNum", "wordNum", "blackWordNum", "grayWordNum", "whiteWordNum", "BGWWord",
            "readPersonNum", "bookPrice", "isFree", "isHaveBook", "bookExist"};

    /** The fields that a study record of a book gives per user. */
    private static final String[] STUDIED = {"progress", "gapDay", "blackWordNum", "grayWordNum", "whiteWordNum",
            "BGWWord"};

    private final Store store;

    Library(Calls calls, Store store) {
        this.store = store;
        calls.on("searchBook", null, this::searchBook);
        calls.on("getUserStep", null, this::getUserStep);
        calls.on("addBookToShelf", null, this::addBookToShelf);
        calls.on("delBookFromShelf", null, this::delBookFromShelf);
        calls.on("getBooksFromShelf", null, this::getBooksFromShelf);
    }

    /** searchBook: the books of a stage and kind ("" = all) whose name holds bookname, as this user sees them. */
    private Reply searchBook(StandIn.Req r) {
        String stageId = r.p("stageId"), extra = r.p("isExtraBook"), name = r.text("bookname").trim().toLowerCase();
        String userId = r.p("userId");
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (JsonObject b : store.find("books", b -> (stageId.isEmpty() || "-1".equals(stageId)
                    || stageId.equals(str(b, "stageId"))) && (extra.isEmpty() || extra.equals(str(b, "isExtraBook")))
                    && str(b, "bookName").toLowerCase().contains(name))) {
                out.add(forUser(store, b, userId));
            }
            return ok(out.toString());
        }
    }

    /** getUserStep: the library's categories [{itemId, itemName, extra}]. */
    private Reply getUserStep(StandIn.Req r) {
        return ok(store.list("userSteps").toString());
    }

    /** addBookToShelf: puts a book on a user's shelf, once. */
    private Reply addBookToShelf(StandIn.Req r) {
        String userId = r.p("userId"), bookId = r.p("bookId");
        synchronized (store) {
            if (store.first("users", u -> !userId.isEmpty() && userId.equals(str(u, "userId"))) == null) {
                return msg(101, "请先登录");
            }
            if (store.first("books", b -> bookId.equals(str(b, "bookId"))) == null) return msg(101, "图书不存在");
            JsonObject shelves = store.object("shelf");
            if (!shelves.has(userId)) shelves.add(userId, new JsonArray());
            JsonArray shelf = shelves.getAsJsonArray(userId);
            if (has(shelf, bookId)) return msg(101, "该图书已在书架上");
            shelf.add(bookId);
            return ok("添加成功");
        }
    }

    /** delBookFromShelf: takes a book off a user's shelf. */
    private Reply delBookFromShelf(StandIn.Req r) {
        String userId = r.p("userId"), bookId = r.p("bookId");
        synchronized (store) {
            JsonArray shelf = shelf(store, userId);
            for (int i = 0; i < shelf.size(); i++) {
                if (bookId.equals(shelf.get(i).getAsString())) {
                    shelf.remove(i);
                    return ok("删除成功");
                }
            }
            return msg(101, "书架上没有该图书");
        }
    }

    /** getBooksFromShelf: the books on a user's shelf, in the order they were put there. */
    private Reply getBooksFromShelf(StandIn.Req r) {
        String userId = r.p("userId");
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (JsonElement id : shelf(store, userId)) {
                JsonObject b = store.first("books", x -> id.getAsString().equals(str(x, "bookId")));
                if (b != null) out.add(forUser(store, b, userId));
            }
            return ok(out.toString());
        }
    }

    /** The shelf of a user (the stored list itself), or a new empty list when the user has none. */
    private static JsonArray shelf(Store store, String userId) {
        JsonObject shelves = store.object("shelf");
        return shelves.has(userId) ? shelves.getAsJsonArray(userId) : new JsonArray();
    }

    /** Whether a shelf holds the book id (stored as text or number). */
    private static boolean has(JsonArray shelf, String bookId) {
        for (JsonElement e : shelf) {
            if (bookId.equals(e.getAsString())) return true;
        }
        return false;
    }

    /** A book as the app's book models read it, with the user's shelf, purchase and study state (also OldHome's lists). */
    static JsonObject forUser(Store store, JsonObject book, String userId) {
        String bookId = str(book, "bookId");
        JsonObject o = new JsonObject();
        for (String f : FIELDS) {
            if (book.has(f)) o.add(f, book.get(f));
        }
        o.addProperty("bookExist", has(shelf(store, userId), bookId) ? "1" : "0");
        o.addProperty("isHaveBook", "1".equals(str(book, "isFree")) || Purchases.owns(store, userId, bookId) ? "1" : "0");
        JsonObject studied = null;
        for (JsonObject rec : store.find("studyRecords", x -> userId.equals(str(x, "userId")))) {
            for (JsonElement e : rec.getAsJsonArray("books")) {
                if (bookId.equals(str(e.getAsJsonObject(), "bookId"))) studied = e.getAsJsonObject();
            }
        }
        if (studied != null) {
            for (String f : STUDIED) {
                if (studied.has(f)) o.add(f, studied.get(f));
            }
        }
        return o;
    }
}
