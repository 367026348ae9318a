package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/** The timer pendant: counts watching time while videos play. */
public interface ITimerPendantView extends IPendantView {
    /** Starts the countdown; false when it cannot start (no model, no tasks left, running). */
    boolean start();

    void pause();

    void resume();
}
