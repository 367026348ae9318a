package com.alralin.nounsdk.proguard.adevent;

import com.alralin.nounsdk.proguard.event.ModelEvent;

/** Whether enough of the playing video is buffered to preload an ad now. */
public class AdPreloadEvent extends ModelEvent {
    private final boolean ready;

    public AdPreloadEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
