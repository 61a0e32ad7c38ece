package de.melretix.tracking.types.action

interface ICCTrackingActionDataForLeverageSearch : ICCTrackingAction {
    fun getSecurityName(): String
    /**
     * Same signature as in ICCTrackingActionDataForSearch, so a class implementing both shares one
     * override.
     */
    fun getSearchTerm(): String
    fun getSearchSource(): String
    /**
     * A Double here, while ICCTrackingActionDataForLeverageValueChange passes its value as a
     * String.
     */
    fun getLeverageValue(): Double
}
