/*
 * Gender labels, each with a fixed int code that getGender returns.
 */
package com.bytedance.sdk.dp;

/** Gender label of the user. */
public enum DPUserGender {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final int mGender;

    DPUserGender(int gender) {
        mGender = gender;
    }

    public int getGender() {
        return mGender;
    }
}
