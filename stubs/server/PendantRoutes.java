// Stand-in backend: routes of the pages' pendants, working on the "pendants" key of data.json (the pendant keys of
// each page, the cash sign-in record, the timer pendant's settings) and reading the "wallet" key
// (cash, fen) and the "reward" key (the user's level, the timer red-packet task and its rewards).
// A cash sign-in pays its reward into the wallet.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

final class PendantRoutes {

    private PendantRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/pendant/page_keys", (body, ex) -> {
            JSONArray keys = pendants().getJSONObject("pages").optJSONArray(body.optString("page"));
            return StubServer.ok(new JSONObject().put("pendant_keys", keys == null ? new JSONArray() : keys));
        });
        StubServer.route("/sp/api/pendant/data", (body, ex) -> {
            JSONArray keys = body.optJSONArray("keys");
            JSONObject data = new JSONObject();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                JSONObject one = data(keys.getString(i));
                if (one != null) {
                    data.put(keys.getString(i), one);
                }
            }
            return StubServer.ok(data);
        });
        StubServer.route("/sp/api/pendant/cash_sign_in", (body, ex) -> {
            JSONObject sign = pendants().getJSONObject("cash_sign_in");
            String today = LocalDate.now().toString();
            if (today.equals(sign.optString("last_date"))) {
                return StubServer.fail(20001, "already signed in today");
            }
            boolean streak = LocalDate.now().minusDays(1).toString().equals(sign.optString("last_date"));
            sign.put("days", streak ? sign.optInt("days") + 1 : 1).put("last_date", today);
            JSONObject wallet = StubServer.data.getJSONObject("wallet");
            wallet.put("rmb", wallet.getInt("rmb") + sign.getInt("reward"));
            return StubServer.ok(data("cash_sign_in"));
        });
    }

    private static JSONObject pendants() throws Exception {
        return StubServer.data.getJSONObject("pendants");
    }

    /** The current data of one pendant key; null for an unknown key. */
    private static JSONObject data(String key) throws Exception {
        JSONObject reward = StubServer.data.getJSONObject("reward");
        switch (key) {
            case "wallet":
                return new JSONObject().put("rmb", StubServer.data.getJSONObject("wallet").getInt("rmb"));
            case "level":
                return new JSONObject(reward.getJSONObject("level").toString());
            case "cash_sign_in":
                JSONObject sign = pendants().getJSONObject("cash_sign_in");
                String last = sign.optString("last_date");
                boolean today = LocalDate.now().toString().equals(last);
                boolean streak = today || LocalDate.now().minusDays(1).toString().equals(last);
                return new JSONObject().put("reward", sign.getInt("reward")).put("signed_today", today)
                        .put("days", streak ? sign.optInt("days") : 0);
            case "timer":
                JSONObject timer = new JSONObject(pendants().getJSONObject("timer").toString());
                JSONObject task = reward.getJSONObject("timer_redpack");
                timer.put("residual_task_count", Math.max(0, task.getInt("action_times") - task.getInt("times")))
                        .put("video_viewing_duration", task.getInt("interval"));
                JSONArray gains = reward.getJSONObject("scene_rewards").getJSONArray("timer_redpack");
                for (int i = 0; i < gains.length(); i++) {
                    JSONObject gain = gains.getJSONObject(i);
                    if (gain.getString("type").equals("exp") || gain.getString("type").equals("rmb")) {
                        timer.put(gain.getString("type").equals("exp") ? "exp_amount" : "cash_amount", gain.getInt("amount"));
                    }
                }
                return timer;
            default:
                return null;
        }
    }
}
