/*
 * Event that carries mapped leverage results, together with a flag telling whether they are a
 * first load or an update.
 */
package de.melretix.module.leverage.service.models.event;

import de.melretix.core.eventbus.events.CCBaseEvent;
import de.melretix.module.leverage.model.CBLeverageResultItem;

import java.util.ArrayList;
import java.util.List;

public class CBLeverageEvent extends CCBaseEvent {

    public static final int INITIAL_DATA = 1;
    public static final int UPDATE_DATA = 2;

    private List<CBLeverageResultItem> mLeverageResults;
    private int mEventDataType;

    /**
     * Expects INITIAL_DATA or UPDATE_DATA, but the value is not checked; any value other than 1
     * makes isInitialData return false.
     */
    public CBLeverageEvent(int eventDataType) {
        mEventDataType = eventDataType;
    }

    /**
     * When no list was set, each call returns a fresh empty list without storing it, so adding to
     * that list does not change the event.
     */
    public List<CBLeverageResultItem> getLeverageResults() {
        return mLeverageResults == null ? new ArrayList<CBLeverageResultItem>() : mLeverageResults;
    }

    public boolean isInitialData() {
        return mEventDataType == INITIAL_DATA;
    }

    public void setLeverageResults(List<CBLeverageResultItem> leverageResults) {
        mLeverageResults = leverageResults;
    }
}
