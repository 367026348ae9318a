package com.alralin.nounsdk.proguard.bus;

/** Base of every event on the one in-process event bus. */
public abstract class BusEvent {
    /** Posts this event on the bus. */
    public void post() {
        com.alralin.nounsdk.proguard.event.EventCenter.getInstance().post(this);
    }
}
