// Stand-in for the video engine SDK (a renderer): lets the project's code run. There is no decoder
// here: the media length comes with the source (setDirectURL(url, durationMs)), and play() advances
// a clock on the main-thread Handler, buffering ahead of the play head, and reports play state,
// progress, buffer percent and completion to the listener.
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.ttvideoengine.utils.TTVideoEngineLog;

/**
 * Nothing is fetched or decoded here: play() only checks that the URL starts with http or file and
 * that a positive length came with setDirectURL, and the Context given to the constructor goes
 * unused, while the real engine loads and renders the stream itself, so the progress and buffer
 * figures reported here come only from the clock.
 */
public class TTVideoEngine {

    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    /** Clock step of the stand-in; the buffer grows four steps per step played. */
    static final int TICK_MS = 250;

    public interface VideoEngineListener {
        void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);

        void onBufferingUpdate(TTVideoEngine engine, int percent);

        void onProgress(TTVideoEngine engine, int positionMs);

        void onCompletion(TTVideoEngine engine);

        void onError(TTVideoEngine engine, int code, String msg);
    }

    private static boolean sHttpDnsFirst;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::step;
    private VideoEngineListener listener;
    private String url;
    private int duration;
    private int position;
    private int buffered;
    private int bufferPercent = -1;
    private int state = PLAYBACK_STATE_STOPPED;

    public TTVideoEngine(Context context, int type) {
        TTVideoEngineLog.d("TTVideoEngine", "new engine, type " + type);
    }

    public static void setHTTPDNSFirst(boolean first) {
        sHttpDnsFirst = first;
    }

    public static boolean isHTTPDNSFirst() {
        return sHttpDnsFirst;
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    /** A new source stops the current one and starts from 0. */
    public void setDirectURL(String url, long durationMs) {
        stop();
        this.url = url;
        this.duration = (int) Math.max(0, durationMs);
        this.buffered = 0;
        this.bufferPercent = -1;
    }

    public void play() {
        if (state == PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (url == null || !(url.startsWith("http") || url.startsWith("file")) || duration <= 0) {
            setState(PLAYBACK_STATE_ERROR);
            if (listener != null) {
                listener.onError(this, -1, "bad source: " + url + " (" + duration + " ms)");
            }
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        setState(PLAYBACK_STATE_PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state != PLAYBACK_STATE_PLAYING) {
            return;
        }
        handler.removeCallbacks(tick);
        setState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        position = 0;
        if (state != PLAYBACK_STATE_STOPPED) {
            setState(PLAYBACK_STATE_STOPPED);
        }
    }

    public void release() {
        stop();
        listener = null;
    }

    public int getCurrentPlaybackTime() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlaybackState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, newState);
        }
    }

    private void step() {
        position = Math.min(duration, position + TICK_MS);
        buffered = Math.min(duration, Math.max(buffered, position) + 4 * TICK_MS);
        int percent = (int) (100L * buffered / duration);
        VideoEngineListener currentListener = listener;
        if (percent != bufferPercent) {
            bufferPercent = percent;
            if (currentListener != null) {
                currentListener.onBufferingUpdate(this, percent);
            }
        }
        if (currentListener != null) {
            currentListener.onProgress(this, position);
        }
        if (state != PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (position >= duration) {
            state = PLAYBACK_STATE_STOPPED;
            if (currentListener != null) {
                currentListener.onPlaybackStateChanged(this, state);
                currentListener.onCompletion(this);
            }
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }
}
