/*
 * Base class with empty callbacks for draw feed playback, so a host subclass overrides only the
 * events it needs. Each event carries a map of details.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

/** Playback events of the draw feed; override what you need. */
public class IDPDrawListener {
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    /**
     * Reports buffering as a percent together with the current and total durations.
     */
    public void onDPVideoBufferChange(int bufferedPercent, long currentDuration, long totalDuration,
                                      Map<String, Object> map) {
    }
}
