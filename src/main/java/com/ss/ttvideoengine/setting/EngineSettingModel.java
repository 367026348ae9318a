/*
 * Holds process-wide video engine settings as public static fields, seeded with defaults and
 * overwritten whenever a settings JSON update arrives. The singleton's constructor registers the
 * update listener, but only when InfoWrapper.isCommonSDKExist() is true; otherwise the defaults
 * never change. Each non-empty update re-reads every field and then pushes the retry and DNS
 * choices into TTHTTPNetwork and TTVideoEngine.
 */
package com.ss.ttvideoengine.setting;

import com.alralin.nounsdk.proguard.settings.SettingsManager;
import com.alralin.nounsdk.proguard.settings.SettingsUpdateListener;
import com.ss.ttvideoengine.InfoWrapper;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTHTTPNetwork;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class EngineSettingModel {

    /**
     * Created lazily by getInstance; creating it is what registers the settings listener.
     */
    private static EngineSettingModel mInstance = null;

    /**
     * <p>
     * 缓冲区等待数据超时中断。
     * </p>
     * <p>
     * 默认为30。
     * </p>
     */
    public static int mBufferTimeOut = 30;
    /**
     * 存储Vod的TopHost
     */
    public static JSONArray mVodTopHostArray;
    public static boolean mUseHostSelect;
    public static JSONArray mVodTopHostArrayV2;

    /**
     * -1 means not configured; these two only change when the update carries a retry config
     * object.
     */
    public static int mHttpRetryWhenFail = -1;
    public static int mMaxRetryTimeOut = -1;
    public static int mHttpDnsFirst = -1;
    public static int mEnableExpired = 1;
    public static int mByteVC1Enable = 0;
    public static int mHardwareEnable = 0;

    /**
     * 获取配置的实例对象
     */
    public static EngineSettingModel getInstance() {
        // The outer check skips locking after the first creation; the inner check stops two racing
        // threads from each constructing an instance and registering two listeners.
        if (mInstance == null) {
            synchronized (EngineSettingModel.class) {
                if (mInstance == null) {
                    mInstance = new EngineSettingModel();
                }
            }
        }
        return mInstance;
    }

    private EngineSettingModel() {
        if (InfoWrapper.isCommonSDKExist()) {
            SettingsManager.registerListener(new SettingsUpdateListener() {
                @Override
                public void onUpdated(JSONObject settings) {
                    TTVideoEngineLog.d("EngineSettingModel", settings.toString());
                    onSettingUpdated(settings);
                }
            });
        }
    }

    private void onSettingUpdated(JSONObject settings) {
        // A null or empty update is ignored, so all fields keep their previous values.
        if (settings != null && settings.length() > 0) {
            mBufferTimeOut = settings.optInt(TTVideoEngineSettingModel.KEY_BUFFER_TIMEOUT,
                                               30);

            // A missing key sets these to null or false, whereas the retry fields keep their old
            // values.
            mVodTopHostArray = settings.optJSONArray(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST);
            mVodTopHostArrayV2 = settings.optJSONArray(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST_V2);
            mUseHostSelect = settings.optBoolean(TTVideoEngineSettingModel.KEY_HOST_SETLECT_SWITCH);
            //http retry
            JSONObject retryConfig = settings.optJSONObject(TTVideoEngineSettingModel.KEY_HTTP_RETRY_WHEN_FAIL);
            if(retryConfig != null) {
                mHttpRetryWhenFail = retryConfig.optInt("is_open", -1);
                mMaxRetryTimeOut = retryConfig.optInt("time_out_sec", -1);
            }
            mHttpDnsFirst = settings.optInt(TTVideoEngineSettingModel.KEY_HTTP_DNS_FIRST, -1);
            mEnableExpired = settings.optInt(TTVideoEngineSettingModel.KEY_ENABLE_EXPIRED, 1);
            mByteVC1Enable = settings.optInt(TTVideoEngineSettingModel.KEY_BYTEVC1_ENABLE, 0);
            mHardwareEnable = settings.optInt(TTVideoEngineSettingModel.KEY_HARDWARE_ENABLE, 0);

            // If the retry object was absent, the previous retry values are pushed again
            // unchanged.
            TTHTTPNetwork.setMaxRetryTimeOut(mMaxRetryTimeOut);
            TTHTTPNetwork.isRetryWhenFail(mHttpRetryWhenFail);

            // Only the value 1 enables HTTP DNS first; both the default -1 and 0 pass false.
            TTVideoEngine.setHTTPDNSFirst(mHttpDnsFirst == 1);
        }
    }

}
