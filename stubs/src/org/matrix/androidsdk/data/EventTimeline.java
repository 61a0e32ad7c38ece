// Stand-in for the legacy Matrix Android SDK (chat; only on JitPack, not served by any registry). The events of a room, oldest
// first, kept for the run; paginating back hands them to the timeline's listeners.
package org.matrix.androidsdk.data;

import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventTimeline {
    public enum Direction {
        BACKWARDS
    }

    public interface EventTimelineListener {
        void onEvent(Event event, Direction direction, RoomState roomState);
    }

    private final RoomState state;
    private final List<Event> events = new ArrayList<>();
    private final List<EventTimelineListener> listeners = new CopyOnWriteArrayList<>();

    EventTimeline(RoomState state) {
        this.state = state;
    }

    synchronized void append(Event event) {
        event.eventId = "$" + state.roomId + "." + (events.size() + 1);
        events.add(event);
    }

    public void addEventTimelineListener(EventTimelineListener listener) {
        listeners.add(listener);
    }

    /** Hands the room's events, newest first, to the listeners, then the count to the callback. */
    public void backPaginate(ApiCallback<Integer> callback) {
        List<Event> history;
        synchronized (this) {
            history = new ArrayList<>(events);
        }
        for (int i = history.size() - 1; i >= 0; i--) {
            for (EventTimelineListener listener : listeners) {
                listener.onEvent(history.get(i), Direction.BACKWARDS, state);
            }
        }
        callback.onSuccess(history.size());
    }
}
