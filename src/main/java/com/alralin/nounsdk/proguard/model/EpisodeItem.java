/*
 * Parses an episodes response into EpisodeItem objects. The drama object is read once, and the
 * same DramaModel instance is set on every episode; each list element fills its own episode
 * fields. Parsing sets every field except reqId, which starts empty and can be set later through
 * setReqId.
 */
package com.alralin.nounsdk.proguard.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One episode of a drama, as the episodes call answers it. */
public class EpisodeItem {
    private long groupId;
    private long skitId;
    private int episode;
    /** Id of the drama that follows this one (what "next drama" loads). */
    private long cursor;
    private String videoUrl;
    /** Play time in milliseconds. */
    private long duration;
    private String reqId = "";
    private DramaModel drama;

    /** Reads {drama: {...}, list: [{group_id, skit_id, episode, cursor, video_url, duration}]}. */
    public static List<EpisodeItem> listFrom(Object data) throws JSONException {
        JSONObject json = (JSONObject) data;
        // A missing "drama" or "list" throws JSONException and fails the whole parse. A field
        // missing inside an element falls back to 0 or an empty string instead.
        DramaModel drama = DramaModel.fromJson(json.getJSONObject("drama"));
        JSONArray array = json.getJSONArray("list");
        List<EpisodeItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject episodeJson = array.getJSONObject(i);
            EpisodeItem item = new EpisodeItem();
            item.groupId = episodeJson.optLong("group_id");
            item.skitId = episodeJson.optLong("skit_id");
            item.episode = episodeJson.optInt("episode");
            // A missing cursor reads as -1, whereas the other numeric fields default to 0. For
            // example, {"episode":3} yields episode 3, cursor -1 and duration 0.
            item.cursor = episodeJson.optLong("cursor", -1);
            item.videoUrl = episodeJson.optString("video_url");
            item.duration = episodeJson.optLong("duration");
            item.drama = drama;
            items.add(item);
        }
        return items;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getSkitId() {
        return skitId;
    }

    public int getEpisode() {
        return episode;
    }

    public long getCursor() {
        return cursor;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public DramaModel getDrama() {
        return drama;
    }
}
