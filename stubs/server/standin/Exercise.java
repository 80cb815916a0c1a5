// Stand-in for the app's backend server: the calls of an after-school exercise paper: its
// part statistics, saving or submitting the answers (a submit is marked against the paper's right answers,
// the paper being the book database's Test row of the testId) and resetting the paper. What a user sent is
// kept per user and test in "exerciseStats" and read back by the statistics.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

class Exercise {

    private static final String[] PREFIX = {"", "examchoice_", "examfill_", "exammatch_", "examanswer_"};
    private static final String[] SUB_ID = {"", "testChoiceId", "testFillId", "testMatchId", "testAnswerId"};

    private final Store store;

    Exercise(Calls calls, Store store) {
        this.store = store;
        calls.on("khlx_pPartStat", null, this::partStat);
        calls.on("khlx_pSave", null, this::save);
        calls.on("khlx_pReset", null, this::reset);
    }

    /** getExercisePartStat: the state, score and logs of the user's paper, and each part's answered and total questions. */
    private Reply partStat(StandIn.Req r) {
        JsonObject paper = paper(store, r.p("testId"));
        if (paper == null) return Calls.msg(101, "试卷不存在");
        synchronized (store) {
            JsonObject stat = stat(r, false);
            JsonArray logs = stat == null ? new JsonArray() : stat.getAsJsonArray("logs");
            JsonArray parts = new JsonArray();
            for (JsonElement p : paper.getAsJsonArray("parts")) {
                Map<String, JsonObject> questions = questions(p.getAsJsonObject());
                int done = 0;
                for (JsonElement l : logs) {
                    JsonObject log = l.getAsJsonObject();
                    if (questions.containsKey(str(log, "id")) && !str(log, "content").trim().isEmpty()) done++;
                }
                JsonObject part = new JsonObject();
                part.addProperty("partName", str(p.getAsJsonObject(), "partName"));
                part.addProperty("userDoneNum", done);
                part.addProperty("totalNum", questions.size());
                part.add("sections", new JsonArray());
                parts.add(part);
            }
            JsonObject o = new JsonObject();
            o.addProperty("testState", stat == null ? -1 : stat.get("testState").getAsInt());
            o.addProperty("score", stat == null ? 0 : stat.get("score").getAsInt());
            o.add("parts", parts);
            o.add("logs", logs);
            o.addProperty("tipMsg", stat == null ? "" : str(stat, "tipMsg"));
            o.add("questionStatInfo", new JsonObject());
            return ok(o.toString());
        }
    }

    /** Submit (op 0 save, op 1 submit): the answers kept as logs; a submit marks each against the paper and reports. */
    private Reply save(StandIn.Req r) {
        JsonObject paper = paper(store, r.p("testId"));
        if (paper == null) return Calls.msg(101, "试卷不存在");
        boolean submit = "1".equals(r.p("op"));
        Map<String, JsonObject> questions = new LinkedHashMap<>();
        for (JsonElement p : paper.getAsJsonArray("parts")) questions.putAll(questions(p.getAsJsonObject()));
        JsonArray answers = JsonParser.parseString(r.text("userContent")).getAsJsonArray();
        JsonArray logs = new JsonArray();
        JsonArray results = new JsonArray();
        int score = 0, total = 0, right = 0, answered = 0;
        for (JsonObject q : questions.values()) total += q.has("score") ? q.get("score").getAsInt() : 0;
        for (JsonElement a : answers) {
            String id = str(a.getAsJsonObject(), "id");
            String content = str(a.getAsJsonObject(), "content");
            JsonObject q = questions.get(id);
            if (q == null) continue;
            boolean isRight = matches(content, rightAnswer(q));
            int points = isRight && q.has("score") ? q.get("score").getAsInt() : 0;
            if (!content.trim().isEmpty()) answered++;
            if (isRight) right++;
            score += points;
            JsonObject key = q.getAsJsonObject("request").getAsJsonObject("complexKey");
            JsonObject log = new JsonObject();
            log.addProperty("id", id);
            log.add("testId", key.get("testId"));
            log.add("contentId", key.get("contentId"));
            if (id.split("_").length > 2) log.addProperty("quizId", Integer.parseInt(id.split("_")[2]));
            log.addProperty("content", content);
            log.addProperty("answerCorrect", submit && isRight ? 1 : 0);
            log.addProperty("score", submit ? points : 0);
            logs.add(log);
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("isRight", isRight);
            result.addProperty("score", points);
            results.add(result);
        }
        String info = "共" + questions.size() + "题，答了" + answered + "题，答对" + right + "题";
        synchronized (store) {
            JsonObject stat = stat(r, true);
            stat.addProperty("testState", submit ? 1 : 0);
            stat.addProperty("score", submit ? score : 0);
            stat.addProperty("tipMsg", submit ? info : "");
            stat.add("logs", logs);
        }
        if (!submit) return ok("保存成功");
        JsonObject report = new JsonObject();
        report.addProperty("userScore", String.valueOf(score));
        report.addProperty("totalQsNum", questions.size());
        report.addProperty("rightQsNum", right);
        report.addProperty("completeStatInfo", info);
        report.addProperty("totalScore", total);
        report.add("result", results);
        return ok(report.toString());
    }

