package com.alralin.nounsdk.proguard.room;

/** Opens the room page that shows the draw feed. */
public interface RoomService {
    void enterRoomWithDraw();
}
