/*
 * Serves as the single entry point for building feed, news, drama and card widgets and for the
 * drama data queries, one method per request type. Most widget and loader methods substitute the
 * type's obtain() default when params is null, and many then run ParamsHelper.prepare. They log,
 * then hand the object to a widget class or a loader singleton. The drama query methods wrap
 * DramaApi network callbacks so the caller's DramaCallback receives the response data as a list
 * plus a map of extras. Shared state is limited to the static factory map used by create(),
 * DevInfo.sLuckUser written by notifyUserInfo, and DPSdkImpl.sConfig read by requestDramaByHot.
 */
package com.bytedance.sdk.dp.core;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPApiScene;
import com.bytedance.sdk.dp.DPDramaLog;
import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDramaCardParams;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetParam;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPNativeCpsDataListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.bucomponent.bubble.BubbleLoader;
import com.bytedance.sdk.dp.core.business.bucomponent.textlink.TextChainLoader;
import com.bytedance.sdk.dp.core.business.budrama.DramaCardLoader;
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailWidget;
import com.bytedance.sdk.dp.core.business.budrama.DramaHistoryStore;
import com.bytedance.sdk.dp.core.business.budrama.DramaHomeWidget;
import com.bytedance.sdk.dp.core.business.budrama.DramaSearchFragment;
import com.bytedance.sdk.dp.core.business.budraw.DrawWidget;
import com.bytedance.sdk.dp.core.business.bunative.NativeDataManager;
import com.bytedance.sdk.dp.utils.LogUtils;
import com.bytedance.sdk.dp.utils.service.ServiceManager;
import com.alralin.nounsdk.proguard.account.UserInfoService;
import com.alralin.nounsdk.proguard.api.DramaApi;
import com.alralin.nounsdk.proguard.banner.BannerLoader;
import com.alralin.nounsdk.proguard.config.ParamsHelper;
import com.alralin.nounsdk.proguard.grid.GridWidget;
import com.alralin.nounsdk.proguard.innerpush.InnerPushLoader;
import com.alralin.nounsdk.proguard.log.LogUploader;
import com.alralin.nounsdk.proguard.network.ApiResponse;
import com.alralin.nounsdk.proguard.news.NewsApiEntry;
import com.alralin.nounsdk.proguard.news.NewsOneTabWidget;
import com.alralin.nounsdk.proguard.news.NewsTabsWidget;
import com.alralin.nounsdk.proguard.response.ClearHistoryResponse;
import com.alralin.nounsdk.proguard.response.DramaTabFragmentConfig;
import com.alralin.nounsdk.proguard.room.RoomService;
import com.alralin.nounsdk.proguard.universal.UniversalVideoLoader;
import com.alralin.nounsdk.proguard.user.UserProfileRequest;
import com.alralin.nounsdk.proguard.userprofile.UserProfileWidgetFactory;
import com.alralin.nounsdk.proguard.util.ApiParamsProvider;
import com.alralin.nounsdk.proguard.util.NewsPusher;
import com.alralin.nounsdk.proguard.util.ParamsValidator;
import com.alralin.nounsdk.proguard.videocard.VideoCardLoader;
import com.alralin.nounsdk.proguard.videosinglecard.VideoSingleCardLoader;
import com.alralin.nounsdk.proguard.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public final class DPWidgetFactoryProxy implements IDPWidgetFactory {
    /**
     * Tag passed to every LogUtils call here, so all output from this proxy can be filtered
     * together.
     */
    private static final String TAG = "DPWidgetFactoryProxy";

    // Factories used by create(), keyed by the params class
    private static final HashMap<Class<?>, WidgetFactory<? extends DPWidgetParam>> sIDPWidgetMap = new HashMap<>();

    static {
        // Filled once during class initialisation and only read afterwards, by create(). A params
        // type missing from this map makes create() throw.
        sIDPWidgetMap.put(DPWidgetUserProfileParam.class, new UserProfileWidgetFactory());
    }

    /**
     * Returns the instance held by InstanceHolder, which is built on the first call to this
     * method.
     */
    public static DPWidgetFactoryProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IDPWidget createDraw(@Nullable final DPWidgetDrawParams params) {
        // This first log records only whether the caller passed params; the second log, after
        // preparation, records the full contents.
        LogUtils.log(TAG, "create draw params: " + (params != null));
        final DPWidgetDrawParams param;
        if (params == null) {
            param = DPWidgetDrawParams.obtain();
        } else {
            param = params;
        }
        // Preparation runs before validation, so the validator sees the prepared values and not
        // the raw caller input.
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "create draw params: " + param.toString());
        // Returns null rather than throwing when validation fails, so callers must check for a
        // null widget.
        if (!ParamsValidator.isValid(param)) {
            return null;
        }
        // mIsHideFollow stays as the caller set it only when mDrawChannelType is 1; for any other
        // channel type it is forced to false. The caller's params object is changed in place, not
        // copied.
        if (param.mDrawChannelType != 1) {
            param.mIsHideFollow = false;
        }
        DrawWidget draw = new DrawWidget();
        // init() receives the same params object that was prepared and possibly adjusted above.
        draw.init(param);
        return draw;
    }

    @Override
    public IDPWidget createGrid(@Nullable final DPWidgetGridParams params) {
        LogUtils.log(TAG, "create grid params: " + (params != null));
        final DPWidgetGridParams param;
        if (params == null) {
            param = DPWidgetGridParams.obtain();
        } else {
            param = params;
        }
        // The card style is set before prepare() and overwrites any style the caller chose. This
        // constant is the only difference between createGrid and createDoubleFeed, which both
        // build a GridWidget.
        param.cardStyle(1);
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "create grid params: " + param.toString());
        GridWidget grid = new GridWidget();
        grid.init(param);
        return grid;
    }

    @Override
    public IDPWidget createDoubleFeed(@Nullable final DPWidgetGridParams params) {
        LogUtils.log(TAG, "create double feed params: " + (params != null));
        final DPWidgetGridParams param;
        if (params == null) {
            param = DPWidgetGridParams.obtain();
        } else {
            param = params;
        }
        // Same flow as createGrid but with card style 2, so one widget class serves both layouts.
        param.cardStyle(2);
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "create double feed params: " + param.toString());
        GridWidget feed = new GridWidget();
        feed.init(param);
        return feed;
    }


    @Override
    public IDPWidget createNewsTabs(@Nullable final DPWidgetNewsParams params) {
        LogUtils.log(TAG, "create news tabs params: " + (params != null));
        final DPWidgetNewsParams param;
        if (params == null) {
            param = DPWidgetNewsParams.obtain();
        } else {
            param = params;
        }
        // Unlike createDraw, no validation step follows, so a widget is always returned.
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "create news tabs params: " + param.toString());
        NewsTabsWidget tabs = new NewsTabsWidget();
        tabs.init(param);
        return tabs;
    }

    @Override
    public IDPWidget createNewsOneTab(@Nullable final DPWidgetNewsParams params) {
        LogUtils.log(TAG, "create news one tab params: " + (params != null));
        final DPWidgetNewsParams param;
        if (params == null) {
            param = DPWidgetNewsParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "create news one tab params: " + param.toString());
        // The params go to the constructor here, whereas NewsTabsWidget takes them through a
        // separate init() call.
        return new NewsOneTabWidget(param);
    }

    @Override
    public IDPWidget createDramaHome(@Nullable DPWidgetDramaHomeParams params) {
        final DPWidgetDramaHomeParams param;
        if (params == null) {
            param = DPWidgetDramaHomeParams.obtain();
        } else {
            param = params;
        }
        // No ParamsHelper.prepare call is made for drama home params; validation runs on the
        // values as supplied or as obtain() defaulted them.
        LogUtils.log(TAG, "create drama home, params: " + param);
        // Invalid params make this method return null instead of a widget.
        if (!ParamsValidator.isValid(param)) {
            return null;
        }
        return new DramaHomeWidget(param);
    }

    @Override
    public IDPWidget createDramaDetail(@Nullable DPWidgetDramaDetailParams params) {
        LogUtils.log(TAG, "create drama detail, params: " + params);
        // Params are passed through unchanged, including null; any defaulting is left to
        // DramaDetailWidget.create.
        return DramaDetailWidget.create(params);
    }

    @Override
    public IDPWidget createDramaSearch(@Nullable DPWidgetDramaSearchParams params) {
        LogUtils.log(TAG, "create drama detail, params: " + params);
        // Params, possibly null, go straight to the fragment constructor with no default
        // substitution or validation.
        return new DramaSearchFragment(params);
    }

    @Override
    public <Param extends DPWidgetParam> IDPWidget create(@NonNull Param param) {
        LogUtils.log(TAG, "create params: " + param.toString());
        // The lookup uses the exact runtime class, so a subclass of a registered params type finds
        // no factory and falls into the exception below.
        WidgetFactory factory = sIDPWidgetMap.get(param.getClass());
        if (factory == null) {
            // Unregistered params types end in an unchecked RuntimeException rather than a null
            // return.
            throw new RuntimeException("create called, but invalid type: " + param);
        }
        // The raw WidgetFactory type lets the params object be passed without a cast; the map
        // pairing each key with its factory keeps the types matching.
        return factory.createWidget(param);
    }

    @Override
    public void pushNews(@Nullable DPWidgetNewsParams params) {
        LogUtils.log(TAG, "push news params: " + (params != null));
        final DPWidgetNewsParams param;
        if (params == null) {
            param = DPWidgetNewsParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "push news params: " + param.toString());
        // Nothing is returned; the prepared params are handed to NewsPusher, which does the
        // pushing.
        NewsPusher.push(param);
    }

    @Override
    public void loadVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load video card params: " + (params != null));
        final DPWidgetVideoCardParams param;
        if (params == null) {
            param = DPWidgetVideoCardParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "load video card params: " + param.toString());
        // The three video card methods share one loader and differ only in the final constant
        // passed to load(), which selects the card variant.
        VideoCardLoader.getInstance().load(param, callback, 1);
    }

    @Override
    public void loadSmallVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load small video card params: " + (params != null));
        final DPWidgetVideoCardParams param;
        if (params == null) {
            param = DPWidgetVideoCardParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "load small video card params: " + param.toString());
        // Same as loadVideoCard except for the variant constant 2.
        VideoCardLoader.getInstance().load(param, callback, 2);
    }

    @Override
    public void loadCustomVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load custom video card params: " + (params != null));
        final DPWidgetVideoCardParams param;
        if (params == null) {
            param = DPWidgetVideoCardParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "load custom video card params: " + param.toString());
        // Same as loadVideoCard except for the variant constant 3.
        VideoCardLoader.getInstance().load(param, callback, 3);
    }

    @Override
    public void loadVideoSingleCard(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load video single card params: " + (params != null));
        final DPWidgetVideoSingleCardParams param;
        if (params == null) {
            param = DPWidgetVideoSingleCardParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "load video single card params: " + param.toString());
        // Both single card methods use VideoSingleCardLoader; this one passes 0 and
        // loadVideoSingleCard4News passes 1.
        VideoSingleCardLoader.getInstance().load(param, callback, 0);
    }

    @Override
    public void loadVideoSingleCard4News(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load video single card news params: " + (params != null));
        final DPWidgetVideoSingleCardParams param;
        if (params == null) {
            param = DPWidgetVideoSingleCardParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "load video single card news params: " + param.toString());
        // Same preparation as loadVideoSingleCard; only the constant 1 differs.
        VideoSingleCardLoader.getInstance().load(param, callback, 1);
    }

    @Override
    public void loadTextChain(@Nullable DPWidgetTextChainParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load text chain params: " + (params != null));
        final DPWidgetTextChainParams param;
        if (params == null) {
            param = DPWidgetTextChainParams.obtain();
        } else {
            param = params;
        }
        // Text chain, bubble, banner, inner push and universal video params skip
        // ParamsHelper.prepare and go to their loaders as given or as defaulted.
        LogUtils.log(TAG, "load text chain params: " + param.toString());
        // The callback may be null; it is forwarded to the loader unchanged.
        TextChainLoader.getInstance().load(param, callback);
    }

    @Override
    public void loadBubble(@Nullable DPWidgetBubbleParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load bubble params: " + (params != null));
        final DPWidgetBubbleParams param;
        if (params == null) {
            param = DPWidgetBubbleParams.obtain();
        } else {
            param = params;
        }
        LogUtils.log(TAG, "load bubble params: " + param.toString());
        // Bubble loading follows the same pattern as the text chain: default, log, delegate to the
        // loader singleton.
        BubbleLoader.getInstance().load(param, callback);
    }

    @Override
    public void loadBanner(@Nullable DPWidgetBannerParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load banner params: " + (params != null));
        final DPWidgetBannerParams param;
        if (params == null) {
            param = DPWidgetBannerParams.obtain();
        } else {
            param = params;
        }
        LogUtils.log(TAG, "load banner params: " + param.toString());
        // Banner params are delegated unprepared to the BannerLoader singleton.
        BannerLoader.getInstance().load(param, callback);
    }

    @Override
    public void loadInnerPush(@Nullable DPWidgetInnerPushParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load innerPush params: " + (params != null));
        final DPWidgetInnerPushParams param;
        if (params == null) {
            param = DPWidgetInnerPushParams.obtain();
        } else {
            param = params;
        }
        LogUtils.log(TAG, "load innerPush params: " + param.toString());
        // Inner push params are delegated unprepared to the InnerPushLoader singleton.
        InnerPushLoader.getInstance().load(param, callback);
    }

    @Override
    public void loadUniversalVideo(@Nullable DPWidgetUniversalParams params, @Nullable Callback callback) {
        LogUtils.log(TAG, "load universal video params: " + (params != null));
        final DPWidgetUniversalParams param;
        if (params == null) {
            param = DPWidgetUniversalParams.obtain();
        } else {
            param = params;
        }
        LogUtils.log(TAG, "load universal video params: " + param.toString());
        // Universal video params are delegated unprepared to the UniversalVideoLoader singleton.
        UniversalVideoLoader.getInstance().load(param, callback);
    }

    @Override
    public void loadNativeVideo(@Nullable final DPWidgetVideoParams params,
                                @Nullable IDPNativeData.DPNativeDataListener listener) {
        LogUtils.log(TAG, "load native video params: " + (params != null));
        final DPWidgetVideoParams param;
        if (params == null) {
            param = DPWidgetVideoParams.obtain();
        } else {
            param = params;
        }
        LogUtils.log(TAG, "load native video params: " + param.toString());
        // Native video params are not prepared, while loadNativeNews below prepares its params
        // before calling the same manager.
        NativeDataManager.getInstance().load(param, listener);
    }

    @Override
    public void enterVideoDetail(@Nullable final DPWidgetVideoParams params, long videoId, String adId) {
        LogUtils.log(TAG, "enter video detail params: " + (params != null));
        final DPWidgetVideoParams param;
        if (params == null) {
            param = DPWidgetVideoParams.obtain();
        } else {
            param = params;
        }
        LogUtils.log(TAG, "enter video detail params: " + param.toString());
        // Opens the detail view for one video by id; adId is passed through as given, and the
        // params supply the display settings.
        NativeDataManager.getInstance().enterDetail(param, videoId, adId);
    }

    @Override
    public void loadNativeNews(@Nullable final DPWidgetNewsParams params,
                               @Nullable IDPNativeData.DPNativeDataListener listener) {
        LogUtils.log(TAG, "load native news params: " + (params != null));
        final DPWidgetNewsParams param;
        if (params == null) {
            param = DPWidgetNewsParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "load native news params: " + param.toString());
        // NativeDataManager receives either video or news params through load(), so the params
        // type decides which feed it loads.
        NativeDataManager.getInstance().load(param, listener);
    }

    @Override
    public void enterNewsDetail(@Nullable final DPWidgetNewsParams params, long newsId, String adId) {
        LogUtils.log(TAG, "enter news detail params: " + (params != null));
        final DPWidgetNewsParams param;
        if (params == null) {
            param = DPWidgetNewsParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "enter news detail params: " + param.toString());
        // News detail entry prepares its params, whereas enterVideoDetail does not.
        NativeDataManager.getInstance().enterDetail(param, newsId, adId);
    }

    @Override
    public void loadNativeCpsProducts(@NonNull JSONObject query, @NonNull IDPNativeCpsDataListener listener) {
        // Both arguments are forwarded unchanged; no defaulting or logging happens for the product
        // query.
        NativeDataManager.getInstance().loadCpsProducts(query, listener);
    }

    @Override
    public void enterCpsProductPage(@NonNull JSONObject product, @Nullable IEnterListener listener) {
        // The listener may be null and is forwarded as is to the manager.
        NativeDataManager.getInstance().enterCpsProductPage(product, listener);
    }

    @Override
    public void uploadLog(String channel, String tag, JSONObject json) {
        // json must not be null, since toString() is called on it to build the log line before the
        // upload is attempted.
        LogUtils.log(TAG, "uploadLog: " + channel + ", event = " + tag + ", json = " + json.toString());
        // Channel and tag are forwarded as given; this overload of upload() takes the raw JSON,
        // while uploadDramaHomeLog uses the one taking a DPDramaLog.
        LogUploader.getInstance().upload(channel, tag, json);
    }

    @Override
    public void notifyUserInfo(@NonNull DPUser user) {
        // The check runs even though the parameter is marked non-null, so a null user is logged
        // and ignored instead of causing a crash.
        if (user == null) {
            LogUtils.log(TAG, "notifyUserInfo: user is null");
            return;
        }
        LogUtils.log(TAG, "notifyUserInfo: " + user.toString());
        // A user id of zero or below is treated as no user: nothing is stored and no listener is
        // notified.
        if (user.getUserId() <= 0) {
            LogUtils.log(TAG, "notifyUserInfo: user id <= 0");
            return;
        }
        // The user is stored in the shared static field before the service is told, so
        // UserInfoService sees the new user when notifyUserChanged runs.
        DevInfo.sLuckUser = user;
        // The service is looked up on every call, and the result is not checked for null before
        // use.
        ServiceManager.getInstance()
                .getService(UserInfoService.class)
                .notifyUserChanged();
    }

    @Override
    public void enterRoomWithDraw() {
        // Entering the room is delegated entirely to the registered RoomService.
        ServiceManager.getInstance().getService(RoomService.class).enterRoomWithDraw();
    }

    @Override
    public String getApiParams() {
        // The no-argument form is the same as calling getApiParams with DPApiScene.WINDOW.
        return getApiParams(DPApiScene.WINDOW);
    }

    @Override
    public String getApiParams(DPApiScene scene) {
        // The scene is passed through unchecked, and the provider builds the returned string.
        return ApiParamsProvider.getInstance().getApiParams(scene);
    }

    @Override
    public void enterByApi(DPWidgetNewsParams params, String key, IEnterListener listener) {
        LogUtils.log(TAG, "enter api params: " + (params != null));
        final DPWidgetNewsParams param;
        if (params == null) {
            param = DPWidgetNewsParams.obtain();
        } else {
            param = params;
        }
        ParamsHelper.prepare(param);
        LogUtils.log(TAG, "enter api detail params: " + param.toString());
        // key and listener go to NewsApiEntry unchanged; only the params are defaulted and
        // prepared here.
        NewsApiEntry.getInstance().enter(param, key, listener);
    }

    @Override
    public void requestAllDramaByRecommend(int limit, int counts,
                                           DramaCallback callback) {
        // A null callback returns before any request is sent, so no network call is made when no
        // result can be delivered.
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // Compared with requestAllDrama, this call passes the fixed constant 2 where that method
        // passes 0 or 1 from isAsc.
        DramaApi.requestDramaList("specific", 1, null, limit, counts, 2,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        // The response data is cast to a raw List; elements are passed to the
                        // caller without conversion.
                        List dramaList = (List) response.getData();
                        // Unlike the other drama queries, the extras map is built here by hand and
                        // holds only the "total" entry from the response.
                        Map<String, Object> map = new HashMap<>();
                        map.put("total", response.getTotal());
                        if (callback != null) {
                            callback.onSuccess(dramaList, map);
                        }
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

    @Override
    public void requestAllDrama(int limit, int counts, boolean isAsc, DramaCallback
            callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // isAsc true sends 0 and false sends 1 in the same argument slot that the recommend
        // variant fills with 2.
        DramaApi.requestDramaList("specific", 1, null, limit, counts, isAsc ? 0 : 1,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        List dramaList = (List) response.getData();
                        // DramaApi.extractExtra builds the extras map, so its keys match those of
                        // the other drama queries.
                        Map<String, Object> map = DramaApi.extractExtra(response);
                        if (callback != null) {
                            callback.onSuccess(dramaList, map);
                        }
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
    }

    @Override
    public void requestDrama(List<Long> selectedDrama, DramaCallback callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // Builds the comma-separated id string by prefixing every id with a comma and then
        // dropping the first character. For ids 12 and 34 the builder holds ",12,34", and after
        // the deletion it holds "12,34".
        StringBuilder ids = new StringBuilder();
        // A null or empty list leaves the builder empty, so the request is sent with an empty id
        // string.
        if (selectedDrama != null && !selectedDrama.isEmpty()) {
            for (Long drama : selectedDrama) {
                ids.append(",").append(drama);
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(0);
            }
        }
        // This is the only drama list call that passes explicit ids; limit, counts and the final
        // constant are all sent as 0.
        DramaApi.requestDramaList("specific", 0, ids.toString(), 0, 0, 0,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        List dramaList = (List) response.getData();
                        Map<String, Object> map = DramaApi.extractExtra(response);
                        // The outer null check is the only guard here, so the callback is used
                        // directly inside the network callbacks.
                        callback.onSuccess(dramaList, map);
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void loadUserProfile(Callback callback) {
        // No null check on the callback here; a new request object is built and executed on every
        // call.
        new UserProfileRequest(callback).execute();
    }

    @Override
    public void requestDramaByCategory(String category, int limit, int counts,
                                       DramaCallback callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // The category string is passed to DramaApi unchecked; paging uses the caller's limit and
        // counts as given.
        DramaApi.requestDramaByCategory("specific", category, limit, counts,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        List dramaList = (List) response.getData();
                        Map<String, Object> map = DramaApi.extractExtra(response);
                        callback.onSuccess(dramaList, map);
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void requestDramaByHot(int limit, int counts, DramaCallback callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        List<Object> topSkitIds = new ArrayList<>();
        // Both the SDK config and its internal settings can be absent, in which case the request
        // goes out with an empty id list and the caller's counts.
        if (DPSdkImpl.sConfig != null && DPSdkImpl.sConfig.getInternalSettings() != null) {
            Map config = DPSdkImpl.sConfig.getInternalSettings();
            // The settings value under this key is cast to a raw List and all of its elements are
            // copied.
            if (config.containsKey("noun_top_skit_ids")) {
                topSkitIds.addAll((List) config.get("noun_top_skit_ids"));
                // A non-empty configured list replaces the caller's counts with its size. For
                // example, with three configured ids and counts 20, the request asks for 3. An
                // empty list leaves counts unchanged.
                if (topSkitIds.size() > 0) {
                    counts = topSkitIds.size();
                }
            }
        }
        // The id list, possibly empty, is sent with the fixed "hot_skits" value and the constant
        // 2.
        DramaApi.requestDramaByHot("specific", "hot_skits", topSkitIds, limit, counts, 2,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        List dramaList = (List) response.getData();
                        Map<String, Object> map = DramaApi.extractExtra(response);
                        callback.onSuccess(dramaList, map);
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void requestDramaCategoryList(DramaCategoryCallback callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // Category loading takes no paging arguments; the response wraps a plain list of strings.
        DramaApi.requestCategoryList(new com.alralin.nounsdk.proguard.network.Callback<ApiResponse<List<String>>>() {
            @Override
            public void onSuccess(ApiResponse<List<String>> response) {
                // The data list is passed on exactly as the response holds it, with no null or
                // empty check.
                List<String> categoryList = response.getData();
                callback.onSuccess(categoryList);
            }

            @Override
            public void onError(int code, String message, @Nullable ApiResponse<List<String>> data) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void searchDrama(String query, boolean isPreciseQuery, int limit, int counts, DramaCallback callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // isPreciseQuery and the query text are forwarded unchanged; this method adds only the
        // callback guard and the response mapping.
        DramaApi.searchDrama("specific", query, isPreciseQuery, limit, counts,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        List dramaList = (List) response.getData();
                        Map<String, Object> map = DramaApi.extractExtra(response);
                        callback.onSuccess(dramaList, map);
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void getDramaHistory(int limit, int counts, DramaCallback callback) {
        if (callback == null) {
            LogUtils.log(TAG, "callback is null");
            return;
        }
        // History comes from the server through DramaApi, not from DramaHistoryStore, which this
        // class only clears.
        DramaApi.requestDramaHistory("specific", limit, counts,
                new com.alralin.nounsdk.proguard.network.Callback<DramaTabFragmentConfig>() {
                    @Override
                    public void onSuccess(DramaTabFragmentConfig response) {
                        List dramaList = (List) response.getData();
                        Map<String, Object> map = DramaApi.extractExtra(response);
                        callback.onSuccess(dramaList, map);
                    }

                    @Override
                    public void onError(int code, String message, @Nullable DramaTabFragmentConfig data) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void loadDramaCard(DPWidgetDramaCardParams params, int type, Callback callback) {
        LogUtils.log(TAG, "load drama card params: " + (params != null));
        // The default params are built before the callback check, so a null callback discards them
        // without starting a load.
        final DPWidgetDramaCardParams param;
        if (params == null) {
            param = DPWidgetDramaCardParams.obtain();
        } else {
            param = params;
        }
        if (callback == null) {
            // This guard logs at warning level, while the drama query guards above use the plain
            // log call.
            LogUtils.warn(TAG, "callback is null");
            return;
        }
        // A new loader is built for each call, so concurrent card loads do not share state through
        // this method.
        DramaCardLoader loader = new DramaCardLoader(param);
        // The type value is passed to the loader unchecked and decides what kind of card it loads.
        loader.load(type, callback);
    }

    @Override
    public void uploadDramaHomeLog(@NonNull DPDramaLog dramaLog) {
        // getEvent and getDrama are called on the log object directly, so dramaLog must not be
        // null.
        LogUtils.log(TAG, "uploadDramaLog: hotsoon_video, event = " + dramaLog.getEvent()
                + ", drama = " + dramaLog.getDrama());
        // Drama home logs always go out on this fixed channel string, whatever event they carry.
        LogUploader.getInstance().upload("hotsoon_video", dramaLog);
    }

    @Override
    public void clearDramaHistory(DramaCallback callback) {
        // No null check on the callback here, unlike the other drama queries.
        DramaApi.clearDramaHistory(new com.alralin.nounsdk.proguard.network.Callback<ClearHistoryResponse>() {
            @Override
            public void onSuccess(ClearHistoryResponse data) {
                // The local history store is cleared only after the server confirms success, so a
                // failed request leaves local history as it was.
                DramaHistoryStore.getInstance().clear();
                // Success carries no data: both the list and the extras map are null.
                callback.onSuccess(null, null);
            }

            @Override
            public void onError(int code, String message, @Nullable ClearHistoryResponse data) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final DPWidgetFactoryProxy INSTANCE = new DPWidgetFactoryProxy();
    }
}
