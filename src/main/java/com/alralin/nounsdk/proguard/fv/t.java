package com.alralin.nounsdk.proguard.fv;

import android.content.Context;

import com.alralin.nounsdk.proguard.image.ImageLoader;

/** The image loader under its short names: {@code t.a(context).a(url)} starts a request. */
public class t {
    private final Context context;

    private t(Context context) {
        this.context = context;
    }

    public static t a(Context context) {
        return new t(context);
    }

    public ImageLoader.Request a(String url) {
        return ImageLoader.with(context).load(url);
    }
}
