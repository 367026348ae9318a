/*
 * Holds only string constants that name video-engine entries in the settings JSON, and its private
 * constructor keeps it from being instantiated. The engine settings test feeds keys such as
 * vod_buffer_timeout, vod_top_host, vod_http_retry_when_fail and vod_http_dns_first under
 * sdk_settings.
 */
package com.ss.ttvideoengine.setting;

/** Keys of the video engine's entries in the SDK's remote settings (see EngineSettingModel). */
public final class TTVideoEngineSettingModel {
    public static final String KEY_BUFFER_TIMEOUT = "vod_buffer_timeout";
    public static final String KEY_VOD_TOP_HOST = "vod_top_host";
    public static final String KEY_VOD_TOP_HOST_V2 = "vod_top_host_v2";
    public static final String KEY_HOST_SETLECT_SWITCH = "vod_host_select_switch";
    public static final String KEY_HTTP_RETRY_WHEN_FAIL = "vod_http_retry_when_fail";
    public static final String KEY_HTTP_DNS_FIRST = "vod_http_dns_first";
    public static final String KEY_ENABLE_EXPIRED = "vod_enable_expired";
    public static final String KEY_BYTEVC1_ENABLE = "vod_bytevc1_enable";
    public static final String KEY_HARDWARE_ENABLE = "vod_hardware_enable";

    private TTVideoEngineSettingModel() {
    }
}
