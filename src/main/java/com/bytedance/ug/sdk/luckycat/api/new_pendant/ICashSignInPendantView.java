package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/** The pendant of the "cash_sign_in" key; the page puts it in its own slot. */
public interface ICashSignInPendantView extends IPendantView {
}
