package com.alralin.nounsdk.proguard.event;

import com.alralin.nounsdk.proguard.bus.BusEvent;

/** A bus event that {@link ModelListener}s receive. */
public abstract class ModelEvent extends BusEvent {
}
