// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). The rooms of a session,
// kept in memory for the run (see org.matrix.androidsdk.MXSession).
package org.matrix.androidsdk.data.store;

import android.content.Context;

import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.HashMap;
import java.util.Map;

public class MXMemoryStore {
    private final Map<String, Room> rooms = new HashMap<>();

    public MXMemoryStore(Credentials credentials, Context context) {
    }

    public synchronized Room getRoom(String roomId) {
        return rooms.get(roomId);
    }

    public synchronized void storeRoom(Room room) {
        rooms.put(room.getRoomId(), room);
    }
}
