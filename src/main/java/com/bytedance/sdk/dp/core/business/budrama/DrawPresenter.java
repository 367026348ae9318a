/*
 * Loads episode pages of a drama for the detail view and reports each request to the host's
 * listener. It keeps a window of loaded episodes (minEpisode..maxEpisode) against the drama's
 * total, so the view can check hasPrevious or hasNext and page backward, forward or around a
 * target episode; loadNext moves on via the cursor instead. Only one request runs at a time: calls
 * made while requesting is set are dropped. Both callbacks clear the flag before notifying the
 * view and then the listener.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.core.business.base.BasePresenter;
import com.bytedance.sdk.dp.utils.LogUtils;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.model.DramaModel;
import com.alralin.nounsdk.proguard.model.EpisodeItem;
import com.alralin.nounsdk.proguard.net.ApiCallback;
import com.alralin.nounsdk.proguard.net.BaseResponse;
import com.alralin.nounsdk.proguard.net.ErrorCode;
import com.alralin.nounsdk.proguard.response.EpisodeListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DrawPresenter extends BasePresenter<DramaSearchContract.SearchView> implements DramaSearchContract.SearchPresenter {

  private DramaModel drama;
  /**
   * 0 means nothing is loaded yet, and the merge in requestEpisodes treats values <= 0 that way.
   */
  private int minEpisode = 0;
  private int maxEpisode = 0;
  /**
   * Starts at Integer.MAX_VALUE so hasNext is true before the first page reports the real total.
   */
  private int totalCount = Integer.MAX_VALUE;
  /**
   * Set from the last item of each loaded page (the next drama's id); loadNext sends it.
   */
  private long cursor = -1;
  private boolean requesting = false;

  private DPWidgetDramaDetailParams params;
  private String requestKey;
  private String category;
  private String fromGid;

  public void setFromGid(String fromGid) {
    this.fromGid = fromGid;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setParams(DPWidgetDramaDetailParams params) {
    this.params = params;
  }

  public void setRequestKey(String key) {
    this.requestKey = key;
  }

  public void setDrama(DramaModel drama) {
    this.drama = drama;
  }

  public boolean hasPrevious() {
    // False before anything loads (minEpisode 0) and once episode 1 is in the window.
    return minEpisode > 1;
  }

  public boolean hasNext() {
    return maxEpisode < totalCount;
  }

  public void loadAround(int episode) {
    requestEpisodes(true, false, episode, false);
  }

  public void loadPrevious() {
    requestEpisodes(false, false, 0, false);
  }

  public void loadMore(boolean isUserScroll) {
    // Paging past the last episode switches to loadNext only for an automatic scroll with infinite
    // scroll enabled; a user scroll at the end still goes through requestEpisodes. params must
    // already be set, because this line reads its config before the downstream null checks.
    boolean autoLoadNextDrama = maxEpisode == totalCount && !isUserScroll
        && params.mDetailConfig.mInfiniteScrollEnabled;
    if (autoLoadNextDrama) {
      loadNext();
    } else {
      requestEpisodes(false, true, 0, isUserScroll);
    }
  }

  public void loadNext() {
    if (view == null) {
      return;
    }

    if (params == null) {
      return;
    }

    if (requesting) {
      return;
    }
    requesting = true;
    if (params != null && params.mDetailConfig.mListener != null) {
      params.mDetailConfig.mListener.onDPRequestStart(null);
      LogUtils.d("DrawPresenter", "onDPRequestStart");
    }
    // Requests 20 items starting at episode 1, keyed by cursor instead of drama.id.
    DramaApi.getInstance().fetchEpisodes(
        requestKey,
        cursor,
        1,
        20,
        new ApiCallback<EpisodeListResponse>() {
          @Override
          public void onSuccess(EpisodeListResponse result) {
            requesting = false;
            List<EpisodeItem> resultData = (List<EpisodeItem>) result.getData();
            // An empty page leaves the window, drama and cursor unchanged but is still passed to
            // the view; reportRequestResult then reports it to the listener as NO_DATA.
            if (!resultData.isEmpty()) {
              EpisodeItem end = resultData.get(resultData.size() - 1);
              EpisodeItem start = resultData.get(0);
              minEpisode = start.getEpisode();
              maxEpisode = end.getEpisode();
              drama = start.getDrama();
              totalCount = start.getDrama().total;
              cursor = end.getCursor();
            }
            if (view != null) {
              // Reports jump as true and sets the fifth flag to true, which requestEpisodes always
              // sends as false.
              view.onEpisodesLoaded(0, true, false, resultData, true, drama);
            }
            reportRequestResult(result);
          }

          @Override
          public void onFailure(int code, String msg, @Nullable EpisodeListResponse result) {
            requesting = false;
            if (view != null) {
              view.onEpisodesLoaded(code, true, false, null, false, null);
            }
            reportRequestFail(code, msg, result);
          }
        });
  }

  /**
   * 加载目标剧集
   */
  private void requestEpisodes(boolean jump, boolean loadMore, int currentEpisode,
      boolean userScroll) {
    if (view == null) {
      return;
    }

    if (params == null) {
      return;
    }

    if (requesting) {
      return;
    }
    // loadAround(15) requests 20 episodes from max(5, 1) = 5, covering 5..24. loadMore with
    // maxEpisode 24 requests 25..44. loadPrevious with minEpisode 8 requests from 1 with count 7,
    // so backward pages stop just before the loaded range.
    int from, count;
    if (jump) {
      from = Math.max(currentEpisode - 10, 1);
      count = 20;
    } else if (loadMore) {
      from = Math.max(maxEpisode + 1, 1);
      count = 20;
    } else {
      from = Math.max(minEpisode - 20, 1);
      count = Math.min(minEpisode - from, 20);
      // Reached when minEpisode is 1 (count 0) or still 0 (count -1): the view gets an empty,
      // error-free result and no request is made.
      if (count <= 0) {
        view.onEpisodesLoaded(0, false, false, null, false, null);
        return;
      }
    }
    requesting = true;
    if (params != null && params.mDetailConfig.mListener != null) {
      params.mDetailConfig.mListener.onDPRequestStart(null);
      LogUtils.d("DrawPresenter", "onDPRequestStart");
    }
    // drama must have been set through setDrama or a previous load, since its id selects the
    // episodes.
    DramaApi.getInstance().fetchEpisodes(
        requestKey,
        drama.id,
        from,
        count,
        new ApiCallback<EpisodeListResponse>() {
          @Override
          public void onSuccess(EpisodeListResponse result) {
            requesting = false;
            List<EpisodeItem> resultData = (List<EpisodeItem>) result.getData();
            if (!resultData.isEmpty()) {
              EpisodeItem end = resultData.get(resultData.size() - 1);
              EpisodeItem start = resultData.get(0);
              drama = start.getDrama();
              totalCount = start.getDrama().total;
              // A jump replaces the window with the returned range, while paging widens it; for
              // example, window 5..24 plus page 25..44 becomes 5..44.
              if (jump) {
                minEpisode = start.getEpisode();
                maxEpisode = end.getEpisode();
              } else {
                if (minEpisode <= 0) {
                  minEpisode = start.getEpisode();
                } else {
                  minEpisode = Math.min(start.getEpisode(), minEpisode);
                }
                maxEpisode = Math.max(end.getEpisode(), maxEpisode);
              }
              cursor = end.getCursor();
            }
            if (view != null) {
              view.onEpisodesLoaded(0, jump, loadMore, resultData, false, drama);
            }
            reportRequestResult(result);
          }

          @Override
          public void onFailure(int code, String msg, @Nullable EpisodeListResponse result) {
            requesting = false;
            if (view != null) {
              view.onEpisodesLoaded(code, jump, loadMore, null, false, null);
            }
            reportRequestFail(code, msg, result);
          }
        });
  }

  /**
   * Forwards a failure to the listener, attaching the response's req_id in a map only when a
   * response object came back.
   */
  private void reportRequestFail(int code, String msg, BaseResponse result) {
    if (params != null && params.mDetailConfig.mListener != null) {
      if (result == null) {
        params.mDetailConfig.mListener.onDPRequestFail(code, msg, null);
        LogUtils.d("DrawPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
      } else {
        Map<String, Object> map = new HashMap<>();
        map.put("req_id", result.getReqId());
        params.mDetailConfig.mListener.onDPRequestFail(code, msg, map);
        LogUtils.d("DrawPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map);
      }
    }
  }

  /**
   * Turns a successful response into listener callbacks. A null response, or data that is empty or
   * not a list, becomes onDPRequestFail with NO_DATA. Otherwise each episode is converted with
   * DramaDataUtils.toMap, tagged with the response's req_id, and delivered in one
   * onDPRequestSuccess list.
   */
  private void reportRequestResult(BaseResponse result) {
    if (params == null || params.mDetailConfig.mListener == null) {
      return;
    }
    if (result == null) {
      params.mDetailConfig.mListener
          .onDPRequestFail(ErrorCode.NO_DATA, ErrorCode.getMessage(ErrorCode.NO_DATA), null);
      LogUtils.d("DrawPresenter", "onDPRequestFail: code = -3, msg = " + ErrorCode.getMessage(ErrorCode.NO_DATA));
      return;
    }

    List<EpisodeItem> resultData = null;
    // If getData returns something that is not a List, the cast fails here and the result is
    // treated as missing data.
    try {
      resultData = (List<EpisodeItem>) result.getData();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (resultData == null || resultData.isEmpty()) {
      params.mDetailConfig.mListener
          .onDPRequestFail(ErrorCode.NO_DATA, ErrorCode.getMessage(ErrorCode.NO_DATA), null);
      LogUtils.d("DrawPresenter", "onDPRequestFail: code = -3, msg = " + ErrorCode.getMessage(ErrorCode.NO_DATA));
      return;
    }
    List<Map<String, Object>> data = new ArrayList<>();
    for (EpisodeItem episode : resultData) {
      Map<String, Object> map = DramaDataUtils.toMap(episode, drama);
      map.put("req_id", result.getReqId());
      data.add(map);
    }
    params.mDetailConfig.mListener.onDPRequestSuccess(data);
    for (int i = 0; i < data.size(); i++) {
      LogUtils.d("DrawPresenter", "onDPRequestSuccess i = " + i + ", map = " + data.get(i).toString());
    }
  }
}
