package com.bytedance.sdk.dp;

import android.graphics.Bitmap;

import java.util.Map;

/** Settings and user data the host updates at run time. */
public interface IDPUpdate {
    void setPersonalRec(boolean personalRec);

    boolean getPersonRec();

    String getToken();

    void setAvatarAndUserName(Bitmap avatar, String name);

    void clearAvatarAndUserName();

    void setExtraFromLuckycat(Map<String, String> extra);

    boolean getLuckycatInfo();

    void setUserLabel(DPUserAge age, DPUserGender gender);
}
