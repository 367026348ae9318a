package com.bytedance.sdk.dp;

import android.content.Context;

/** How the drama detail page behaves: content type, entering, free/locked episodes, listener. */
public class DPDramaDetailConfig {
    /** Opens a drama instead of the SDK's own detail page. */
    public interface EnterDelegate {
        void onEnter(Context context, DPDrama drama, int from);
    }

    /** "specific" (API callers) or "common" (the SDK's own pages). */
    public String mContentType;
    public EnterDelegate mEnterDelegate;
    /** Number of free episodes; -1 = the default. */
    public int mFreeSet = -1;
    /** Number of episodes one unlock opens; -1 = the default. */
    public int mLockSet = -1;
    public IDPDramaListener mListener;
    /** Whether the detail page moves on to the next drama after the last episode. */
    public boolean mInfiniteScrollEnabled = true;

    public static DPDramaDetailConfig obtain(String contentType) {
        DPDramaDetailConfig config = new DPDramaDetailConfig();
        config.mContentType = contentType;
        return config;
    }

    public DPDramaDetailConfig setEnterDelegate(EnterDelegate delegate) {
        mEnterDelegate = delegate;
        return this;
    }

    public DPDramaDetailConfig freeSet(int free) {
        mFreeSet = free;
        return this;
    }

    public DPDramaDetailConfig lockSet(int lock) {
        mLockSet = lock;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        mListener = listener;
        return this;
    }
}
