// Stand-in for the product's backend, content part: short videos, news and CPS products (the
// "content" entry of data.json, one list per kind) with category and id filters, paging, and
// each kind's categories.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/content/list", (b, ex) -> {
            String kind = b.optString("kind");
            JSONArray all = StubServer.data.getJSONObject("content").optJSONArray(kind);
            if (all == null) {
                return StubServer.fail(400, "unknown kind " + kind);
            }
            String category = b.optString("category");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if ((category.isEmpty() || category.equals(o.optString("category")))
                        && (!b.has("id") || b.optLong("id") == o.optLong("id"))) {
                    found.put(o.put("kind", kind));
                }
            }
            int count = Math.max(b.optInt("count", 10), 1);
            int from = (Math.max(b.optInt("page"), 1) - 1) * count;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(from + count, found.length()); i++) {
                list.put(found.get(i));
            }
            return StubServer.ok(new JSONObject().put("list", list).put("has_more", from + count < found.length())
                    .put("total", found.length()));
        });
        StubServer.route("/sp/api/content/categories", (b, ex) -> {
            JSONArray all = StubServer.data.getJSONObject("content").optJSONArray(b.optString("kind"));
            Set<String> cats = new LinkedHashSet<>();
            for (int i = 0; all != null && i < all.length(); i++) {
                cats.add(all.getJSONObject(i).optString("category"));
            }
            return StubServer.ok(new JSONArray(cats));
        });
    }
}
