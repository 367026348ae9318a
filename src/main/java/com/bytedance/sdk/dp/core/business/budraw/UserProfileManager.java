/*
 * One process-wide instance holds an avatar bitmap and a user name. Setting and clearing write
 * both under the instance lock, and each getter takes that lock too, but reading the pair takes
 * two separate calls.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.graphics.Bitmap;

/** The avatar and name the host set for the user profile pages. */
public final class UserProfileManager {
    private static final UserProfileManager INSTANCE = new UserProfileManager();

    private Bitmap mAvatar;
    private String mUserName;

    public static UserProfileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAvatarAndUserName(Bitmap avatar, String name) {
        mAvatar = avatar;
        mUserName = name;
    }

    public synchronized void clearAvatarAndUserName() {
        mAvatar = null;
        mUserName = null;
    }

    public synchronized Bitmap getAvatar() {
        return mAvatar;
    }

    public synchronized String getUserName() {
        return mUserName;
    }
}
