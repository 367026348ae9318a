/*
 * Builds DramaModel objects in three ways: from one backend JSON object, by copying a DPDrama, or
 * from a list payload that runs fromJson on each element. The opt* reads make a missing field come
 * out as 0 or an empty string rather than throw.
 */
package com.alralin.nounsdk.proguard.model;

import com.bytedance.sdk.dp.DPDrama;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A drama as the backend sends it (DPDrama plus its description). */
public class DramaModel extends DPDrama {
    public String desc;

    public static DramaModel fromJson(JSONObject json) {
        DramaModel drama = new DramaModel();
        drama.id = json.optLong("id");
        drama.title = json.optString("title");
        drama.status = json.optInt("status");
        drama.total = json.optInt("total");
        drama.coverImage = json.optString("cover_image");
        drama.type = json.optString("type");
        drama.index = json.optInt("index");
        drama.desc = json.optString("desc");
        return drama;
    }

    /** A copy of any DPDrama as a DramaModel. */
    public static DramaModel from(DPDrama source) {
        // In the copy, desc stays null, whereas fromJson gives "" for a missing desc.
        DramaModel drama = new DramaModel();
        drama.id = source.id;
        drama.title = source.title;
        drama.status = source.status;
        drama.total = source.total;
        drama.coverImage = source.coverImage;
        drama.type = source.type;
        drama.index = source.index;
        return drama;
    }

    /** Reads a list of dramas: data is {list: [...]} or the array itself. */
    public static List<DramaModel> listFrom(Object data) throws JSONException {
        // Any other data type throws ClassCastException, and an object without a "list" array
        // throws JSONException. An empty array yields an empty list.
        JSONArray array = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
        List<DramaModel> dramas = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            dramas.add(fromJson(array.getJSONObject(i)));
        }
        return dramas;
    }
}
