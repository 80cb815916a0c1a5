// Stand-in for the app's backend server: the old student home of another version of the app (HomeActivity
// with its side menu, MainMenuActivity's tabs, StudentSelectBookActivity, TeachMatrielStudyActivity,
// ReciteWordsAcitvity, ReadSkyLandActivity, MyTodayWordsActivity, ReciteActivity, SearchBookActivity).
// Data: the store's "books" (each with its stageId), each user's "shelf", "bookmarks", "myWords" (the user's
// white, grey and black words: wordType 1, 2, 3), "rankings", "questionBank", "classes", "homework",
// "studySteps" (the school stages), and "home": the exam levels ("step", CET 2367/2368) and each exam's
// countdown and predicted score ("cet").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;
import static standin.Store.str;

public class OldHome {

    private final Store store;

    OldHome(Calls calls, Store store) {
        this.store = store;
        // HomeActivity and its side menu
        calls.on("newHomeData", null, this::homeData);
        calls.on("userStudyStatData", null, this::studyStat);
        calls.on("getCETdata", null, this::cetData);
        calls.on("searchBookByType", null, this::searchBookByType);
        calls.on("todayWords", null, this::todayWords);
        // StudentSelectBookActivity (getUser_Information; getfastlearn, whose path getLastlearn shares)
        calls.on("getUserInfo", null, this::userInfo);
        // the tabs: getTextbookLearn and getWordLearn ("tmStudyItems"), getReadSkyLand
        calls.on("learn_url", "tmStudyItems", this::studyItems);
        calls.on("learn_url", "getReadSkyLand", this::readSkyLand);
        // SearchBookActivity
        calls.on("getStudyStep", null, r -> ok(store.list("studySteps").toString()));
        calls.on("tmStudyItemsForPage", null, this::studyItemsForPage);
    }

    /** getHomeData: {books: the user's shelf, step: the school stages then the exam levels, ct: today's word counts}. */
    private Reply homeData(StandIn.Req r) {
        String userId = r.p("userId");
        synchronized (store) {
            JsonObject o = new JsonObject();
            o.add("books", shelfBooks(userId, ""));
            JsonArray step = new JsonArray();
            for (JsonElement s : store.list("studySteps")) {
                JsonObject one = new JsonObject();
                one.addProperty("levelTypeId", str(s.getAsJsonObject(), "levelTypeId"));
                one.addProperty("levelTypeName", str(s.getAsJsonObject(), "levelTypeName"));
                step.add(one);
            }
            JsonObject home = store.object("home");
            if (home.has("step")) step.addAll(home.getAsJsonArray("step"));
            o.add("step", step);
            JsonObject ct = new JsonObject();
            ct.addProperty("dayWhiteCount", String.valueOf(words(userId, "1").size()));
            ct.addProperty("dayBlackCount", String.valueOf(words(userId, "3").size()));
            ct.addProperty("dayGreyCount", String.valueOf(words(userId, "2").size()));
            o.add("ct", ct);
            return ok(o.toString());
        }
    }

    /** GetUserStudyStatData: the user's test and word ranks, white and black word counts, right and wrong questions. */
    private Reply studyStat(StandIn.Req r) {
        String userId = r.p("userId");
        if (user(userId) == null) return msg(101, "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("testRank", rank(userId, "test"));
        o.addProperty("wordRank", rank(userId, "word"));
        o.addProperty("blackWordNum", String.valueOf(words(userId, "3").size()));
        o.addProperty("whiteWordNum", String.valueOf(words(userId, "1").size()));
        o.addProperty("blackTestNum", String.valueOf(store.find("questionBank",
                q -> userId.equals(str(q, "userId")) && "0".equals(str(q, "answerCorrect"))).size()));
        o.addProperty("whiteTestNum", String.valueOf(store.find("questionBank",
                q -> userId.equals(str(q, "userId")) && "1".equals(str(q, "answerCorrect"))).size()));
        return ok(o.toString());
    }

    /** getCETdata: {day, score, cetType} of the exam level cetType (2367 CET4, 2368 CET6). */
    private Reply cetData(StandIn.Req r) {
        String type = r.p("cetType");
        JsonObject home = store.object("home");
        if (home.has("cet")) {
            for (JsonElement e : home.getAsJsonArray("cet")) {
                if (type.equals(str(e.getAsJsonObject(), "cetType"))) return ok(e.toString());
            }
        }
        return msg(101, "暂无考试信息");
    }

    /** searchBookByType: the extra books of a stage, of bookType and bookType2 when sent, as this user sees them. */
    private Reply searchBookByType(StandIn.Req r) {
        String stageId = r.p("stageId"), type = r.p("bookType"), type2 = r.p("bookType2"), extra = r.p("isExtraBook");
        return ok(library(r.p("userId"), b -> (stageId.isEmpty() || "-1".equals(stageId)
                || stageId.equals(str(b, "stageId"))) && (type.isEmpty() || type.equals(str(b, "bookType")))
                && (type2.isEmpty() || type2.equals(str(b, "bookType2")))
                && (extra.isEmpty() || extra.equals(str(b, "isExtraBook")))).toString());
    }

    /**
     * GetTodayWordsByType: one page (curPage from 1, pageSize) of the user's words of wordType, as [{words, wrongMeans,
     * wordInfoId}]; MyTodayWordsActivity shows wrongMeans joined as the word's meaning, so it holds the word's meanings.
     */
    private Reply todayWords(StandIn.Req r) {
        List<JsonObject> all = words(r.p("userId"), r.p("wordType"));
        int size = Math.max(1, Calls.number(r.p("pageSize"), 10));
        int page = Math.max(1, Calls.number(r.p("curPage"), 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject w = all.get(i), o = new JsonObject();
            o.addProperty("words", str(w, "words"));
            o.add("wrongMeans", means(str(w, "wordInfoId")));
            o.addProperty("wordInfoId", w.get("wordInfoId").getAsInt());
            out.add(o);
        }
        return ok(out.toString());
    }

    /** getUser_Information: the user's summary (FirstAty): name, number, word rank, points, today's counts, classes, homework. */
    private Reply userInfo(StandIn.Req r) {
        String userId = r.p("userId");
        JsonObject user = user(userId);
        if (user == null) return msg(102, "用户不存在");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "userName", "userNum", "userEmail", "integral"}) o.addProperty(k, str(user, k));
        o.addProperty("userRank", rank(userId, "word"));
        o.addProperty("dayWhiteCount", String.valueOf(words(userId, "1").size()));
        o.addProperty("dayGreyCount", String.valueOf(words(userId, "2").size()));
        o.addProperty("dayBlackCount", String.valueOf(words(userId, "3").size()));
        o.addProperty("weekWhiteCount", String.valueOf(words(userId, "1").size()));
        List<String> classes = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (user.has("classids")) {
            for (JsonElement id : user.getAsJsonArray("classids")) {
                JsonObject c = store.first("classes", k -> id.getAsString().equals(str(k, "id")));
                if (c != null) {
                    classes.add(str(c, "className"));
                    ids.add(str(c, "id"));
                }
            }
        }
        o.addProperty("selfClasses", String.join(",", classes));
        o.addProperty("workCount", String.valueOf(store.find("homework", h -> ids.contains(str(h, "classId"))).size()));
        return ok(o.toString());
    }

