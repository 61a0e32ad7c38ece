// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). A room of a session (see
// org.matrix.androidsdk.MXSession): what is sent to it joins its timeline and is echoed to the
// session's listeners.
package org.matrix.androidsdk.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.model.Event;

public class Room {
    private final MXDataHandler dataHandler;
    private final String roomId;
    private final RoomState state;
    private final EventTimeline timeline;

    public Room(MXDataHandler dataHandler, String roomId) {
        this.dataHandler = dataHandler;
        this.roomId = roomId;
        this.state = new RoomState(roomId);
        this.timeline = new EventTimeline(state);
    }

    public String getRoomId() {
        return roomId;
    }

    public EventTimeline getTimeline() {
        return timeline;
    }

    /**
     * Sends an event: it joins the timeline under a new id, keeping the id it was sent with as
     * its transaction id, and comes back to the listeners as a live event.
     */
    public void sendEvent(Event event, ApiCallback<Void> callback) {
        Event echo = new Event();
        echo.type = event.type;
        echo.sender = event.sender;
        echo.roomId = roomId;
        echo.contentJson = event.contentJson;
        echo.originServerTs = System.currentTimeMillis();
        echo.unsigned.transaction_id = event.eventId;
        timeline.append(echo);
        callback.onSuccess(null);
        dispatch(echo);
    }

    /** Tells the room whether the session's user is typing. */
    public void sendTypingNotification(boolean isTyping, int timeout, ApiCallback<Void> callback) {
        JsonArray userIds = new JsonArray();
        if (isTyping) {
            userIds.add(dataHandler.getCredentials().userId);
        }
        Event event = new Event();
        event.type = "m.typing";
        event.roomId = roomId;
        event.contentJson = new JsonObject();
        event.getContentAsJsonObject().add("user_ids", userIds);
        callback.onSuccess(null);
        dispatch(event);
    }

    private void dispatch(Event event) {
        for (MXEventListener listener : dataHandler.getListeners()) {
            listener.onLiveEvent(event, state);
        }
    }
}
