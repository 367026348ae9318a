/*
 * Reads a page of dramas from a backend answer and, as a side effect of parsing, records each one
 * in the shared DramaCache.
 */
package com.alralin.nounsdk.proguard.response;

import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.net.BaseResponse;
import com.bytedance.sdk.dp.core.business.budrama.DramaCache;

import org.json.JSONException;

import java.util.List;

/** A page of dramas; every drama read is put into the DramaCache. */
public class DramaResponse extends BaseResponse<List<DramaModel>> {
    public DramaResponse() {
        super(DramaResponse::readDramas);
    }

    /**
     * BaseResponse calls this only for code 0. If listFrom throws, the answer fails with PARSE
     * before anything is cached.
     */
    private static List<DramaModel> readDramas(Object data) throws JSONException {
        List<DramaModel> dramas = DramaModel.listFrom(data);
        DramaCache.getInstance().putAll(dramas);
        return dramas;
    }
}
