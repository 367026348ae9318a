/*
 * Common base of the widget params that gives each subclass a reflective toString.
 */
package com.bytedance.sdk.dp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Base of every widget's params. toString lists the public fields of the concrete params. */
public class DPWidgetParam {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        // getFields returns public fields only, inherited ones included, and static fields are
        // skipped. A new DPWidgetGridParams prints as "DPWidgetGridParams{mCardStyle=1, }".
        for (Field f : getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                sb.append(f.getName()).append('=').append(f.get(this)).append(", ");
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?, ");
            }
        }
        return sb.append('}').toString();
    }
}
