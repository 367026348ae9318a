// Stand-in backend: routes of the boot settings, the app-init config and the user's sign-in, working on the
// "boot_settings", "ab_params", "app_init_config", "devices" and "user" keys of data.json. The one
// user of the server is signed in or not; while signed in, replies name them and carry the session
// token in the X-Noun-Token header.
package server;

import org.json.JSONObject;

import java.util.UUID;

final class BootRoutes {

    private static final String TOKEN_HEADER = "X-Noun-Token";

    private BootRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/init/boot_settings", (body, ex) -> {
            JSONObject user = StubServer.data.getJSONObject("user");
            JSONObject settings = new JSONObject(StubServer.data.getJSONObject("boot_settings").toString());
            if (user.optBoolean("signed_in")) {
                settings.put("user_info", user.getJSONObject("info"));
                ex.getResponseHeaders().set(TOKEN_HEADER, user.getString("token"));
            }
            // ab_params travels as JSON text, as the client expects.
            JSONObject abConfig = new JSONObject().put("ab_params", StubServer.data.getJSONObject("ab_params").toString());
            return StubServer.ok(settings).put("extra", new JSONObject().put("ab_config", abConfig));
        });
        StubServer.route("/sp/api/init/app_init_config", (body, ex) -> {
            String did = body.optString("rap_id");
            if (did.isEmpty()) {
                return StubServer.fail(400, "rap_id required");
            }
            JSONObject devices = StubServer.data.getJSONObject("devices");
            boolean first = !devices.has(did);
            JSONObject device = first ? new JSONObject() : devices.getJSONObject(did);
            devices.put(did, device.put("ran_id", body.optString("ran_id")).put("roa_id", body.optString("roa_id"))
                    .put("launches", device.optInt("launches") + 1));
            return StubServer.ok(new JSONObject().put("config", StubServer.data.getJSONObject("app_init_config"))
                    .put("first_launch", first).put("launches", device.getInt("launches")));
        });
        StubServer.route("/sp/api/user/login", (body, ex) -> {
            if (body.optString("code").isEmpty()) {
                return StubServer.fail(401, "sign-in code required");
            }
            String token = UUID.randomUUID().toString();
            JSONObject user = StubServer.data.getJSONObject("user").put("signed_in", true).put("token", token);
            ex.getResponseHeaders().set(TOKEN_HEADER, token);
            return StubServer.ok(new JSONObject().put("user_info", user.getJSONObject("info")));
        });
        StubServer.route("/sp/api/user/logout", (body, ex) -> {
            JSONObject user = StubServer.data.getJSONObject("user");
            if (!user.optBoolean("signed_in") || !user.optString("token").equals(body.optString("token"))) {
                return StubServer.fail(401, "no such session");
            }
            user.put("signed_in", false).put("token", "");
            return StubServer.ok(new JSONObject());
        });
    }
}
