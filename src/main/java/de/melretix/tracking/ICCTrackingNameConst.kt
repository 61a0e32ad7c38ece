/*
 * Groups tracking names for screens and guided-order steps. The companion's enum and the
 * interface's enum have identical entries but are distinct types, so their values never compare
 * equal.
 */
package de.melretix.tracking

interface ICCTrackingNameConst {
    companion object {
        private val onlineArchiveSection: String = "Mehr:OnlineArchiv"
        private val onlineArchiveScreen: String = "Mehr:OnlineArchiv"

        /**
         * index is one less than the step number in value, so STEP_THREE pairs 2 with
         * GuidedOrderStep3.
         */
        enum class ICCGuidedOrderTrackingConst(val index : Int, val value : String) {
            STEP_ONE(0, "GuidedOrderStep1"),
            STEP_TWO(1, "GuidedOrderStep2"),
            STEP_THREE(2, "GuidedOrderStep3"),
            STEP_FOUR(3, "GuidedOrderStep4"),
            STEP_FIVE(4, "GuidedOrderStep5"),
            STEP_SIX(5, "GuidedOrderStep6")
        }
    }

    enum class ICCGuidedOrderTrackingConst(val index : Int, val value : String) {
        STEP_ONE(0, "GuidedOrderStep1"),
        STEP_TWO(1, "GuidedOrderStep2"),
        STEP_THREE(2, "GuidedOrderStep3"),
        STEP_FOUR(3, "GuidedOrderStep4"),
        STEP_FIVE(4, "GuidedOrderStep5"),
        STEP_SIX(5, "GuidedOrderStep6")
    }
}
