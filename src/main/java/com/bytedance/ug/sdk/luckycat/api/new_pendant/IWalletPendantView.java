package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/** The pendant of the "wallet" key; the page puts it in its own slot. */
public interface IWalletPendantView extends IPendantView {
}
