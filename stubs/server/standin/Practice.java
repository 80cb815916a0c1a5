// Stand-in for the app's backend server: the calls of a unit's word practice: a paper's
// questions and the words saved to the user's notebook; the word drill's answers (saveWordTestLog, kept in
// "testLogs") and the user's question list computed from them, with its two resets; the listen-and-spell
// totals (getWordMark, setResult, kept in "wordMarks").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

// Times are the real clock's (new Date()): in a test, System.currentTimeMillis() is Robolectric's clock.
class Practice {

    private final Store store;

    Practice(Calls calls, Store store) {
        this.store = store;
        calls.on("getQuestion", null, this::questions);
        calls.on("saveWordTestLog", null, this::saveWordTestLog);
        calls.on("reSet", null, this::reSet);
        calls.on("resetFirst", null, this::resetFirst);
        calls.on("saveToNoteBook", null, this::saveToNotebook);
        calls.on("getWordMark", null, this::wordMark);
        calls.on("setResult", null, this::setResult);
    }

    /**
     * getQuestion: the paper's words and questions (questionLists, by PaperId) as this user's answers leave
     * them. Until every item has an answer, the first pass: all of them (isFirstDone 1). After it, the words
     * not known and the questions answered wrong at their last answer, with the paper's total and the right
     * count (isFirstDone 0; isOver 1 once none is left). questionTotalNum: all words and questions; isDoneEver: 1
     * once the user answered any of them.
     */
    private Reply questions(StandIn.Req r) {
        JsonObject paper = store.object("questionLists").getAsJsonObject(r.p("PaperId"));
        if (paper == null) return Calls.msg(101, "暂无数据");
        synchronized (store) {
            Map<String, JsonObject> last = lastAnswers(r.p("userId"), r.p("PaperId"));
            JsonObject list = paper.deepCopy();
            int total = items(paper);
            list.addProperty("isDoneEver", last.isEmpty() ? 0 : 1);
            list.addProperty("questionTotalNum", total);
            if (!firstPassDone(paper, last)) {
                list.addProperty("isFirstDone", 1);
                list.addProperty("isOver", 0);
                list.addProperty("questionRightNum", 0);
                return ok(list.toString());
            }
            JsonArray words = new JsonArray(), questions = new JsonArray();
            for (JsonElement w : paper.getAsJsonArray("wordList")) {
                if (!right(last.get(wordKey(w.getAsJsonObject())))) words.add(w);
            }
            for (JsonElement q : paper.getAsJsonArray("questionList")) {
                if (!right(last.get(questionKey(q.getAsJsonObject())))) questions.add(q);
            }
            list.addProperty("isFirstDone", 0);
            list.addProperty("isOver", words.size() + questions.size() == 0 ? 1 : 0);
            list.addProperty("questionRightNum", total - words.size() - questions.size());
            list.add("wordList", words);
            list.add("questionList", questions);
            return ok(list.toString());
        }
    }

    /**
     * saveWordTestLog: one answer, kept in testLogs with the paper it belongs to (a word's, logType 1, found
     * by its wordInfoId in questionLists) and whether it came in the first pass or after it.
     */
    private Reply saveWordTestLog(StandIn.Req r) {
        boolean word = "1".equals(r.p("logType"));
        String item = word ? r.p("wordInfoId") : r.p("questionId");
        String paperId = word ? paperOfWord(item) : r.p("PaperId");
        JsonObject paper = paperId == null ? null : store.object("questionLists").getAsJsonObject(paperId);
        if (paper == null) return Calls.msg(101, "未找到该练习");
        if (!"1".equals(r.p("isRight")) && !"2".equals(r.p("isRight"))) return Calls.msg(101, "答题结果有误");
        synchronized (store) {
            JsonObject log = new JsonObject();
            log.addProperty("userId", r.p("userId"));
            log.addProperty("bookId", r.p("bookId"));
            log.addProperty("paperId", paperId);
            log.addProperty("makeupId", r.p("makeupId"));
            log.addProperty("logType", word ? 1 : 2);
            log.addProperty("item", (word ? "w" : "q") + item);
            log.addProperty("isRight", Integer.parseInt(r.p("isRight")));
            log.addProperty("meanId", r.p("meanId"));
            log.addProperty("quesOptionId", r.p("quesOptionId"));
            log.addProperty("wordNo", r.p("wordNo"));
            log.addProperty("wordId", r.p("wordId"));
            log.addProperty("firstPass", !firstPassDone(paper, lastAnswers(r.p("userId"), paperId)));
            log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.add("testLogs", log);
        }
        return ok("保存成功");
    }

