// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). The data of a session (see
// MXSession): its listeners, its rooms (in the store) and its push rules.
package org.matrix.androidsdk;

import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomNotificationState;
import org.matrix.androidsdk.data.store.MXMemoryStore;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MXDataHandler {
    private final MXMemoryStore store;
    private final Credentials credentials;
    private final List<MXEventListener> listeners = new CopyOnWriteArrayList<>();
    private final BingRulesManager bingRulesManager = new BingRulesManager();

    public MXDataHandler(MXMemoryStore store, Credentials credentials) {
        this.store = store;
        this.credentials = credentials;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void addListener(MXEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MXEventListener listener) {
        listeners.remove(listener);
    }

    public List<MXEventListener> getListeners() {
        return listeners;
    }

    /** The room with this id, joined on first use. */
    public Room getRoom(String roomId) {
        Room room = store.getRoom(roomId);
        if (room == null) {
            room = new Room(this, roomId);
            store.storeRoom(room);
            for (MXEventListener listener : listeners) {
                listener.onJoinRoom(roomId);
            }
        }
        return room;
    }

    public BingRulesManager getBingRulesManager() {
        return bingRulesManager;
    }

    /** Which messages of a room notify the user. */
    public static class BingRulesManager {
        public synchronized void updateRoomNotificationState(String roomId, RoomNotificationState state, ApiCallback<Void> callback) {
            callback.onSuccess(null);
        }
    }
}
