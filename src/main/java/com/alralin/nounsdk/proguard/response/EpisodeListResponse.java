package com.alralin.nounsdk.proguard.response;

import com.alralin.nounsdk.proguard.model.EpisodeItem;
import com.alralin.nounsdk.proguard.net.BaseResponse;
import com.bytedance.sdk.dp.core.business.budrama.DramaCache;

import org.json.JSONObject;

import java.util.List;

/** A window of episodes; each item gets the answer's req_id and its drama goes into the DramaCache. */
public class EpisodeListResponse extends BaseResponse<List<EpisodeItem>> {
    public EpisodeListResponse() {
        super(EpisodeItem::listFrom);
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (getData() != null) {
            for (EpisodeItem item : getData()) {
                item.setReqId(getReqId());
            }
            if (!getData().isEmpty()) {
                DramaCache.getInstance().put(getData().get(0).getDrama());
            }
        }
    }
}
