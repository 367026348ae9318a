// Stand-in backend: routes of the reward videos' server side, working on the "reward" key of data.json: the rewards
// each scene grants, the timer red-packet task (action_times claims a day, times used, interval =
// seconds of viewing before the next one) and the user's level; and on the "wallet" key, which the
// granted gold and cash (fen) raise.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class RewardRoutes {

    private RewardRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/reward/ad_reward", (body, ex) -> grant(body.optString("scene")));
    }

    /** Grants the rewards of one watched reward video of the scene; the reply tells them and the wallet after. */
    private static JSONObject grant(String scene) throws Exception {
        JSONObject reward = StubServer.data.getJSONObject("reward");
        JSONObject wallet = StubServer.data.getJSONObject("wallet");
        JSONObject task = reward.getJSONObject("timer_redpack");
        JSONObject level = reward.getJSONObject("level");
        if ("timer_redpack".equals(scene)) {
            if (task.getInt("times") >= task.getInt("action_times")) {
                return StubServer.fail(10001, "no timer red packet left today");
            }
            task.put("times", task.getInt("times") + 1);
        }
        JSONArray rewards = reward.getJSONObject("scene_rewards").optJSONArray(scene);
        rewards = rewards == null ? new JSONArray() : rewards;
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject sceneReward = rewards.getJSONObject(i);
            String type = sceneReward.getString("type");
            if (type.equals("gold") || type.equals("rmb")) {
                wallet.put(type, wallet.getInt(type) + sceneReward.getInt("amount"));
            } else if (type.equals("exp")) {
                int exp = level.getInt("exp") + sceneReward.getInt("amount");
                int expPerLevel = level.getInt("exp_per_level");
                level.put("level", level.getInt("level") + exp / expPerLevel).put("exp", exp % expPerLevel);
            }
        }
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("reward_type", "gold").put("reward_amount", wallet.getInt("gold")))
                .put(new JSONObject().put("reward_type", "rmb").put("reward_amount", wallet.getInt("rmb")));
        return StubServer.ok(new JSONObject()
                .put("reward_list", rewards)
                .put("reward_data_list", data)
                .put("timer_redpack", new JSONObject(task.toString()))
                .put("user_data", new JSONObject().put("level", level.getInt("level")).put("exp", level.getInt("exp"))));
    }
}
