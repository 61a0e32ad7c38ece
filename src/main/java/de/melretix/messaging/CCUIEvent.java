package de.melretix.messaging;

import de.melretix.core.eventbus.events.CCBaseEvent;

/**
 * <p>
 * Event to change UI elements.
 *
 */
public class CCUIEvent extends CCBaseEvent {

    /**
     * Read by subscribers through getEventType(); nothing in this class assigns it, so it stays
     * null unless set from outside.
     */
    private UI_EVENT_TYPE eventType;

    /**
     * Get the event type
     * @return The event type to interpret on subscriber side.
     */
    public UI_EVENT_TYPE getEventType() {
        return eventType;
    }

    /**
     * Types of UI events.
     */
    public enum UI_EVENT_TYPE {
        /**
         * Stop UI updates
         */
        STOP_UI_UPDATES(0),
        /**
         * Start UI updates
         */
        START_UI_UPDATES(1),
        /**
         * Show spinning wheel
         */
        SHOW_SPINNING_WHEEL(2),
        /**
         * Hide spinning wheel
         */
        HIDE_SPINNING_WHEEL(3),
        /**
         * Drawer opened
         */
        DRAWER_OPENED(4),

        DRAWER_CLOSED(5);
        private int index = 0;

        /**
         * Indices run 0 to 5 in declaration order, so they currently equal ordinal(); a new
         * constant needs its own explicit index, and reordering changes ordinal() but not
         * getIndex().
         */
        UI_EVENT_TYPE(int $index) {
            this.index = $index;
        }

        /**
         * Get index
         * @return the index of the event type
         */
        public int getIndex() {
            return index;
        }
    }
}
