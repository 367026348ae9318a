/*
 * Implements RoomService by launching DrawRoomActivity.
 */
package com.alralin.nounsdk.proguard.room;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.dp.utils.ContextHolder;

/** Starts {@link DrawRoomActivity} from the application context. */
public class RoomServiceImpl implements RoomService {
    @Override
    public void enterRoomWithDraw() {
        Context context = ContextHolder.getContext();
        // The flag lets the start work even when the held context is not an Activity, which
        // Android requires for such starts.
        context.startActivity(new Intent(context, DrawRoomActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
