/*
 * Event wrapping an instant-search response as an untyped Object, so receivers must cast it
 * themselves.
 */
package de.melretix.module.search.v2.domain.model.events;

import de.melretix.core.eventbus.events.CCBaseEvent;

public class CBInstantSearchEvent extends CCBaseEvent {

    public final Object mResponse;

    public CBInstantSearchEvent(Object pResponse) {
        super();
        this.mResponse = pResponse;
    }
}
