package com.bytedance.sdk.dp;

/** Age range label of the user. */
public enum DPUserAge {
    UNKNOWN(0), AGE_18_MINUS(1), AGE_18_23(2), AGE_24_30(3), AGE_31_40(4), AGE_41_50(5), AGE_50_PLUS(6);

    private final int mAge;

    DPUserAge(int age) {
        mAge = age;
    }

    public int getAge() {
        return mAge;
    }
}
