// Stand-in for the product's backend, content part: short videos, news and CPS products (the
// "content" entry of data.json, one list per kind) with category and id filters, paging, and
// each kind's categories.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/content/list", (body, ex) -> {
            String kind = body.optString("kind");
            JSONArray all = StubServer.data.getJSONObject("content").optJSONArray(kind);
            if (all == null) {
                return StubServer.fail(400, "unknown kind " + kind);
            }
            String category = body.optString("category");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if ((category.isEmpty() || category.equals(item.optString("category")))
                        && (!body.has("id") || body.optLong("id") == item.optLong("id"))) {
                    found.add(item.put("kind", kind));
                }
            }
            return StubServer.ok(StubServer.page(found, body.optInt("page"), Math.max(body.optInt("count", 10), 1)));
        });
        StubServer.route("/sp/api/content/categories", (body, ex) -> {
            JSONArray all = StubServer.data.getJSONObject("content").optJSONArray(body.optString("kind"));
            Set<String> cats = new LinkedHashSet<>();
            for (int i = 0; all != null && i < all.length(); i++) {
                cats.add(all.getJSONObject(i).optString("category"));
            }
            return StubServer.ok(new JSONArray(cats));
        });
    }
}
