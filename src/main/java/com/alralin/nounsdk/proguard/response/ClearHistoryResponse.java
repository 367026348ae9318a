package com.alralin.nounsdk.proguard.response;

import com.alralin.nounsdk.proguard.model.Response;

/** Answer of the clear-history call. */
public class ClearHistoryResponse extends Response {
}
