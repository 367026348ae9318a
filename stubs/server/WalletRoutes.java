// Stand-in backend: routes of the reward SDK's wallet, working on the "wallet" key of data.json: the balance of the
// server's one user, {"gold": coins, "rmb": cash in fen (1/100 yuan)}. Reward and cash sign-in routes change it; the
// reward SDK stand-in reads it.
package server;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register() {
        StubServer.route("/sp/api/wallet/current", (body, ex) -> StubServer.ok(StubServer.data.getJSONObject("wallet")));
    }
}
