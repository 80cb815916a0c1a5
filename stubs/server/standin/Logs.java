// Stand-in for the app's backend server: the logs that the app sends. The usage log of
// UserActionLogUtil and UserActionServices (userActionLog: "data" in the query string, a JSON list of page
// steps, device or online records, with no method) is kept in "userActions", each record as sent with the
// time it came; the error log of CallService.upLoadLog (logContent, logType) is kept in "sysLogs".
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;

// Times are the real clock's (new Date()): in a test, System.currentTimeMillis() is Robolectric's clock.
class Logs {

    private final Store store;

    Logs(Calls calls, Store store) {
        this.store = store;
        calls.on("userActionLog", null, this::userActions);
        calls.on("upLoadLog", null, this::sysLog);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** userActionLog: keeps each record of the data list; answers how many were kept. */
    private Reply userActions(StandIn.Req r) {
        JsonElement data;
        try {
            data = JsonParser.parseString(r.p("data"));
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || !data.isJsonArray()) return msg(101, "数据格式有误");
        int kept = 0;
        for (JsonElement e : data.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject record = e.getAsJsonObject().deepCopy();
            record.addProperty("received", now());
            store.add("userActions", record);
            kept++;
        }
        return ok(String.valueOf(kept));
    }

    /** upLoadLog: keeps the error log text with its type. */
    private Reply sysLog(StandIn.Req r) {
        if (r.p("logContent").isEmpty()) return msg(101, "日志内容为空");
        JsonObject log = new JsonObject();
        log.addProperty("logContent", r.p("logContent"));
        log.addProperty("logType", r.p("logType"));
        log.addProperty("time", now());
        store.add("sysLogs", log);
        return ok("保存成功");
    }
}
