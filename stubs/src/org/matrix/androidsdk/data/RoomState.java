// Stand-in for the legacy Matrix Android SDK (see MXSession): the state of a room.
package org.matrix.androidsdk.data;

public class RoomState {
    public final String roomId;

    public RoomState(String roomId) {
        this.roomId = roomId;
    }
}
