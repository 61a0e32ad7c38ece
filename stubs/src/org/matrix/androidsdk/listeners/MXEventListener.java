// Stand-in for the legacy Matrix Android SDK (see MXSession): what a session reports; override
// the callbacks of interest.
package org.matrix.androidsdk.listeners;

import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.User;

public class MXEventListener {
    public void onInitialSyncComplete(String toToken) {
    }

    public void onJoinRoom(String roomId) {
    }

    public void onLeaveRoom(String roomId) {
    }

    public void onLiveEvent(Event event, RoomState roomState) {
    }

    public void onPresenceUpdate(Event event, User user) {
    }

    public void onSyncError(MatrixError matrixError) {
    }
}
