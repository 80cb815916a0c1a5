// Stand-in for the app's backend server: the calls of the app's background work: the words due for
// an Ebbinghaus review and the answers that reschedule them.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

// Times are the real clock's (new Date()): in a test, System.currentTimeMillis() is Robolectric's clock.
class Background {

    /** Days until the next review after the n-th one (the Ebbinghaus curve), the last repeated. */
    private static final int[] INTERVALS = {1, 2, 4, 7, 15, 30};

    private final Store store;

    Background(Calls calls, Store store) {
        this.store = store;
        calls.on("GetEbbByUserId", null, this::dueWords);
        calls.on("SaveEbbDate", null, this::saveReview);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** GetEbbByUserId: the user's words whose nextShowTime has come. */
    private Reply dueWords(StandIn.Req r) {
        String now = time(new Date().getTime());
        return ok(Store.toArray(store.find("ebbinghaus", e -> r.p("userId").equals(str(e, "userId"))
                && str(e, "nextShowTime").compareTo(now) <= 0)).toString());
    }

    /** SaveEbbDate: each reviewed word (ebbContent {datas: [{wordInfoId, wordMeanID, ...}], userId}) is due again later. */
    private Reply saveReview(StandIn.Req r) {
        JsonObject content = JsonParser.parseString(r.p("ebbContent")).getAsJsonObject();
        String userId = str(content, "userId");
        long now = new Date().getTime();
        synchronized (store) {
            for (JsonElement d : content.getAsJsonArray("datas")) {
                JsonObject done = d.getAsJsonObject();
                JsonObject word = store.live("ebbinghaus", e -> userId.equals(str(e, "userId"))
                        && str(done, "wordInfoId").equals(str(e, "bwBookWordInfoId"))
                        && str(done, "wordMeanID").equals(str(e.getAsJsonObject("wordMean"), "wordMeanID")));
                if (word == null) continue;
                int doneNum = word.get("doneNum").getAsInt();
                word.addProperty("doneNum", doneNum + 1);
                word.addProperty("updateTime", time(now));
                word.addProperty("nextShowTime", time(now + TimeUnit.DAYS.toMillis(
                        INTERVALS[Math.min(doneNum, INTERVALS.length - 1)])));
            }
        }
        return ok("保存成功");
    }
}