    /** reSet (重新学习): all the user's answers to the paper are cleared, so its first pass begins again. */
    private Reply reSet(StandIn.Req r) {
        removeLogs(r.p("userId"), r.p("paperId"), false);
        return ok("清除成功");
    }

    /** resetFirst (重置记录): the answers after the first pass are cleared, back to the first pass's result. */
    private Reply resetFirst(StandIn.Req r) {
        removeLogs(r.p("userId"), r.p("paperId"), true);
        return ok("重置成功");
    }

    /** saveToNotebook: the book word bwBookWordInfoId, with its meanings, goes into the user's notebook once. */
    private Reply saveToNotebook(StandIn.Req r) {
        String userId = r.p("userId");
        String wordInfoId = r.p("bwBookWordInfoId");
        synchronized (store) {
            if (store.first("notebook", n -> userId.equals(str(n, "userId"))
                    && wordInfoId.equals(str(n, "wordInfoId"))) != null) return ok("保存成功");
            for (Map.Entry<String, JsonElement> book : store.object("bookDb").entrySet()) {
                JsonObject rows = book.getValue().getAsJsonObject();
                for (JsonElement w : rows.getAsJsonArray("bwBookWordInfo")) {
                    JsonObject word = w.getAsJsonObject();
                    if (!wordInfoId.equals(str(word, "bwBookWordInfoId"))) continue;
                    StringBuilder mean = new StringBuilder();
                    for (JsonElement m : rows.getAsJsonArray("BookWordMean")) {
                        JsonObject wm = m.getAsJsonObject();
                        if (!wordInfoId.equals(str(wm, "bwBookWordInfoId"))) continue;
                        if (mean.length() > 0) mean.append("；");
                        mean.append(str(wm, "wordProperty")).append(" ").append(str(wm, "meanChinese"));
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("userId", userId);
                    entry.addProperty("wordInfoId", Integer.parseInt(wordInfoId));
                    entry.addProperty("words", str(word, "word"));
                    entry.addProperty("mean", mean.toString());
                    entry.addProperty("bookId", book.getKey());
                    entry.addProperty("paperId", r.p("PaperId"));
                    entry.addProperty("makeupId", r.p("makeupId"));
                    store.add("notebook", entry);
                    return ok("保存成功");
                }
            }
        }
        return Calls.msg(101, "未找到该单词");
    }

    /**
     * getWordMark (reciteWord): the user's running listen-and-spell totals of the paper (wordMarks), where
     * the screen resumes; once they cover all the unit's words, the round is over and a new one starts at 0.
     */
    private Reply wordMark(StandIn.Req r) {
        JsonObject mark = store.first("wordMarks", m -> r.p("userId").equals(str(m, "userId"))
                && r.p("paperId").equals(str(m, "paperId")));
        int right = mark == null ? 0 : mark.get("rightCount").getAsInt();
        int error = mark == null ? 0 : mark.get("errorCount").getAsInt();
        if (right + error >= unitWords(r.p("makeupId"))) {
            right = 0;
            error = 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("rightCount", right);
        o.addProperty("errorCount", error);
        return ok(o.toString());
    }

    /** setResult: the running totals of the user's listen-and-spell round of the paper replace the stored ones. */
    private Reply setResult(StandIn.Req r) {
        int right = Calls.number(r.p("rightCount"), -1), error = Calls.number(r.p("errorCount"), -1);
        if (right < 0 || error < 0) return Calls.msg(101, "数据有误");
        synchronized (store) {
            JsonObject mark = store.live("wordMarks", m -> r.p("userId").equals(str(m, "userId"))
                    && r.p("PaperId").equals(str(m, "paperId")));
            if (mark == null) {
                mark = new JsonObject();
                mark.addProperty("userId", r.p("userId"));
                mark.addProperty("makeupId", r.p("makeupId"));
                mark.addProperty("paperId", r.p("PaperId"));
                store.add("wordMarks", mark);
            }
            mark.addProperty("bookId", r.p("bwBookId"));
            mark.addProperty("wordId", r.p("wordId"));
            mark.addProperty("rightCount", right);
            mark.addProperty("errorCount", error);
        }
        return ok("保存成功");
    }

    // ---- helpers ----

    /** The user's last answer to each item ("w"+wordId, "q"+questionId) of the paper. */
    private Map<String, JsonObject> lastAnswers(String userId, String paperId) {
        Map<String, JsonObject> last = new HashMap<>();
        for (JsonObject log : store.find("testLogs", l -> userId.equals(str(l, "userId"))
                && paperId.equals(str(l, "paperId")))) {
            last.put(str(log, "item"), log);
        }
        return last;
    }

    /** Whether every word and question of the paper has an answer. */
    private static boolean firstPassDone(JsonObject paper, Map<String, JsonObject> last) {
        for (JsonElement w : paper.getAsJsonArray("wordList")) {
            if (!last.containsKey(wordKey(w.getAsJsonObject()))) return false;
        }
        for (JsonElement q : paper.getAsJsonArray("questionList")) {
            if (!last.containsKey(questionKey(q.getAsJsonObject()))) return false;
        }
        return true;
    }

    private static boolean right(JsonObject log) {
        return log != null && log.get("isRight").getAsInt() == 1;
    }

    private static int items(JsonObject paper) {
        return paper.getAsJsonArray("wordList").size() + paper.getAsJsonArray("questionList").size();
    }

    private static String wordKey(JsonObject word) {
        return "w" + str(word, "wordId");
    }

    private static String questionKey(JsonObject question) {
        return "q" + str(question, "questionId");
    }

    /** The paper of questionLists whose word list holds this book word. */
    private String paperOfWord(String wordInfoId) {
        for (Map.Entry<String, JsonElement> paper : store.object("questionLists").entrySet()) {
            for (JsonElement w : paper.getValue().getAsJsonObject().getAsJsonArray("wordList")) {
                if (wordInfoId.equals(str(w.getAsJsonObject(), "wordId"))) return paper.getKey();
            }
        }
        return null;
    }

    /** Removes the user's answers to the paper: all, or those after the first pass. */
    private void removeLogs(String userId, String paperId, boolean laterOnly) {
        synchronized (store) {
            for (Iterator<JsonElement> it = store.list("testLogs").iterator(); it.hasNext(); ) {
                JsonObject log = it.next().getAsJsonObject();
                if (userId.equals(str(log, "userId")) && paperId.equals(str(log, "paperId"))
                        && (!laterOnly || !log.get("firstPass").getAsBoolean())) it.remove();
            }
        }
    }

    /** How many words the unit (makeup) has in its book database. */
    private int unitWords(String makeupId) {
        int n = 0;
        for (Map.Entry<String, JsonElement> book : store.object("bookDb").entrySet()) {
            JsonObject rows = book.getValue().getAsJsonObject();
            if (!rows.has("bwBookWordInfo")) continue;
            for (JsonElement w : rows.getAsJsonArray("bwBookWordInfo")) {
                if (makeupId.equals(str(w.getAsJsonObject(), "makeupId"))) n++;
            }
        }
        return n;
    }
}
