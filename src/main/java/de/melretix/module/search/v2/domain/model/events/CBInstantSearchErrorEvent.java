/*
 * Event carrying an instant-search error message and code. Both stay null with the no-argument
 * constructor, and toString prints them quoted, so absent values show as 'null', followed by the
 * base event's text.
 */
package de.melretix.module.search.v2.domain.model.events;

import androidx.annotation.NonNull;

import de.melretix.core.eventbus.events.CCBaseEvent;

public class CBInstantSearchErrorEvent extends CCBaseEvent {
    private String errorMsg;
    private String errorCode;

    public CBInstantSearchErrorEvent(){
        // Default Constructor
    }

    public CBInstantSearchErrorEvent(String pErrorMsg, String pErrorCode){
        this.errorMsg = pErrorMsg;
        this.errorCode = pErrorCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "CBInstantSearchErrorEvent{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                "} " + super.toString();
    }
}
