package com.alralin.nounsdk.proguard.event;

/** Receives the {@link ModelEvent}s posted on the bus. */
public interface ModelListener {
    void onEvent(ModelEvent e);
}