    /** examinationPaperReset: the user's answers to the paper are cleared, so it is not started again. */
    private Reply reset(StandIn.Req r) {
        synchronized (store) {
            JsonObject stat = stat(r, false);
            if (stat == null) return Calls.msg(101, "没有做题记录");
            store.list("exerciseStats").remove(stat);
            return ok("重置成功");
        }
    }

    /** The user's record of the test (the stored one), created when asked to. */
    private JsonObject stat(StandIn.Req r, boolean create) {
        JsonObject stat = store.live("exerciseStats", s -> r.p("userId").equals(str(s, "userId"))
                && r.p("testId").equals(str(s, "testId")));
        if (stat == null && create) {
            stat = new JsonObject();
            stat.addProperty("userId", r.p("userId"));
            stat.addProperty("testId", r.p("testId"));
            stat.addProperty("paperId", r.p("paperId"));
            store.add("exerciseStats", stat);
        }
        return stat;
    }

    /** The paper of a testId: the testContent of a Test row of a book's database. */
    static JsonObject paper(Store store, String testId) {
        synchronized (store) {
            for (Map.Entry<String, JsonElement> book : store.object("bookDb").entrySet()) {
                JsonObject rows = book.getValue().getAsJsonObject();
                if (!rows.has("Test")) continue;
                for (JsonElement t : rows.getAsJsonArray("Test")) {
                    if (testId.equals(str(t.getAsJsonObject(), "testId"))) {
                        return JsonParser.parseString(str(t.getAsJsonObject(), "testContent")).getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A part's questions by the id the app gives their answers (a group's children each on their own). */
    private static Map<String, JsonObject> questions(JsonObject part) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonElement s : part.getAsJsonArray("sections")) {
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("requests")) {
                JsonObject q = e.getAsJsonObject();
                if (q.has("type") && q.get("type").getAsInt() == 5) {
                    for (JsonElement c : q.getAsJsonArray("requests")) out.put(id(c.getAsJsonObject(), true), c.getAsJsonObject());
                } else {
                    out.put(id(q, false), q);
                }
            }
        }
        return out;
    }

    private static String id(JsonObject q, boolean child) {
        int type = q.get("rqType").getAsInt();
        JsonObject key = q.getAsJsonObject("request").getAsJsonObject("complexKey");
        return PREFIX[type] + str(key, "contentId") + (child ? "_" + str(key, SUB_ID[type]) : "");
    }

    /** The right answer as the app writes an answer: a letter (choice), the blanks joined by "_" (fill), ... */
    static String rightAnswer(JsonObject q) {
        JsonObject t = q.getAsJsonObject("request");
        switch (q.get("rqType").getAsInt()) {
            case 1:
                return str(t, "testRightAnswer");
            case 2:
                StringBuilder fill = new StringBuilder();
                for (String k : new String[]{"testAnswerOne", "testAnswerTwo", "testAnswerThree", "testAnswerFour"}) {
                    if (str(t, k).isEmpty()) continue;
                    if (fill.length() > 0) fill.append('_');
                    fill.append(str(t, k));
                }
                return fill.toString();
            case 3:
                return str(t, "testMatchCorrect");
            default:
                return str(t, "testAnswer");
        }
    }

    /** Blank by blank, without case or surrounding spaces; a blank answer is never right. */
    static boolean matches(String answer, String right) {
        if (answer.trim().isEmpty() || right.isEmpty()) return false;
        String[] a = answer.split("_", -1), b = right.split("_", -1);
        if (a.length != b.length) return false;
        for (int i = 0; i < a.length; i++) {
            if (!a[i].trim().equalsIgnoreCase(b[i].trim())) return false;
        }
        return true;
    }
}
