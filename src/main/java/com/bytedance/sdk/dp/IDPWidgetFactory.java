/*
 * Contract of the SDK's widget factory. create methods return an IDPWidget whose fragment the host
 * shows, and load methods answer later through Callback or a native data listener. The drama
 * request, search and history calls answer through DramaCallback, and enter methods open detail
 * pages. Each nested interface pairs a success method with a failure method taking a code and a
 * message.
 */
package com.bytedance.sdk.dp;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Creates the SDK's widgets and answers its content queries. Got from {@link DPSdk#factory()}. */
public interface IDPWidgetFactory {

    /** Answer of a card or profile load. */
    interface Callback {
        /**
         * data is untyped; what it holds depends on which load answered.
         */
        void onSuccess(Object data);

        void onError(int code, String msg);
    }

    /** Answer of an "enter" call. */
    interface IEnterListener {
        void onEnterSuccess();

        void onEnterFail(int code, String msg);
    }

    /** Answer of a drama query; extra carries "hash_more" (Boolean) and "total". */
    interface DramaCallback {
        void onSuccess(List<DPDrama> list, Map<String, Object> extra);

        void onError(int code, String msg);
    }

    interface DramaCategoryCallback {
        void onSuccess(List<String> list);

        void onError(int code, String msg);
    }

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createGrid(DPWidgetGridParams params);

    IDPWidget createDoubleFeed(DPWidgetGridParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    IDPWidget createDramaHome(DPWidgetDramaHomeParams params);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDramaSearch(DPWidgetDramaSearchParams params);

    <Param extends DPWidgetParam> IDPWidget create(Param param);

    void pushNews(DPWidgetNewsParams params);

    void loadVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadTextChain(DPWidgetTextChainParams params, Callback callback);

    void loadBubble(DPWidgetBubbleParams params, Callback callback);

    void loadBanner(DPWidgetBannerParams params, Callback callback);

    void loadInnerPush(DPWidgetInnerPushParams params, Callback callback);

    void loadUniversalVideo(DPWidgetUniversalParams params, Callback callback);

    void loadNativeVideo(DPWidgetVideoParams params, IDPNativeData.DPNativeDataListener listener);

    /**
     * Takes the id of the item to open and an ad id alongside the video params.
     */
    void enterVideoDetail(DPWidgetVideoParams params, long videoId, String adId);

    void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener);

    void enterNewsDetail(DPWidgetNewsParams params, long newsId, String adId);

    /**
     * Both take the request as a raw JSONObject. Products come back as JSON objects, and entering
     * the page reports through IEnterListener.
     */
    void loadNativeCpsProducts(JSONObject json, IDPNativeCpsDataListener listener);

    void enterCpsProductPage(JSONObject json, IEnterListener listener);

    void uploadLog(String channel, String tag, JSONObject json);

    void notifyUserInfo(DPUser user);

    void enterRoomWithDraw();

    /**
     * One overload names the scene the params are for and one doesn't. Either way the result is a
     * JSON string, which CommonParamsMethod parses into a map.
     */
    String getApiParams();

    String getApiParams(DPApiScene scene);

    void enterByApi(DPWidgetNewsParams params, String key, IEnterListener listener);

    void requestAllDramaByRecommend(int limit, int counts, DramaCallback callback);

    void requestAllDrama(int limit, int counts, boolean isAsc, DramaCallback callback);

    void requestDrama(List<Long> selectedDrama, DramaCallback callback);

    void loadUserProfile(Callback callback);

    void requestDramaByCategory(String category, int limit, int counts, DramaCallback callback);

    void requestDramaByHot(int limit, int counts, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    /**
     * isPreciseQuery runs opposite to DPWidgetDramaSearchParams.isFuzzy: true asks for an exact
     * match.
     */
    void searchDrama(String query, boolean isPreciseQuery, int limit, int counts, DramaCallback callback);

    void getDramaHistory(int limit, int counts, DramaCallback callback);

    void loadDramaCard(DPWidgetDramaCardParams params, int type, Callback callback);

    /**
     * Takes a DPDramaLog built by obtain and filled through its setters.
     */
    void uploadDramaHomeLog(DPDramaLog dramaLog);

    void clearDramaHistory(DramaCallback callback);
}
