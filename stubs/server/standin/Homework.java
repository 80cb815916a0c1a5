// Stand-in for the app's backend server: a student's homework. The assignments come
// from "homework" (a class's, by the user's classids; "practice" holds each part's total, and a record marked
// workStatus "1" with its "done" results was finished before), the listening and dictation paragraphs from
// "dictation" (the reference text is the paragraph's mean_english in the book's "paper_paragraph"). What the
// user does is counted: the dictations saved here ("dictationAnswers") and the word-practice answers that
// saveWordTestLog keeps in "testLogs" (logType 2, by paperId and item); an after-school exercise
// (work type 3) is done once "exerciseStats" holds it submitted (testState 1).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;
import static standin.Store.str;

class Homework {

    /** The fields of an assignment that the lists send (UnfinishWorkItem). */
    private static final String[] ITEM = {"homeworkId", "bookId", "makeupId", "paperId", "workType", "courseName",
            "teacher", "workSource", "createTime", "answerNum", "questionNum", "score", "bookName", "bookType",
            "bookType2", "picture"};
    /** studyType of a listening paragraph (听写) and of a dictation from memory (默写). */
    private static final int LISTEN = 6, DICTATION = 4;

    private final Store store;

    Homework(Calls calls, Store store) {
        this.store = store;
        calls.on("homeworkList", null, this::homeworkList);
        // homework.PracticeActivity (CallService) and HomeworkActivity (showUnDonePracticeAf) share this path.
        calls.on("showUnDonePractice", null, this::showUnDonePractice);
        calls.on("showDonePractice", null, this::showDonePractice);
        calls.on("khlx_getDictationTest", null, this::getDictationTest);
        calls.on("khlx_saveDictation", null, this::saveDictation);
        calls.on("dictStat", null, this::dictStat);
    }

    /** dictStat: the dictation results of a finished assignment {finishTime, totalNum, rightNum, source}. */
    private Reply dictStat(StandIn.Req r) {
        JsonObject h = assignment(r.p("userId"), r.p("homeworkId"));
        return h == null || !h.has("dictStat") ? msg(101, "作业不存在") : ok(h.get("dictStat").toString());
    }

    /** homeworkList: the user's assignments, unfinished (workStatus 0) or finished (1), newest first. */
    private Reply homeworkList(StandIn.Req r) {
        String userId = r.p("userId");
        boolean finished = "1".equals(r.p("workStatus"));
        List<JsonObject> all = assignments(userId);
        if (all == null) return msg(101, "用户不存在");
        all.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray items = new JsonArray();
        int undone = 0;
        for (JsonObject h : all) {
            boolean done = done(h, userId);
            if (!done) undone++;
            if (done != finished) continue;
            JsonObject item = new JsonObject();
            for (String k : ITEM) item.add(k, h.get(k));
            if (done && !finishTime(h, userId).isEmpty()) item.addProperty("createTime", finishTime(h, userId));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("noDoHomeWorkCount", undone);
        o.addProperty("homeWordStatus", all.isEmpty() ? -1 : 1);
        o.add("aData", items);
        return ok(o.toString());
    }

    /** showUnDonePractice: the parts of an assignment, each with its total and how many the user has done. */
    private Reply showUnDonePractice(StandIn.Req r) {
        JsonObject h = assignment(r.p("userId"), r.p("homeworkId"));
        return h == null ? msg(101, "作业不存在") : ok(progress(h, r.p("userId")).toString());
    }

    /** showDonePractice: per part the user has done, its finish time and right and wrong counts. */
    private Reply showDonePractice(StandIn.Req r) {
        String userId = r.p("userId");
        JsonObject h = assignment(userId, r.p("homeworkId"));
        if (h == null) return msg(101, "作业不存在");
        JsonObject before = h.has("done") ? h.getAsJsonObject("done") : new JsonObject();
        JsonObject o = new JsonObject();
        List<JsonObject> words = latest(wordLogs(h, userId), "item");
        if (words.isEmpty()) {
            copy(before, o, "wordFinishTime", "wordPracticeRightNum", "wordPracticeWrongNum");
        } else {
            result(o, "wordFinishTime", "wordPracticeRightNum", "wordPracticeWrongNum", words, "isRight", "1");
        }
        for (int type : new int[]{LISTEN, DICTATION}) {
            String part = type == LISTEN ? "listen" : "dication";
            List<JsonObject> answers = answers(h, userId, type);
            if (answers.isEmpty()) {
                copy(before, o, part + "FinishTime", part + "RightNum", part + "WrongNum");
            } else {
                result(o, part + "FinishTime", part + "RightNum", part + "WrongNum", answers, "right", "true");
            }
        }
        return ok(o.toString());
    }

    /** getDictationTest: the paper's paragraphs of a study type; those the user saved are done, with the comparison. */
    private Reply getDictationTest(StandIn.Req r) {
        String userId = r.p("userId"), paperId = r.p("paperId");
        int type = Calls.number(r.p("studyType"), 0);
        JsonArray out = new JsonArray();
        for (JsonObject d : store.find("dictation", d -> paperId.equals(str(d, "paperId"))
                && type == Calls.number(str(d, "studyType"), -1))) {
            JsonObject answer = answer(userId, paperId, str(d, "paraId"), type);
            JsonObject o = new JsonObject();
            o.addProperty("paraId", d.get("paraId").getAsInt());
            o.addProperty("studyType", type);
            o.addProperty("content", answer == null ? str(d, "content") : str(answer, "compareResult"));
            o.addProperty("voxfile", str(d, "voxfile"));
            o.addProperty("isDone", answer == null ? 0 : 1);
            out.add(o);
        }
        return out.size() == 0 ? msg(101, "暂无数据") : ok(out.toString());
    }

    /** saveDictation: what the user wrote, compared word by word with the paragraph; kept as the user's answer. */
    private Reply saveDictation(StandIn.Req r) {
        String userId = r.p("userId"), paperId = r.p("paperId"), paraId = r.p("paragraphId");
        int type = Calls.number(r.p("studyType"), 0);
        String text = reference(paperId, paraId);
        if (text == null) return msg(101, "段落不存在");
        String[] right = words(text), written = words(r.text("content"));
        boolean[] kept = new boolean[written.length];
        int same = lcs(right, written, kept);
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < written.length; i++) {
            if (html.length() > 0) html.append(' ');
            html.append(kept[i] ? written[i] : "<font color='red'>" + written[i] + "</font>");
        }
        int wrong = Math.max(right.length, written.length) - same;
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", userId);
        answer.addProperty("paperId", paperId);
        answer.addProperty("paraId", paraId);
        answer.addProperty("studyType", type);
        answer.addProperty("content", r.text("content"));
        answer.addProperty("compareResult", html.toString());
        answer.addProperty("right", wrong == 0);
        answer.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (store) {
            store.list("dictationAnswers").remove(store.live("dictationAnswers", a -> userId.equals(str(a, "userId"))
                    && paperId.equals(str(a, "paperId")) && paraId.equals(str(a, "paraId"))
                    && type == Calls.number(str(a, "studyType"), -1)));
            store.add("dictationAnswers", answer);
        }
        JsonObject o = new JsonObject();
        o.addProperty("compareResult", html.toString());
        o.addProperty("msg", wrong == 0 ? "全部正确" : "有" + wrong + "处错误，正确答案：" + text);
        return ok(o.toString());
    }

