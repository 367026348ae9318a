/*
 * Defines a factory that builds an SDK widget from a widget parameter of a chosen subtype.
 */
package com.alralin.nounsdk.proguard.widget;

import android.support.annotation.NonNull;

import com.bytedance.sdk.dp.DPWidgetParam;
import com.bytedance.sdk.dp.IDPWidget;

/** Create widget interface */
public interface WidgetFactory<Param extends DPWidgetParam> {
    IDPWidget createWidget(@NonNull Param param);
}
