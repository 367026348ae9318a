/*
 * A plain mutable holder with no logic: each of the four fields is written by its setter and read
 * back unchanged by its getter. Fields that were never set read as null (the reward list and the
 * wallet data) or 0 (the task count and the interval).
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward;

import java.util.List;

/** What a timer red-packet claim returned: rewards, tasks left, next interval (s), wallet. */
public class RedPacketResult {
    /**
     * setRewards keeps the caller's list reference, so later changes to that list show through
     * getRewards.
     */
    private List<Reward> rewards;
    private int residualTaskCount;
    private int interval;
    private CurrentRewardData currentRewardData;

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public int getResidualTaskCount() {
        return residualTaskCount;
    }

    public void setResidualTaskCount(int residualTaskCount) {
        this.residualTaskCount = residualTaskCount;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public CurrentRewardData getCurrentRewardData() {
        return currentRewardData;
    }

    public void setCurrentRewardData(CurrentRewardData currentRewardData) {
        this.currentRewardData = currentRewardData;
    }
}
