package com.alralin.nounsdk.proguard.history;

import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.callback.Callback;
import com.alralin.nounsdk.proguard.model.Response;
import com.alralin.nounsdk.proguard.net.NetworkClient;
import com.alralin.nounsdk.proguard.response.DramaResponse;

/** The backend's watch history of the user. */
public final class HistoryApi {
    private HistoryApi() {
    }

    /** The history entries of the drama with this id, or the whole history when dramaId is empty. */
    public static void loadHistory(String dramaId, Callback<DramaResponse> callback) {
        NetworkClient.post("/sp/api/drama/history/load", DramaApi.body("skit_id", dramaId),
                new DramaResponse(), NetworkClient.reply(callback));
    }

    /** Records that the user watched this episode of the drama. */
    public static void record(long dramaId, int episode) {
        NetworkClient.post("/sp/api/drama/history/add", DramaApi.body("skit_id", dramaId, "episode", episode),
                new Response(), resp -> {
                });
    }
}
