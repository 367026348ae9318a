package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import com.alralin.nounsdk.proguard.event.ModelEvent;

/** The timer task after a claim: the next viewing goal (s) and the tasks left. */
public class ModelUpdatedEvent extends ModelEvent {
    private int videoViewingDuration;
    private int residualTaskCount;

    public int getVideoViewingDuration() {
        return videoViewingDuration;
    }

    public void setVideoViewingDuration(int videoViewingDuration) {
        this.videoViewingDuration = videoViewingDuration;
    }

    public int getResidualTaskCount() {
        return residualTaskCount;
    }

    public void setResidualTaskCount(int residualTaskCount) {
        this.residualTaskCount = residualTaskCount;
    }
}
