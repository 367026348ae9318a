/*
 * Drives the drama home screen by filling three LiveData streams (hot, history and feed) from
 * DramaApi, HistoryApi and the shared DramaHistoryStore singleton. Hot dramas are fetched once
 * into dramaList and then handed out three at a time by pageHotDramas, which wraps back to the
 * start. History is written into the store and then read back from it. The feed moves forward page
 * by page with feedPage, and feedLoading lets only one feed request run at a time, with show and
 * dismiss progress commands around it.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.utils.LogUtils;
import com.alralin.nounsdk.proguard.history.HistoryApi;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.response.DramaResponse;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.callback.Callback;

import java.util.List;

public class DPDramaHomeViewModel extends BaseViewModel {

    private final MutableLiveData<Result<List<DramaModel>>> hotDramas = new MutableLiveData<>();
    private final MutableLiveData<Result<List<DramaModel>>> historyDramas = new MutableLiveData<>();
    private final MutableLiveData<Result<List<DramaModel>>> feedDramas = new MutableLiveData<>();

    /**
     * Holds the full hot list and the index of the next item to show. The list is null until the
     * first successful hot load, so pageHotDramas does nothing before then.
     */
    private List<DramaModel> dramaList = null;
    private Integer dramaOffset = 0;

    public LiveData<Result<List<DramaModel>>> getHotDramas() {
        return hotDramas;
    }

    public LiveData<Result<List<DramaModel>>> getHistoryDramas() {
        return historyDramas;
    }

    public LiveData<Result<List<DramaModel>>> getFeedDramas() {
        return feedDramas;
    }

    public void loadHotDramas(List<String> tags) {
        DramaApi.loadDramas("common", "hot_skits",
                tags,
                1, 30, 2,
                new Callback<DramaResponse>() {
                    @Override
                    public void onApiSuccess(DramaResponse result) {
                        // A new list replaces the old one, so the offset goes back to 0 and the
                        // first page starts at its first item.
                        dramaList = (List<DramaModel>) result.getData();
                        dramaOffset = 0;
                        pageHotDramas();
                    }

                    @Override
                    public void onApiFailure(int code, String msg, @Nullable DramaResponse errResp) {
                        // A failure posts FAILED with null data and leaves dramaList as it was.
                        Result<List<DramaModel>> result = new Result<>(null);
                        result.setResult(Status.FAILED);
                        post(hotDramas, result);
                    }
                });
    }

    public void pageHotDramas() {
        if (dramaList == null || dramaList.isEmpty()) {
            return;
        }
        // 每页3个，不足一页时从头开始
        if (dramaOffset + 3 > dramaList.size()) {
            dramaOffset = 0;
        }
        int end = Math.min(dramaOffset + 3, dramaList.size());
        List<DramaModel> pageDrama = dramaList.subList(dramaOffset, end);
        Result<List<DramaModel>> result = new Result<>(pageDrama);
        result.setResult(Status.SUCCESS);
        post(hotDramas, result);
        // The offset moves by the real page length, which can be below 3 when the list is shorter.
        dramaOffset += pageDrama.size();
    }

    public void refreshHistoryDramas() {
        // Reads back from the store rather than using the fetched list, so observers see the
        // store's merged view.
        List<DramaModel> recentDramas = DramaHistoryStore.getInstance().getRecentDramas(2);
        Result<List<DramaModel>> historyResult = new Result<>(recentDramas);
        post(historyDramas, historyResult);
    }

    public void loadDramaHistory(String dramaId) {
        HistoryApi.loadHistory(dramaId, new Callback<DramaResponse>() {
            @Override
            public void onApiSuccess(DramaResponse result) {
                List<DramaModel> histories = (List<DramaModel>) result.getData();
                DramaHistoryStore.getInstance().updateDramas(histories);
                // The store is updated first so that the refresh that follows reads the new
                // entries.
                refreshHistoryDramas();
            }

            @Override
            public void onApiFailure(int code, String msg, @Nullable DramaResponse errResp) {
                // On failure the error is only logged, and historyDramas keeps its last value.
                LogUtils.d("DPDramaHomeViewModel", "loadDramaHistory onApiFailure: msg = " + msg + ", code = " + code);
            }
        });
    }

    /**
     * feedPage is the next page to request. It goes up only on success, so a retry after a failure
     * asks for the same page again.
     */
    private boolean feedLoading = false;
    private int feedPage = 1;

    public void loadFeedDramas(boolean isFirst) {
        // A call made while a request is pending is dropped, not queued, and gets no callback or
        // result.
        if (feedLoading) {
            return;
        }
        feedLoading = true;
        post(progressLiveData, new Result<>(ProgressCommand.SHOW_PROGRESS));
        if (isFirst) {
            feedPage = 1;
        }
        DramaApi.loadDramas("common", "feed_skits",
                null,
                feedPage, 10, 2,
                new Callback<DramaResponse>() {
                    @Override
                    public void onApiSuccess(DramaResponse result) {
                        List<DramaModel> dramaList = (List<DramaModel>) result.getData();
                        Result<List<DramaModel>> feedRes = new Result<>(dramaList);
                        feedRes.setResult(Status.SUCCESS);
                        // hasMore is copied from the response so the observer can decide whether
                        // to request the next page.
                        feedRes.setHasMore(result.hasMore());
                        post(feedDramas, feedRes);
                        post(progressLiveData, new Result<>(ProgressCommand.DISMISS_PROGRESS));
                        feedLoading = false;
                        feedPage += 1;
                    }

                    @Override
                    public void onApiFailure(int code, String msg, @Nullable DramaResponse errResp) {
                        Result<List<DramaModel>> feedRes = new Result<>(null);
                        feedRes.setResult(Status.FAILED);
                        LogUtils.d("DPDramaHomeViewModel", "onApiFailure: msg = " + msg + "code = " + code);
                        post(feedDramas, feedRes);
                        post(progressLiveData, new Result<>(ProgressCommand.DISMISS_PROGRESS));
                        // The flag is cleared on failure too. Without this, every later
                        // loadFeedDramas call would return early.
                        feedLoading = false;
                    }
                });
    }
}
