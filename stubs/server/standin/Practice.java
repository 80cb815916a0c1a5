// Stand-in for the app's backend server: the calls of a unit's word practice (jobs 22, 25, 26): a paper's
// questions and the words saved to the user's notebook.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

class Practice {

    private final Store store;

    Practice(Calls calls, Store store) {
        this.store = store;
        calls.on("getQuestion", null, this::questions);
        calls.on("saveToNoteBook", null, this::saveToNotebook);
    }

    /** getQuestion: the paper's words and questions (questionLists, by PaperId). */
    private Reply questions(StandIn.Req r) {
        JsonObject list = store.object("questionLists").getAsJsonObject(r.p("PaperId"));
        return list == null ? Calls.msg(101, "暂无数据") : ok(list.toString());
    }

    /** saveToNotebook: the book word bwBookWordInfoId, with its meanings, goes into the user's notebook once. */
    private Reply saveToNotebook(StandIn.Req r) {
        String userId = r.p("userId");
        String wordInfoId = r.p("bwBookWordInfoId");
        synchronized (store) {
            if (store.first("notebook", n -> userId.equals(str(n, "userId"))
                    && wordInfoId.equals(str(n, "wordInfoId"))) != null) return ok("保存成功");
            for (java.util.Map.Entry<String, JsonElement> book : store.object("bookDb").entrySet()) {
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
}
