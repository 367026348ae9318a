/*
 * Hosts the draw feed widget in a container built in code rather than from a layout.
 */
package com.alralin.nounsdk.proguard.room;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidget;

/** The room page: the draw feed widget filling the screen. */
public class DrawRoomActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a view id to place the widget, and a container made in
        // code has none until one is given.
        container.setId(View.generateViewId());
        setContentView(container);
        // When DPSdk.factory() returns null there is no widget to show, so the page closes at
        // once.
        if (DPSdk.factory() == null) {
            finish();
            return;
        }
        IDPWidget widget = DPSdk.factory().createDraw(null);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), widget.getFragment()).commit();
    }
}
