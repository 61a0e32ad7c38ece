/*
 * Event that carries a list of CBLeverageSecurityModel groups. The list is stored as passed, so it
 * may be null, and later changes made by the sender show through.
 */
package de.melretix.module.leverage.service.models.event;

import de.melretix.core.eventbus.events.CCBaseEvent;
import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;

import java.util.ArrayList;

public class CBUnderlyingEvent extends CCBaseEvent {

    private ArrayList<CBLeverageSecurityModel> mLeverageSecurityModels;

    public CBUnderlyingEvent(ArrayList<CBLeverageSecurityModel> leverageSecurityModels){
        mLeverageSecurityModels = leverageSecurityModels;
    }

    public ArrayList<CBLeverageSecurityModel> getLeverageSecurityModels() {
        return mLeverageSecurityModels;
    }

}
