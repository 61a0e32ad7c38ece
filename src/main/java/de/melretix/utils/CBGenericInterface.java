/*
 * Event whose identifier is the first constructor string and which carries a second string as its
 * public payload.
 */
package de.melretix.utils;

import de.melretix.core.eventbus.events.CCBaseEvent;

public class CBGenericInterface extends CCBaseEvent {

    public String payload;

    public CBGenericInterface(String s, String payload){
        super();
        this.setEventIdentifier(s);
        this.payload = payload;
    }

}
