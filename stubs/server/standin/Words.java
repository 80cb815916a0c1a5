// Stand-in for the app's backend server: a user's words and a unit's study resources:
// the white, grey and black word cards ("myWords", wordType 1, 2, 3), the vocabulary notebook ("notebook",
// filled by saveToNoteBook), one word in detail (getWordInfo, computed from the book database rows of
// "bookDb" that the book package is built from) and a unit's resources ("resources": pictures, audio,
// video, word texts and links, by resourceType), one page at a time.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

class Words {

    private final Store store;

    Words(Calls calls, Store store) {
        this.store = store;
        calls.on("mywords", null, this::myWords);
        calls.on("findNewWordsByUser", null, this::notebook);
        calls.on("getWordInfo", null, this::wordInfo);
        calls.on("GetResourceByBookId", null, this::resources);
    }

    /** getMyWords: the user's words of one colour (wordType 1 white, 2 grey, 3 black), as MyWords. */
    private Reply myWords(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject w : store.find("myWords", w -> r.p("userId").equals(str(w, "userId"))
                && r.p("wordType").equals(str(w, "wordType")))) {
            w.remove("userId");
            w.remove("wordType");
            out.add(w);
        }
        return ok(out.toString());
    }

    /** getNewWordsByUser: the words the user saved to the notebook, in the order saved, as NewWordsText. */
    private Reply notebook(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject n : store.find("notebook", n -> r.p("userId").equals(str(n, "userId")))) {
            JsonObject o = new JsonObject();
            o.add("wordInfoId", n.get("wordInfoId"));
            o.addProperty("words", str(n, "words"));
            o.addProperty("mean", str(n, "mean"));
            out.add(o);
        }
        return ok(out.toString());
    }

    /** getWordInfo: the book word wordInfoId with its meanings, pronunciation, examples, forms, phrases and affixes. */
    private Reply wordInfo(StandIn.Req r) {
        String id = r.p("wordInfoId");
        synchronized (store) {
            for (Map.Entry<String, JsonElement> book : store.object("bookDb").entrySet()) {
                JsonObject rows = book.getValue().getAsJsonObject();
                JsonObject word = first(rows, "bwBookWordInfo", w -> id.equals(str(w, "bwBookWordInfoId")));
                if (word != null) return ok(wordInfo(rows, word).toString());
            }
        }
        return Calls.msg(101, "未找到该单词");
    }

    private JsonObject wordInfo(JsonObject rows, JsonObject word) {
        String id = str(word, "bwBookWordInfoId");
        JsonObject o = new JsonObject();
        o.addProperty("word", str(word, "word"));
        o.add("wordSumLevel", word.get("wordSumLevel"));
        JsonArray means = new JsonArray();
        for (JsonObject m : rows(rows, "BookWordMean", m -> id.equals(str(m, "bwBookWordInfoId")))) {
            JsonObject mean = new JsonObject();
            for (String k : new String[]{"wordMeanID", "wordID", "wordProperty", "meanChinese", "meanEnglishi"}) {
                mean.add(k, m.get(k));
            }
            JsonObject pronounce = first(rows, "Pronounce", p -> str(m, "pronounceId").equals(str(p, "pronounceID")));
            if (pronounce != null) {
                pronounce.remove("id");
                mean.add("pronounce", pronounce);
            }
            mean.add("exampleList", Store.toArray(rows(rows, "wordMeanExample",
                    e -> str(m, "wordMeanID").equals(str(e, "wordMeanID")))));
            means.add(mean);
        }
        o.add("bookWordMeans", means);
        o.add("nonRegulars", Store.toArray(rows(rows, "NonRegular", n -> id.equals(str(n, "bwBookWordInfoId")))));
        JsonArray phrases = new JsonArray();
        for (JsonObject p : rows(rows, "PhraseWordVO", p -> id.equals(str(p, "bwBookWordInfoId")))) {
            p.add("exampleList", Store.toArray(rows(rows, "phraseExample",
                    e -> str(p, "phraseID").equals(str(e, "phraseID")))));
            phrases.add(p);
        }
        o.add("phrases", phrases);
        // The affixes of the word's first description, as the book database gives them (DBUtils.GetPreWord...).
        JsonObject desc = first(rows, "WordFixDesc", d -> id.equals(str(d, "bwBookWordInfoId")));
        if (desc != null) {
            JsonObject fix = new JsonObject();
            put(fix, "preMean", affix(rows, "preWordFixMean", str(desc, "prefixMeanId")));
            put(fix, "rootMean", affix(rows, "rootWordFixMean", str(desc, "rootMeanId")));
            put(fix, "suffixMean", affix(rows, "sufWordFixMean", str(desc, "suffixMeanId")));
            o.add("wordFix", fix);
        }
        return o;
    }

    /** One affix: its meaning, its fix word with that word's meanings, and the words built on it with their meanings. */
    private JsonObject affix(JsonObject rows, String table, String meanId) {
        JsonObject mean = first(rows, table, m -> meanId.equals(str(m, "wordFixMeanId")));
        if (mean == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("chineseMean", str(mean, "chineseMean"));
        String fixId = str(mean, "wordFixId");
        JsonObject fixWord = first(rows, "WordFix", f -> fixId.equals(str(f, "wordFixId")));
        JsonObject wordFix = new JsonObject();
        wordFix.addProperty("fixWord", str(fixWord, "fixWord"));
        wordFix.add("wordFixMeans", Store.toArray(rows(rows, "WordFixMean", m -> fixId.equals(str(m, "wordFixId")))));
        o.add("wordFix", wordFix);
        JsonArray words = new JsonArray();
        for (JsonObject w : rows(rows, "Word", w -> meanId.equals(str(w, "wordFixMeanId")))) {
            JsonObject word = new JsonObject();
            word.addProperty("word", str(w, "word"));
            JsonArray wordMeans = new JsonArray();
            for (JsonObject m : rows(rows, "WordMean", m -> str(w, "wordId").equals(str(m, "wordId")))) {
                JsonObject wm = new JsonObject();
                wm.addProperty("meanChinese", str(m, "meanChinese"));
                wm.addProperty("wordProperty", str(m, "wordProperty"));
                wordMeans.add(wm);
            }
            word.add("wordMeans", wordMeans);
            words.add(word);
        }
        o.add("fixWords", words);
        return o;
    }

    /** GetResourceByBookId: one page (iDisplayStart, iDisplayLength) of a unit's resources of one type; "没有数据" past the end. */
    private Reply resources(StandIn.Req r) {
        List<JsonObject> all = store.find("resources", x -> r.p("paperId").equals(str(x, "paperId"))
                && r.p("makeupId").equals(str(x, "makeupId")) && r.p("resourceType").equals(str(x, "resourceType")));
        int start = Math.max(Calls.number(r.p("iDisplayStart"), 0), 0);
        int length = Calls.number(r.p("iDisplayLength"), 10);
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && page.size() < length; i++) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "content", "createTime", "mediaTime", "minResourcePath", "resourcePath"}) {
                o.add(k, all.get(i).get(k));
            }
            page.add(o);
        }
        return ok(page.size() == 0 ? "没有数据" : page.toString());
    }

    private static void put(JsonObject o, String key, JsonObject value) {
        if (value != null) o.add(key, value);
    }

    /** Copies of the rows of a book table that pass the test, without the table's own key "id". */
    private static List<JsonObject> rows(JsonObject rows, String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        if (!rows.has(table)) return out;
        for (JsonElement e : rows.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (!test.test(row)) continue;
            row = row.deepCopy();
            row.remove("id");
            out.add(row);
        }
        return out;
    }

    private static JsonObject first(JsonObject rows, String table, Predicate<JsonObject> test) {
        List<JsonObject> l = rows(rows, table, test);
        return l.isEmpty() ? null : l.get(0);
    }
}
