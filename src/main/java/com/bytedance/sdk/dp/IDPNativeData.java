package com.bytedance.sdk.dp;

import java.util.List;

/** One item of native content (video or news) for the host's own layout. */
public interface IDPNativeData {
    long getGroupId();

    String getTitle();

    String getCoverImage();

    interface DPNativeDataListener {
        void onDPSuccess(List<IDPNativeData> list);

        void onDPError(int code, String msg);
    }
}
