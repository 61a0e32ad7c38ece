/*
 * Declares the view, presenter and navigator roles for a container that switches between two
 * screens, a disclaimer and the main content, chosen through the Screen enum.
 */
package de.melretix.analyzes.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface AnalyzesContainerContract {
    enum class Screen {
        DISCLAIMER, MAIN_CONTENT
    }

    interface View : CBBaseView {
        fun showScreen(screen: Screen)
    }

    interface Presenter : CBBasePresenter<View> {
        fun initialize()
        fun shouldShowDisclaimer(): Boolean
        fun navigate()
    }

    interface Navigator {
        fun navigate()
    }
}
