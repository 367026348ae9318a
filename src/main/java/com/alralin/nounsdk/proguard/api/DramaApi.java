package com.alralin.nounsdk.proguard.api;

import android.support.annotation.Nullable;

import com.alralin.nounsdk.proguard.callback.Callback;
import com.alralin.nounsdk.proguard.net.ApiCallback;
import com.alralin.nounsdk.proguard.net.NetworkClient;
import com.alralin.nounsdk.proguard.network.ApiResponse;
import com.alralin.nounsdk.proguard.response.ClearHistoryResponse;
import com.alralin.nounsdk.proguard.response.DramaResponse;
import com.alralin.nounsdk.proguard.response.DramaTabFragmentConfig;
import com.alralin.nounsdk.proguard.response.EpisodeListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drama calls of the backend. Paging: page (1-based; 0 or less is the first page) and count.
 * Sort: 0 = id ascending, 1 = id descending, 2 = hot order. contentType is "specific" (public
 * API) or "common" (the SDK's own pages). Answers arrive on the UI thread; failures never throw.
 */
public final class DramaApi {
    private static final DramaApi INSTANCE = new DramaApi();

    private DramaApi() {
    }

    public static DramaApi getInstance() {
        return INSTANCE;
    }

    /** mode 0: exactly the dramas of the comma-separated ids; mode 1: a page of all dramas. */
    public static void requestDramaList(String contentType, int mode, String ids, int page, int count, int sort,
                                        com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig> callback) {
        NetworkClient.post("/sp/api/drama/list",
                body("content_type", contentType, "mode", mode, "ids", ids, "page", page, "count", count, "sort", sort),
                new DramaTabFragmentConfig(), NetworkClient.reply(callback));
    }

    /** The extras of a drama page: "hash_more" (Boolean) and "total" (Integer). */
    public static Map<String, Object> extractExtra(DramaTabFragmentConfig response) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("hash_more", response.hasMore());
        extra.put("total", response.getTotal());
        return extra;
    }

    public static void requestDramaByCategory(String contentType, String category, int page, int count,
                                              com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig> callback) {
        NetworkClient.post("/sp/api/drama/category",
                body("content_type", contentType, "category", category, "page", page, "count", count),
                new DramaTabFragmentConfig(), NetworkClient.reply(callback));
    }

    /** The channel's dramas; non-empty ids ask for exactly those dramas in that order. */
    public static void requestDramaByHot(String contentType, String channel, List<?> ids, int page, int count, int sort,
                                         com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig> callback) {
        NetworkClient.post("/sp/api/drama/channel", channelBody(contentType, channel, ids, null, page, count, sort),
                new DramaTabFragmentConfig(), NetworkClient.reply(callback));
    }

    /** The channel's dramas, only those of the given categories when tags is not empty. */
    public static void loadDramas(String contentType, String channel, @Nullable List<String> tags, int page, int count,
                                  int sort, Callback<DramaResponse> callback) {
        NetworkClient.post("/sp/api/drama/channel", channelBody(contentType, channel, null, tags, page, count, sort),
                new DramaResponse(), NetworkClient.reply(callback));
    }

    public static void requestCategoryList(
            com.alralin.nounsdk.proguard.network.Callback<ApiResponse<List<String>>> callback) {
        NetworkClient.post("/sp/api/drama/categories", new JSONObject(),
                new ApiResponse<>(DramaApi::readStrings), NetworkClient.reply(callback));
    }

    /** isPreciseQuery: the title must equal query; otherwise a part of title or description matches. */
    public static void searchDrama(String contentType, String query, boolean isPreciseQuery, int page, int count,
                                   com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig> callback) {
        NetworkClient.post("/sp/api/drama/search", searchBody(contentType, query, isPreciseQuery, page, count),
                new DramaTabFragmentConfig(), NetworkClient.reply(callback));
    }

    public static void searchDramas(String contentType, String name, boolean exactly, int page, int count,
                                    Callback<DramaResponse> callback) {
        NetworkClient.post("/sp/api/drama/search", searchBody(contentType, name, exactly, page, count),
                new DramaResponse(), NetworkClient.reply(callback));
    }

    /** The user's history, most recent first; each drama's index is the last episode watched. */
    public static void requestDramaHistory(String contentType, int page, int count,
                                           com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig> callback) {
        NetworkClient.post("/sp/api/drama/history",
                body("content_type", contentType, "page", page, "count", count),
                new DramaTabFragmentConfig(), NetworkClient.reply(callback));
    }

    public static void clearDramaHistory(com.alralin.nounsdk.proguard.network.Callback<ClearHistoryResponse> callback) {
        NetworkClient.post("/sp/api/drama/history/clear", new JSONObject(), new ClearHistoryResponse(),
                NetworkClient.reply(callback));
    }

    /** Episodes from..from+count-1 of the drama; each item's cursor is the id of the next drama. */
    public void fetchEpisodes(String requestKey, long dramaId, int from, int count,
                              ApiCallback<EpisodeListResponse> callback) {
        NetworkClient.post("/sp/api/drama/episodes",
                body("request_key", requestKey, "skit_id", dramaId, "from", from, "count", count),
                new EpisodeListResponse(), NetworkClient.reply(callback));
    }

    private static JSONObject channelBody(String contentType, String channel, List<?> ids, List<String> tags,
                                          int page, int count, int sort) {
        return body("content_type", contentType, "channel", channel,
                "ids", new JSONArray(ids == null ? new ArrayList<>() : ids),
                "tags", new JSONArray(tags == null ? new ArrayList<String>() : tags),
                "page", page, "count", count, "sort", sort);
    }

    private static JSONObject searchBody(String contentType, String query, boolean precise, int page, int count) {
        return body("content_type", contentType, "query", query, "precise", precise, "page", page, "count", count);
    }

    private static List<String> readStrings(Object data) throws JSONException {
        JSONArray array = (JSONArray) data;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** A JSON body from key, value pairs; null values are left out. */
    public static JSONObject body(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
