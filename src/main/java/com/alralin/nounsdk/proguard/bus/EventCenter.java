package com.alralin.nounsdk.proguard.bus;

/** The one event bus under this package's name. */
public final class EventCenter {
    private EventCenter() {
    }

    public static com.alralin.nounsdk.proguard.event.EventCenter getBus() {
        return com.alralin.nounsdk.proguard.event.EventCenter.getInstance();
    }
}
