/*
 * Runs paged drama searches through DramaApi and posts each page, or a failure, to searchResults.
 * Show and dismiss progress commands surround each request. searchPage holds the next page to
 * request, and searching lets only one request run at a time; calls made while it is set are
 * ignored.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.utils.LogUtils;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.response.DramaResponse;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.callback.Callback;

import java.util.List;

public class DPDramaSearchViewModel extends BaseViewModel {

    private int searchPage = 1;
    private boolean searching = false;

    private final MutableLiveData<Result<List<DramaModel>>> searchResults = new MutableLiveData<>();

    public LiveData<Result<List<DramaModel>>> getSearchResults() {
        return searchResults;
    }

    /**
     * name and exactly are not stored, so later pages must be requested with the same arguments,
     * while isFirst true starts again from page 1.
     */
    public void searchDramas(String name, boolean exactly, boolean isFirst) {
        if (searching) {
            return;
        }
        searching = true;
        post(progressLiveData, new Result<>(ProgressCommand.SHOW_PROGRESS));
        if (isFirst) {
            searchPage = 1;
        }
        DramaApi.searchDramas("common",
                name,
                exactly,
                searchPage, 20,
                new Callback<DramaResponse>() {
                    @Override
                    public void onApiSuccess(DramaResponse result) {
                        List<DramaModel> dramaList = (List<DramaModel>) result.getData();
                        Result<List<DramaModel>> res = new Result<>(dramaList);
                        res.setResult(Status.SUCCESS);
                        // The response's hasMore is passed on so the caller knows whether another
                        // page exists.
                        res.setHasMore(result.hasMore());
                        post(searchResults, res);
                        post(progressLiveData, new Result<>(ProgressCommand.DISMISS_PROGRESS));
                        searching = false;
                        // The page advances only here on success, so after a failure the next call
                        // repeats the same page.
                        searchPage += 1;
                    }

                    @Override
                    public void onApiFailure(int code, String msg, @Nullable DramaResponse errResp) {
                        // Observers get FAILED with null data and must check the status before
                        // reading the list.
                        Result<List<DramaModel>> res = new Result<>(null);
                        res.setResult(Status.FAILED);
                        LogUtils.d("DPDramaSearchViewModel", "onApiFailure: msg = " + msg + "code = " + code);
                        post(searchResults, res);
                        post(progressLiveData, new Result<>(ProgressCommand.DISMISS_PROGRESS));
                        // Clearing the flag on failure keeps later searches from being dropped
                        // forever.
                        searching = false;
                    }
                });
    }
}
