package com.bytedance.sdk.dp;

import com.alralin.nounsdk.proguard.update.DPUpdateImpl;

/** Static entry to the SDK's run-time updates. */
public final class DPUpdate {
    private DPUpdate() {
    }

    public static void setPersonalRec(boolean personalRec) {
        DPUpdateImpl.getInstance().setPersonalRec(personalRec);
    }
}
