package com.bytedance.sdk.dp.core.business.budrama;

import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.model.EpisodeItem;

import java.util.HashMap;
import java.util.Map;

/** The map form of an episode that the SDK's listeners receive. */
public final class DramaDataUtils {

    private DramaDataUtils() {
    }

    /** A new, mutable map of the episode and its drama (the drama's fields from {@code drama}). */
    public static Map<String, Object> toMap(EpisodeItem item, DramaModel drama) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", item.getGroupId());
        map.put("skit_id", item.getSkitId());
        map.put("episode", item.getEpisode());
        map.put("video_duration", item.getDuration());
        if (drama != null) {
            map.put("drama_id", drama.id);
            map.put("title", drama.title);
            map.put("cover_image", drama.coverImage);
            map.put("status", drama.status);
            map.put("total", drama.total);
            map.put("class", drama.type);
        }
        return map;
    }
}
