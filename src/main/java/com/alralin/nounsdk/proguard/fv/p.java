package com.alralin.nounsdk.proguard.fv;

/** Memory-cache policies of an image request: don't read from / don't write to the memory cache. */
public enum p {
    NO_CACHE,
    NO_STORE
}
