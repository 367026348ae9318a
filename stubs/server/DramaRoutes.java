// Stand-in for the product's backend, drama part: dramas, categories, channels, search, paging,
// the user's watch history, episodes, top ids, user labels and the drama profile, all worked out
// on the "dramas", "drama_categories", "drama_history", "top_skit_ids" and "user_labels" entries
// of data.json.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

final class DramaRoutes {
    private static final AtomicLong REQUEST_COUNTER = new AtomicLong();

    private DramaRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/drama/list", (body, ex) -> {
            if (body.optInt("mode") == 0) {
                List<JSONObject> found = new ArrayList<>();
                for (String id : body.optString("ids").split(",")) {
                    JSONObject drama = id.trim().isEmpty() ? null : drama(Long.parseLong(id.trim()));
                    if (drama != null) {
                        found.add(drama);
                    }
                }
                return ok(StubServer.page(found, 1, found.size()));
            }
            return ok(StubServer.page(sorted(dramas(), body.optInt("sort")), body.optInt("page"), body.optInt("count")));
        });
        StubServer.route("/sp/api/drama/category", (body, ex) -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject drama : dramas()) {
                if (drama.optString("type").equals(body.optString("category"))) {
                    found.add(drama);
                }
            }
            return ok(StubServer.page(sorted(found, 2), body.optInt("page"), body.optInt("count")));
        });
        StubServer.route("/sp/api/drama/channel", (body, ex) -> {
            JSONArray ids = body.optJSONArray("ids");
            List<JSONObject> found = new ArrayList<>();
            if (ids != null && ids.length() > 0) {
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject drama = drama(Long.parseLong(ids.getString(i)));
                    if (drama != null) {
                        found.add(drama);
                    }
                }
                return ok(StubServer.page(found, body.optInt("page"), found.size()));
            }
            List<String> tags = new ArrayList<>();
            JSONArray tagArray = body.optJSONArray("tags");
            for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
            boolean hotOnly = "hot_skits".equals(body.optString("channel"));
            for (JSONObject drama : dramas()) {
                boolean tagged = tags.isEmpty() || tags.contains(drama.optString("type"));
                if (tagged && (!hotOnly || drama.optInt("hot") > 0)) {
                    found.add(drama);
                }
            }
            return ok(StubServer.page(sorted(found, body.optInt("sort")), body.optInt("page"), body.optInt("count")));
        });
        StubServer.route("/sp/api/drama/categories", (body, ex) -> ok(StubServer.data.getJSONArray("drama_categories")));
        StubServer.route("/sp/api/drama/search", (body, ex) -> {
            String query = body.optString("query").trim().toLowerCase(Locale.ROOT);
            boolean precise = body.optBoolean("precise");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject drama : dramas()) {
                String title = drama.optString("title").toLowerCase(Locale.ROOT);
                boolean match = precise ? title.equals(query)
                        : !query.isEmpty() && (title.contains(query) || drama.optString("desc").toLowerCase(Locale.ROOT).contains(query));
                if (match) {
                    found.add(drama);
                }
            }
            return ok(StubServer.page(found, body.optInt("page"), body.optInt("count")));
        });
        StubServer.route("/sp/api/drama/history", (body, ex) ->
                ok(StubServer.page(history(-1), body.optInt("page"), body.optInt("count"))));
        StubServer.route("/sp/api/drama/history/load", (body, ex) -> {
            String id = body.optString("skit_id").trim();
            List<JSONObject> found = history(id.isEmpty() ? -1 : Long.parseLong(id));
            return ok(StubServer.page(found, 1, found.size()));
        });
        StubServer.route("/sp/api/drama/history/add", (body, ex) -> {
            long id = body.optLong("skit_id");
            if (drama(id) == null) {
                return StubServer.fail(1001, "no such drama");
            }
            JSONArray old = StubServer.data.getJSONArray("drama_history");
            JSONArray updated = new JSONArray().put(new JSONObject().put("id", id).put("index", body.optInt("episode")));
            for (int i = 0; i < old.length(); i++) {
                if (old.getJSONObject(i).optLong("id") != id) {
                    updated.put(old.getJSONObject(i));
                }
            }
            StubServer.data.put("drama_history", updated);
            return ok(new JSONObject().put("total", updated.length()));
        });
        StubServer.route("/sp/api/drama/history/clear", (body, ex) -> {
            int cleared = StubServer.data.getJSONArray("drama_history").length();
            StubServer.data.put("drama_history", new JSONArray());
            return ok(new JSONObject().put("cleared", cleared));
        });
        StubServer.route("/sp/api/drama/episodes", (body, ex) -> {
            JSONObject drama = drama(body.optLong("skit_id"));
            if (drama == null) {
                return StubServer.fail(1001, "no such drama");
            }
            int total = drama.optInt("total");
            int from = Math.max(body.optInt("from", 1), 1);
            int last = Math.min(from + Math.max(body.optInt("count"), 0) - 1, total);
            List<JSONObject> all = sorted(dramas(), 0);
            long next = all.get((all.indexOf(drama) + 1) % all.size()).optLong("id");
            JSONArray list = new JSONArray();
            for (int episode = from; episode <= last; episode++) {
                list.put(new JSONObject().put("group_id", drama.optLong("id") * 1000 + episode).put("skit_id", drama.optLong("id"))
                        .put("episode", episode).put("cursor", next).put("duration", drama.optLong("episode_seconds") * 1000)
                        .put("video_url", "https://video.example.com/drama/" + drama.optLong("id") + "/" + episode + ".mp4"));
            }
            return ok(new JSONObject().put("drama", drama).put("list", list).put("total", total).put("has_more", last < total));
        });
        StubServer.route("/sp/api/drama/top_ids", (body, ex) -> ok(StubServer.data.getJSONArray("top_skit_ids")));
        StubServer.route("/sp/api/user/label", (body, ex) -> {
            JSONObject labels = StubServer.data.getJSONObject("user_labels");
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                labels.put(key, body.get(key));
            }
            return ok(labels);
        });
        StubServer.route("/sp/api/drama/user_profile", (body, ex) -> ok(new JSONObject()
                .put("history_count", StubServer.data.getJSONArray("drama_history").length())
                .put("labels", StubServer.data.getJSONObject("user_labels"))));
    }

    private static JSONObject ok(Object data) throws Exception {
        return StubServer.ok(data).put("req_id", "req_" + REQUEST_COUNTER.incrementAndGet());
    }

    private static List<JSONObject> dramas() throws Exception {
        JSONArray array = StubServer.data.getJSONArray("dramas");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject drama(long id) throws Exception {
        for (JSONObject drama : dramas()) {
            if (drama.optLong("id") == id) {
                return drama;
            }
        }
        return null;
    }

    /** 0 = id ascending, 1 = id descending, else hot order (hot descending, then id). */
    private static List<JSONObject> sorted(List<JSONObject> list, int sort) {
        List<JSONObject> copy = new ArrayList<>(list);
        Comparator<JSONObject> byId = Comparator.comparingLong(drama -> drama.optLong("id"));
        if (sort == 0) {
            copy.sort(byId);
        } else if (sort == 1) {
            copy.sort(byId.reversed());
        } else {
            copy.sort(Comparator.<JSONObject>comparingInt(drama -> -drama.optInt("hot")).thenComparing(byId));
        }
        return copy;
    }

    /** History entries (the drama with index = last episode watched), most recent first; id -1 = all. */
    private static List<JSONObject> history(long id) throws Exception {
        JSONArray entries = StubServer.data.getJSONArray("drama_history");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject drama = drama(entry.optLong("id"));
            if (drama != null && (id < 0 || id == entry.optLong("id"))) {
                list.add(new JSONObject(drama.toString()).put("index", entry.optInt("index")));
            }
        }
        return list;
    }
}
