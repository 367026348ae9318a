package com.bytedance.ug.sdk.luckycat.api.callback;

/** The user's wallet after a query or a reward: gold coins, cash in fen (1/100 yuan), level. */
public class CurrentRewardData {
    private final int gold;
    private final int rmb;
    private final UserLevel userLevel;

    public CurrentRewardData(int gold, int rmb, UserLevel userLevel) {
        this.gold = gold;
        this.rmb = rmb;
        this.userLevel = userLevel;
    }

    public int getGold() {
        return gold;
    }

    public int getRmb() {
        return rmb;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    @Override
    public String toString() {
        return "CurrentRewardData{gold=" + gold + ", rmb=" + rmb + ", userLevel=" + userLevel + "}";
    }
}
