package com.bytedance.sdk.dp.core.business.base.a;

/** View side of the page framework: a page that a presenter of type {@link a} talks to. */
public interface b {
}
