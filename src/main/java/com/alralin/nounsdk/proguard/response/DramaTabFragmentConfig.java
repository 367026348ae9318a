package com.alralin.nounsdk.proguard.response;

/** The drama page answer of the public drama queries (same shape as DramaResponse). */
public class DramaTabFragmentConfig extends DramaResponse {
}
