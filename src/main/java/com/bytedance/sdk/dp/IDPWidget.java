package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

/** A widget of the SDK, shown by adding its fragment. */
public interface IDPWidget {
    Fragment getFragment();
}
