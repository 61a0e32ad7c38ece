/*
 * Defines a screen for choosing which item properties are shown, with actions to save or reset the
 * option list.
 */
package de.melretix.analyzes.contract

import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface AnalyzesDisplayOptionsContract {
    interface View : CBBaseView {
        fun showDisplayOptions(options: List<AnalyzesDisplayOption>)
        fun hideOptions()
    }

    interface Presenter : CBBasePresenter<View> {
        fun saveDisplayOptions(list: List<AnalyzesDisplayOption>)
        fun resetDisplayOptions()
    }

    /**
     * A single-method fun interface, so a Kotlin lambda can serve as the callback that signals
     * changed display options.
     */
    fun interface OnOptionsChangedListener {
        fun onOptionsChanged()
    }
}
