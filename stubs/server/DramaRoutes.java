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
    private static final AtomicLong REQ = new AtomicLong();

    private DramaRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/drama/list", (b, ex) -> {
            if (b.optInt("mode") == 0) {
                List<JSONObject> found = new ArrayList<>();
                for (String id : b.optString("ids").split(",")) {
                    JSONObject d = id.trim().isEmpty() ? null : drama(Long.parseLong(id.trim()));
                    if (d != null) {
                        found.add(d);
                    }
                }
                return ok(StubServer.page(found, 1, found.size()));
            }
            return ok(StubServer.page(sorted(dramas(), b.optInt("sort")), b.optInt("page"), b.optInt("count")));
        });
        StubServer.route("/sp/api/drama/category", (b, ex) -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : dramas()) {
                if (d.optString("type").equals(b.optString("category"))) {
                    found.add(d);
                }
            }
            return ok(StubServer.page(sorted(found, 2), b.optInt("page"), b.optInt("count")));
        });
        StubServer.route("/sp/api/drama/channel", (b, ex) -> {
            JSONArray ids = b.optJSONArray("ids");
            List<JSONObject> found = new ArrayList<>();
            if (ids != null && ids.length() > 0) {
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject d = drama(Long.parseLong(ids.getString(i)));
                    if (d != null) {
                        found.add(d);
                    }
                }
                return ok(StubServer.page(found, b.optInt("page"), found.size()));
            }
            List<String> tags = new ArrayList<>();
            JSONArray tagArray = b.optJSONArray("tags");
            for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
            boolean hotOnly = "hot_skits".equals(b.optString("channel"));
            for (JSONObject d : dramas()) {
                boolean tagged = tags.isEmpty() || tags.contains(d.optString("type"));
                if (tagged && (!hotOnly || d.optInt("hot") > 0)) {
                    found.add(d);
                }
            }
            return ok(StubServer.page(sorted(found, b.optInt("sort")), b.optInt("page"), b.optInt("count")));
        });
        StubServer.route("/sp/api/drama/categories", (b, ex) -> ok(StubServer.data.getJSONArray("drama_categories")));
        StubServer.route("/sp/api/drama/search", (b, ex) -> {
            String query = b.optString("query").trim().toLowerCase(Locale.ROOT);
            boolean precise = b.optBoolean("precise");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject d : dramas()) {
                String title = d.optString("title").toLowerCase(Locale.ROOT);
                boolean match = precise ? title.equals(query)
                        : !query.isEmpty() && (title.contains(query) || d.optString("desc").toLowerCase(Locale.ROOT).contains(query));
                if (match) {
                    found.add(d);
                }
            }
            return ok(StubServer.page(found, b.optInt("page"), b.optInt("count")));
        });
        StubServer.route("/sp/api/drama/history", (b, ex) ->
                ok(StubServer.page(history(-1), b.optInt("page"), b.optInt("count"))));
        StubServer.route("/sp/api/drama/history/load", (b, ex) -> {
            String id = b.optString("skit_id").trim();
            List<JSONObject> found = history(id.isEmpty() ? -1 : Long.parseLong(id));
            return ok(StubServer.page(found, 1, found.size()));
        });
        StubServer.route("/sp/api/drama/history/add", (b, ex) -> {
            long id = b.optLong("skit_id");
            if (drama(id) == null) {
                return StubServer.fail(1001, "no such drama");
            }
            JSONArray old = StubServer.data.getJSONArray("drama_history");
            JSONArray updated = new JSONArray().put(new JSONObject().put("id", id).put("index", b.optInt("episode")));
            for (int i = 0; i < old.length(); i++) {
                if (old.getJSONObject(i).optLong("id") != id) {
                    updated.put(old.getJSONObject(i));
                }
            }
            StubServer.data.put("drama_history", updated);
            return ok(new JSONObject().put("total", updated.length()));
        });
        StubServer.route("/sp/api/drama/history/clear", (b, ex) -> {
            int cleared = StubServer.data.getJSONArray("drama_history").length();
            StubServer.data.put("drama_history", new JSONArray());
            return ok(new JSONObject().put("cleared", cleared));
        });
        StubServer.route("/sp/api/drama/episodes", (b, ex) -> {
            JSONObject d = drama(b.optLong("skit_id"));
            if (d == null) {
                return StubServer.fail(1001, "no such drama");
            }
            int total = d.optInt("total");
            int from = Math.max(b.optInt("from", 1), 1);
            int last = Math.min(from + Math.max(b.optInt("count"), 0) - 1, total);
            List<JSONObject> all = sorted(dramas(), 0);
            long next = all.get((all.indexOf(d) + 1) % all.size()).optLong("id");
            JSONArray list = new JSONArray();
            for (int e = from; e <= last; e++) {
                list.put(new JSONObject().put("group_id", d.optLong("id") * 1000 + e).put("skit_id", d.optLong("id"))
                        .put("episode", e).put("cursor", next).put("duration", d.optLong("episode_seconds") * 1000)
                        .put("video_url", "https://video.example.com/drama/" + d.optLong("id") + "/" + e + ".mp4"));
            }
            return ok(new JSONObject().put("drama", d).put("list", list).put("total", total).put("has_more", last < total));
        });
        StubServer.route("/sp/api/drama/top_ids", (b, ex) -> ok(StubServer.data.getJSONArray("top_skit_ids")));
        StubServer.route("/sp/api/user/label", (b, ex) -> {
            JSONObject labels = StubServer.data.getJSONObject("user_labels");
            for (Iterator<String> keys = b.keys(); keys.hasNext(); ) {
                String key = keys.next();
                labels.put(key, b.get(key));
            }
            return ok(labels);
        });
        StubServer.route("/sp/api/drama/user_profile", (b, ex) -> ok(new JSONObject()
                .put("history_count", StubServer.data.getJSONArray("drama_history").length())
                .put("labels", StubServer.data.getJSONObject("user_labels"))));
    }

    private static JSONObject ok(Object data) throws Exception {
        return StubServer.ok(data).put("req_id", "req_" + REQ.incrementAndGet());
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
        for (JSONObject d : dramas()) {
            if (d.optLong("id") == id) {
                return d;
            }
        }
        return null;
    }

    /** 0 = id ascending, 1 = id descending, else hot order (hot descending, then id). */
    private static List<JSONObject> sorted(List<JSONObject> list, int sort) {
        List<JSONObject> copy = new ArrayList<>(list);
        Comparator<JSONObject> byId = Comparator.comparingLong(d -> d.optLong("id"));
        if (sort == 0) {
            copy.sort(byId);
        } else if (sort == 1) {
            copy.sort(byId.reversed());
        } else {
            copy.sort(Comparator.<JSONObject>comparingInt(d -> -d.optInt("hot")).thenComparing(byId));
        }
        return copy;
    }

    /** History entries (the drama with index = last episode watched), most recent first; id -1 = all. */
    private static List<JSONObject> history(long id) throws Exception {
        JSONArray entries = StubServer.data.getJSONArray("drama_history");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject d = drama(entry.optLong("id"));
            if (d != null && (id < 0 || id == entry.optLong("id"))) {
                list.add(new JSONObject(d.toString()).put("index", entry.optInt("index")));
            }
        }
        return list;
    }
}
