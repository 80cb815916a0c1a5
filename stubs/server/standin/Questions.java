// Stand-in for the app's backend server: the question bank of a user's wrong ("black", answerCorrect "0")
// and right ("white", "1") questions (newui.CataLogAcitivty, QuestionDirectoryActivity,
// QuestionBankActivity, QuestionActivity). Bank entries come from "questionBank" (by userId, bookId,
// paperId, and the question's contentId in its test), the questions themselves from the test content of
// the book database ("bookDb", table Test), chapters and papers from "catalog". A new answer is stored on
// its bank entry, which moves to the right or wrong list as the answer is.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

class Questions {

    private final Store store;

    Questions(Calls calls, Store store) {
        this.store = store;
        calls.on("getBookcatalog", null, this::bookCatalog);
        calls.on("getBookQuestionDirectory", null, this::questionDirectory);
        calls.on("GetQuestionData", null, this::questionData);
        calls.on("GetQuestion", null, this::questions);
        calls.on("myStudyQuestion", null, this::studyQuestion);
    }

    /** getBookCatalog: the books of the user's bank, with their wrong (black) and right (white) counts. */
    private Reply bookCatalog(StandIn.Req r) {
        List<JsonObject> bank = store.find("questionBank", q -> r.p("userId").equals(str(q, "userId")));
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject q : bank) {
            String bookId = str(q, "bookId");
            if (seen.contains(bookId)) continue;
            seen.add(bookId);
            JsonObject book = store.first("books", b -> bookId.equals(str(b, "bookId")));
            JsonObject o = new JsonObject();
            o.addProperty("bookId", Integer.parseInt(bookId));
            o.addProperty("bookName", str(book, "bookName"));
            o.addProperty("whiteNum", count(bank, bookId, null, "1"));
            o.addProperty("blackNum", count(bank, bookId, null, "0"));
            o.addProperty("picture", str(book, "picture"));
            out.add(o);
        }
        return ok(out.toString());
    }

    /** getBookQuestionDirectory: the book's chapters and papers that hold questions of the user's bank. */
    private Reply questionDirectory(StandIn.Req r) {
        String bookId = r.p("bookId");
        List<JsonObject> bank = store.find("questionBank", q -> r.p("userId").equals(str(q, "userId"))
                && bookId.equals(str(q, "bookId")));
        JsonArray chapters = store.object("catalog").has(bookId)
                ? store.object("catalog").getAsJsonArray(bookId) : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement c : chapters) {
            JsonArray items = new JsonArray();
            int black = 0, white = 0;
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) {
                String paperId = str(e.getAsJsonObject(), "paperId");
                int b = count(bank, bookId, paperId, "0"), w = count(bank, bookId, paperId, "1");
                if (b + w == 0) continue;
                black += b;
                white += w;
                JsonObject item = new JsonObject();
                item.addProperty("paperId", Integer.parseInt(paperId));
                item.addProperty("name", str(e.getAsJsonObject(), "name"));
                items.add(item);
            }
            if (items.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", str(c.getAsJsonObject(), "chapterName"));
            o.addProperty("blackTestNum", black);
            o.addProperty("whiteTestNum", white);
            o.add("items", items);
            out.add(o);
        }
        return ok(out.toString());
    }

    /** getQuestionData: one page (pageNo from 1, pageSize) of the user's wrong or right questions [{id, title}]. */
    private Reply questionData(StandIn.Req r) {
        String paperId = r.p("paperId");
        List<JsonObject> bank = store.find("questionBank", q -> r.p("userId").equals(str(q, "userId"))
                && r.p("answerCorrect").equals(str(q, "answerCorrect"))
                && (paperId.isEmpty() || paperId.equals(str(q, "paperId"))));
        int size = Calls.number(r.p("pageSize"), 10);
        int from = (Math.max(Calls.number(r.p("pageNo"), 1), 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < bank.size() && i < from + size; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(bank.get(i), "id"));
            o.addProperty("title", str(bank.get(i), "title"));
            out.add(o);
        }
        return ok(out.toString());
    }

    /** getQuestions: the bank entry tid's question as its test holds it, {paperID, testID, requests}. */
    private Reply questions(StandIn.Req r) {
        JsonObject q = store.first("questionBank", o -> r.p("tid").equals(str(o, "id")));
        JsonObject request = q == null ? null : request(str(q, "testID"), str(q, "contentId"), "");
        if (request == null) return new Reply(101, "试题不存在");
        JsonObject o = new JsonObject();
        o.addProperty("paperID", Integer.parseInt(str(q, "paperID")));
        o.addProperty("testID", Integer.parseInt(str(q, "testID")));
        JsonArray requests = new JsonArray();
        requests.add(request);
        o.add("requests", requests);
        return ok(o.toString());
    }

    /**
     * myStudyQuestion: each answer of userContent (SubmitAnswer JSON) checked against its question's right
     * answer (as a paper's answers are, Exercise.matches) and kept on its bank entry, which goes to the right or
     * wrong list; replies an ExerciseReport.
     */
    private Reply studyQuestion(StandIn.Req r) {
        String userId = r.p("userId"), testId = r.p("testId");
        JsonArray answers;
        try {
            answers = JsonParser.parseString(r.p("userContent")).getAsJsonArray();
        } catch (RuntimeException e) {
            return new Reply(101, "答案格式有误");
        }
        JsonArray results = new JsonArray();
        int right = 0, userScore = 0, totalScore = 0;
        synchronized (store) {
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject entry = store.live("questionBank", q -> userId.equals(str(q, "userId"))
                        && testId.equals(str(q, "testID")) && str(a, "contentId").equals(str(q, "contentId")));
                if (entry == null) return new Reply(101, "试题不在题库中");
                JsonObject request = request(testId, str(a, "contentId"), str(a, "quizId"));
                boolean isRight = Exercise.matches(str(a, "content"), Exercise.rightAnswer(request));
                int score = Calls.number(str(a, "score"), Calls.number(str(request, "score"), 0));
                entry.addProperty("answerCorrect", isRight ? "1" : "0");
                entry.add("answer", a);
                entry.addProperty("answerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                JsonObject result = new JsonObject();
                result.addProperty("id", str(a, "id"));
                result.addProperty("isRight", isRight);
                result.addProperty("score", isRight ? score : 0);
                results.add(result);
                if (isRight) right++;
                userScore += isRight ? score : 0;
                totalScore += score;
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("userScore", String.valueOf(userScore));
        report.add("result", results);
        report.addProperty("totalQsNum", results.size());
        report.addProperty("rightQsNum", right);
        report.addProperty("completeStatInfo", right + "/" + results.size());
        report.addProperty("totalScore", totalScore);
        return ok(report.toString());
    }

    /** How many of the bank's entries of a book (and paper, when given) are on the list answerCorrect. */
    private static int count(List<JsonObject> bank, String bookId, String paperId, String answerCorrect) {
        int n = 0;
        for (JsonObject q : bank) {
            if (bookId.equals(str(q, "bookId")) && (paperId == null || paperId.equals(str(q, "paperId")))
                    && answerCorrect.equals(str(q, "answerCorrect"))) n++;
        }
        return n;
    }

    /**
     * The request of test testId (in the book's database) whose question is contentId; a group (type 5) is
     * given whole, or, with a quizId, the child of that sub-question. null when none is.
     */
    private JsonObject request(String testId, String contentId, String quizId) {
        JsonObject content = Exercise.paper(store, testId);
        if (content != null) {
            for (JsonElement part : content.getAsJsonArray("parts")) {
                for (JsonElement section : part.getAsJsonObject().getAsJsonArray("sections")) {
                    for (JsonElement e : section.getAsJsonObject().getAsJsonArray("requests")) {
                        JsonObject request = e.getAsJsonObject();
                        if (request.has("requests")) {
                            for (JsonElement c : request.getAsJsonArray("requests")) {
                                JsonObject child = c.getAsJsonObject();
                                if (!contentId.equals(key(child, "contentId"))) continue;
                                if (quizId.isEmpty()) return request;
                                for (String k : new String[]{"testChoiceId", "testFillId", "testMatchId", "testAnswerId"}) {
                                    if (quizId.equals(key(child, k))) return child;
                                }
                            }
                        } else if (contentId.equals(key(request, "contentId"))) {
                            return request;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A field of a request's complexKey. */
    private static String key(JsonObject request, String field) {
        JsonObject topic = request.getAsJsonObject("request");
        return topic == null ? "" : str(topic.getAsJsonObject("complexKey"), field);
    }
}