    /** getTextbookLearn / getWordLearn: the books the user studies (the shelf), of bookType when sent; "[]" when none. */
    private Reply studyItems(StandIn.Req r) {
        synchronized (store) {
            return ok(shelfBooks(r.p("userId"), r.p("bookType")).toString());
        }
    }

    /** getReadSkyLand: the reading garden, every book of bookType (5263), as this user sees it. */
    private Reply readSkyLand(StandIn.Req r) {
        String type = r.p("bookType");
        return ok(library(r.p("userId"), b -> type.isEmpty() || type.equals(str(b, "bookType"))).toString());
    }

    /** tmStudyItemsForPage: one page (iDisplayStart, iDisplayLength) of the books of a stage (-1 = all) whose name holds bookname. */
    private Reply studyItemsForPage(StandIn.Req r) {
        String stageId = r.p("stageId"), name = r.text("bookname").trim().toLowerCase();
        JsonArray all = library(r.p("userId"), b -> ("-1".equals(stageId) || stageId.isEmpty()
                || stageId.equals(str(b, "stageId"))) && str(b, "bookName").toLowerCase().contains(name));
        int start = Math.max(0, Calls.number(r.p("iDisplayStart"), 0));
        int length = Math.max(1, Calls.number(r.p("iDisplayLength"), 10));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + length); i++) page.add(all.get(i));
        return ok(page.toString());
    }

    // ---- helpers ----

    private JsonObject user(String userId) {
        return store.first("users", u -> !userId.isEmpty() && userId.equals(str(u, "userId")));
    }

    /** The user's words of a colour (1 white, 2 grey, 3 black), in the store's order. */
    private List<JsonObject> words(String userId, String wordType) {
        return store.find("myWords", w -> userId.equals(str(w, "userId")) && wordType.equals(str(w, "wordType")));
    }

    /** The meanings of a word of "wordInfos", as ["n. 名字", ...]. */
    private JsonArray means(String wordInfoId) {
        JsonArray out = new JsonArray();
        JsonObject infos = store.object("wordInfos");
        if (!infos.has(wordInfoId)) return out;
        for (JsonElement m : infos.getAsJsonObject(wordInfoId).getAsJsonArray("bookWordMeans")) {
            out.add(str(m.getAsJsonObject(), "wordProperty") + " " + str(m.getAsJsonObject(), "meanChinese"));
        }
        return out;
    }

    /** The user's place (from 1) by num among the students of the user's school in the ranking of rankType; "0" when unranked. */
    private String rank(String userId, String rankType) {
        JsonObject rankings = store.object("rankings");
        if (!rankings.has(rankType)) return "0";
        String schoolId = str(user(userId), "schoolId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : rankings.getAsJsonArray(rankType)) {
            JsonObject row = e.getAsJsonObject();
            if (schoolId.equals(str(user(str(row, "userId")), "schoolId"))) rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(Calls.number(str(b, "num"), 0), Calls.number(str(a, "num"), 0)));
        for (int i = 0; i < rows.size(); i++) {
            if (userId.equals(str(rows.get(i), "userId"))) return String.valueOf(i + 1);
        }
        return "0";
    }

    /** The books that pass the test, in the store's order, as this user sees them. */
    private JsonArray library(String userId, Predicate<JsonObject> test) {
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (JsonObject b : store.find("books", test)) out.add(Library.forUser(store, b, userId));
            return out;
        }
    }

    /** The books on the user's shelf, of bookType when it is not "", in the order they were put there. */
    private JsonArray shelfBooks(String userId, String bookType) {
        JsonArray out = new JsonArray();
        JsonObject shelves = store.object("shelf");
        if (!shelves.has(userId)) return out;
        for (JsonElement id : shelves.getAsJsonArray(userId)) {
            JsonObject b = store.first("books", x -> id.getAsString().equals(str(x, "bookId"))
                    && (bookType.isEmpty() || bookType.equals(str(x, "bookType"))));
            if (b != null) out.add(Library.forUser(store, b, userId));
        }
        return out;
    }
}
