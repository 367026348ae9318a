package com.bytedance.sdk.dp;

/** A short drama as the SDK hands it to its callers. */
public class DPDrama {
    public long id;
    public String title;
    /** 0 = finished, 1 = still being updated. */
    public int status;
    /** Number of episodes. */
    public int total;
    public String coverImage;
    /** The drama's category. */
    public String type;
    /** The episode the user watched last (history), else 0. */
    public int index;

    @Override
    public String toString() {
        return "DPDrama{id=" + id + ", title=" + title + ", status=" + status + ", total=" + total
                + ", type=" + type + ", index=" + index + "}";
    }
}
