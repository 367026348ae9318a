package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import com.alralin.nounsdk.proguard.event.ModelEvent;

/** Posted when the red-packet dialog closes; with reset set, the pendant may be claimed again. */
public class ResetEvent extends ModelEvent {
    private boolean reset;

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }
}