    // ---- the user's assignments and what the user has done ----

    /** The assignments of the user's classes; null when there is no such user. */
    private List<JsonObject> assignments(String userId) {
        JsonObject user = store.first("users", u -> !userId.isEmpty() && userId.equals(str(u, "userId")));
        if (user == null) return null;
        Set<String> classes = new HashSet<>();
        if (user.has("classids")) {
            for (JsonElement c : user.getAsJsonArray("classids")) classes.add(c.getAsString());
        }
        return store.find("homework", h -> classes.contains(str(h, "classId")));
    }

    private JsonObject assignment(String userId, String homeworkId) {
        List<JsonObject> all = assignments(userId);
        if (all == null) return null;
        for (JsonObject h : all) {
            if (homeworkId.equals(str(h, "homeworkId"))) return h;
        }
        return null;
    }

    /** PraticeEntity: the totals of "practice", with the counts done (at least those stored before). */
    private JsonObject progress(JsonObject h, String userId) {
        JsonObject p = h.getAsJsonObject("practice").deepCopy();
        count(p, "wordPracticeNum", "wordPracticeTotalNum", latest(wordLogs(h, userId), "item").size());
        count(p, "listenNum", "listenTotalNum", answers(h, userId, LISTEN).size());
        count(p, "dicationNum", "dicationTotalNum", answers(h, userId, DICTATION).size());
        return p;
    }

    private static void count(JsonObject p, String done, String total, int n) {
        p.addProperty(done, Math.min(Math.max(p.get(done).getAsInt(), n), p.get(total).getAsInt()));
    }

    /** Finished: marked so before, else every part's count reached (work type 1) or the exercise submitted (3). */
    private boolean done(JsonObject h, String userId) {
        if ("1".equals(str(h, "workStatus"))) return true;
        if (h.get("workType").getAsInt() == 3) {
            return store.first("exerciseStats", s -> userId.equals(str(s, "userId"))
                    && str(h, "paperId").equals(str(s, "paperId")) && "1".equals(str(s, "testState"))) != null;
        }
        JsonObject p = progress(h, userId);
        return p.get("wordPracticeNum").getAsInt() == p.get("wordPracticeTotalNum").getAsInt()
                && p.get("listenNum").getAsInt() == p.get("listenTotalNum").getAsInt()
                && p.get("dicationNum").getAsInt() == p.get("dicationTotalNum").getAsInt();
    }

