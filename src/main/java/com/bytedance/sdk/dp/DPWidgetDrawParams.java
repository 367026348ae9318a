/*
 * Params for the draw feed widget, set through setters that each return this so the calls chain.
 * Ints start at 0 and flags at false; mTopDramaId is the one field with another default.
 */
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams extends DPWidgetParam {
    /**
     * ParamsValidator rejects a negative value here or in mDramaFree, so the feed is built only
     * when both are 0 or more.
     */
    public int mAdOffset;
    public int mDrawContentType;
    public int mDrawChannelType;
    public boolean mIsHideChannelName;
    public boolean mIsHideDramaInfo;
    public boolean mIsHideDramaEnter;
    public boolean mIsHideFollow;
    public boolean mIsHideClose;
    /**
     * Null unless hideClose passes a listener.
     */
    public View.OnClickListener mCloseListener;
    public int mDramaFree;
    /** Drama shown first; -1 for none. */
    public long mTopDramaId = -1;
    /**
     * Both stay null until dramaDetailConfig or listener sets them.
     */
    public DPDramaDetailConfig mDetailConfig;
    public IDPDrawListener mListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int offset) {
        mAdOffset = offset;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        mDrawContentType = type;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        mDrawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        mIsHideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams hideDramaInfo(boolean hide) {
        mIsHideDramaInfo = hide;
        return this;
    }

    public DPWidgetDrawParams hideDramaEnter(boolean hide) {
        mIsHideDramaEnter = hide;
        return this;
    }

    public DPWidgetDrawParams dramaFree(int free) {
        mDramaFree = free;
        return this;
    }

    public DPWidgetDrawParams topDramaId(long id) {
        mTopDramaId = id;
        return this;
    }

    public DPWidgetDrawParams dramaDetailConfig(DPDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }

    /**
     * Sets the flag and the listener together, so calling it for the flag alone also replaces the
     * listener.
     */
    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener closeListener) {
        mIsHideClose = hide;
        mCloseListener = closeListener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }
}
