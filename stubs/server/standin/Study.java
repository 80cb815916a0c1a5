// Stand-in for the app's backend server: the study resources of a unit, as WordArticleActivity's resource tab
// asks for them. Resources come from "resources", each with its bookId, makeupId, paperId and
// resourceType (1 words, 2 pictures, 3 audio, 4 video, 6 links).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

class Study {

    /** The fields of a StudyResource, the model that the app reads each resource into. */
    private static final String[] FIELDS = {"id", "title", "content", "createTime", "mediaTime", "minResourcePath",
            "resourcePath"};

    private final Store store;

    Study(Calls calls, Store store) {
        this.store = store;
        calls.on("findPartStudyResource", null, this::partStudyResource);
    }

    /** findPartStudyResource: the unit's resources (paperId, makeupId) by type, every key "1".."6" present. */
    private Reply partStudyResource(StandIn.Req r) {
        String paperId = r.p("paperId"), makeupId = r.p("makeupId");
        JsonObject map = new JsonObject();
        for (int type = 1; type <= 6; type++) {
            String t = String.valueOf(type);
            JsonArray list = new JsonArray();
            for (JsonObject res : store.find("resources", x -> paperId.equals(str(x, "paperId"))
                    && makeupId.equals(str(x, "makeupId")) && t.equals(str(x, "resourceType")))) {
                JsonObject o = new JsonObject();
                for (String k : FIELDS) o.add(k, res.get(k));
                list.add(o);
            }
            map.add(t, list);
        }
        return ok(map.toString());
    }
}