    /** The time the user last worked on a finished assignment ("" when none is known). */
    private String finishTime(JsonObject h, String userId) {
        String last = "";
        List<JsonObject> all = new ArrayList<>(wordLogs(h, userId));
        all.addAll(answers(h, userId, LISTEN));
        all.addAll(answers(h, userId, DICTATION));
        for (JsonObject o : all) {
            if (str(o, "time").compareTo(last) > 0) last = str(o, "time");
        }
        if (!last.isEmpty()) return last;
        JsonObject before = h.has("done") ? h.getAsJsonObject("done") : new JsonObject();
        for (String k : new String[]{"wordFinishTime", "listenFinishTime", "dicationFinishTime"}) {
            if (str(before, k).compareTo(last) > 0) last = str(before, k);
        }
        return last;
    }

    /** The user's answers to the assignment's word-practice questions (saveWordTestLog, logType 2). */
    private List<JsonObject> wordLogs(JsonObject h, String userId) {
        String paperId = str(h, "paperId");
        return store.find("testLogs", l -> userId.equals(str(l, "userId")) && "2".equals(str(l, "logType"))
                && paperId.equals(str(l, "paperId")));
    }

    /** The user's saved paragraphs of a study type for the assignment's paper. */
    private List<JsonObject> answers(JsonObject h, String userId, int type) {
        String paperId = str(h, "paperId");
        return store.find("dictationAnswers", a -> userId.equals(str(a, "userId"))
                && paperId.equals(str(a, "paperId")) && type == Calls.number(str(a, "studyType"), -1));
    }

    private JsonObject answer(String userId, String paperId, String paraId, int type) {
        return store.first("dictationAnswers", a -> userId.equals(str(a, "userId")) && paperId.equals(str(a, "paperId"))
                && paraId.equals(str(a, "paraId")) && type == Calls.number(str(a, "studyType"), -1));
    }

    /** The last record for each distinct value of key. */
    private static List<JsonObject> latest(List<JsonObject> records, String key) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject o : records) last.put(str(o, key), o);
        return new ArrayList<>(last.values());
    }

    /** A part's finish time (its last record's, or now when they carry none) and its right and wrong counts. */
    private static void result(JsonObject o, String time, String rightKey, String wrongKey, List<JsonObject> records,
                               String flag, String yes) {
        String last = "";
        int right = 0;
        for (JsonObject r : records) {
            if (str(r, "time").compareTo(last) > 0) last = str(r, "time");
            if (yes.equals(str(r, flag))) right++;
        }
        o.addProperty(time, last.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : last);
        o.addProperty(rightKey, right);
        o.addProperty(wrongKey, records.size() - right);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) to.add(k, from.get(k));
        }
    }

    // ---- comparing what was written ----

    /** The paragraph's text as the book shows it (paper_paragraph.mean_english), else the listening entry's. */
    private String reference(String paperId, String paraId) {
        synchronized (store) {
            for (Map.Entry<String, JsonElement> book : store.object("bookDb").entrySet()) {
                JsonElement rows = book.getValue().getAsJsonObject().get("paper_paragraph");
                for (JsonElement p : rows == null ? new JsonArray() : rows.getAsJsonArray()) {
                    if (paraId.equals(str(p.getAsJsonObject(), "paragraph_id"))) return str(p.getAsJsonObject(), "mean_english");
                }
            }
        }
        JsonObject d = store.first("dictation", e -> paperId.equals(str(e, "paperId")) && paraId.equals(str(e, "paraId"))
                && LISTEN == Calls.number(str(e, "studyType"), -1));
        return d == null ? null : str(d, "content");
    }

    private static String[] words(String text) {
        String t = text.trim();
        return t.isEmpty() ? new String[0] : t.split("\\s+");
    }

    /** A word compared without case and punctuation. */
    private static String plain(String word) {
        return word.toLowerCase().replaceAll("[^\\p{L}\\p{N}']", "");
    }

    /** The longest run of words in order that both share; kept marks the written words in it. */
    private static int lcs(String[] right, String[] written, boolean[] kept) {
        int[][] n = new int[right.length + 1][written.length + 1];
        for (int i = right.length - 1; i >= 0; i--) {
            for (int j = written.length - 1; j >= 0; j--) {
                n[i][j] = plain(right[i]).equals(plain(written[j])) ? n[i + 1][j + 1] + 1
                        : Math.max(n[i + 1][j], n[i][j + 1]);
            }
        }
        for (int i = 0, j = 0; i < right.length && j < written.length; ) {
            if (plain(right[i]).equals(plain(written[j]))) {
                kept[j] = true;
                i++;
                j++;
            } else if (n[i + 1][j] >= n[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return n[0][0];
    }
}
