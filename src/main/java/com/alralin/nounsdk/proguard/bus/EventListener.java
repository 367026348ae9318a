package com.alralin.nounsdk.proguard.bus;

/** Receives every event posted on the bus. */
public interface EventListener {
    void onEvent(BusEvent event);
}
