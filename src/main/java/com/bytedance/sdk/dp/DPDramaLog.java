/*
 * A mutable holder for one drama log event of the kind uploadDramaHomeLog takes. obtain fixes the
 * event, and the drama and duration are set afterwards.
 */
package com.bytedance.sdk.dp;

/** One drama log event; the SDK turns it into an analytics event. */
public class DPDramaLog {
    public enum DramaEvent {
        ENTER_CATEGORY, APP_ACTIVATE, STAY_CATEGORY, CLIENT_SHOW
    }

    private DramaEvent mEvent;
    private DPDrama mDrama;
    /**
     * Stays 0, and mDrama stays null, unless their setters are called.
     */
    private long mDuration;

    public static DPDramaLog obtain(DramaEvent event) {
        DPDramaLog log = new DPDramaLog();
        log.mEvent = event;
        return log;
    }

    public DramaEvent getEvent() {
        return mEvent;
    }

    public void setEvent(DramaEvent event) {
        mEvent = event;
    }

    public DPDrama getDrama() {
        return mDrama;
    }

    public void setDrama(DPDrama drama) {
        mDrama = drama;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
