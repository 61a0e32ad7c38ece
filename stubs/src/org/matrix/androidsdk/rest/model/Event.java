// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). One event of a room's timeline.
package org.matrix.androidsdk.rest.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.message.Message;

import java.util.UUID;

public class Event {
    public String type;
    public String eventId;
    public String roomId;
    public String sender;
    public long originServerTs;
    public JsonElement contentJson;
    public UnsignedData unsigned = new UnsignedData();

    public Event() {
    }

    /** A message to send; its id is a local one until the room gives it its own. */
    public Event(Message message, String sender, String roomId) {
        this.type = "m.room.message";
        this.eventId = roomId + "-" + UUID.randomUUID();
        this.roomId = roomId;
        this.sender = sender;
        this.originServerTs = System.currentTimeMillis();
        this.contentJson = new Gson().toJsonTree(message);
    }

    public JsonObject getContentAsJsonObject() {
        return contentJson.getAsJsonObject();
    }

    @Override
    public String toString() {
        return type + " " + eventId + " from " + sender + ": " + contentJson;
    }

    public static class UnsignedData {
        public String transaction_id;
    }
}
