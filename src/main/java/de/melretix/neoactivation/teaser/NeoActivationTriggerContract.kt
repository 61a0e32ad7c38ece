/*
 * MVP contract for the trigger screen; its presenter disables the trigger and counts user
 * interactions.
 */
package de.melretix.neoactivation.teaser

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface NeoActivationTriggerContract {

    interface View : CBBaseView

    interface Presenter : CBBasePresenter<View> {

        fun setTriggerDisabled(disabled: Boolean)

        fun recordUserInteraction()
    }
}
