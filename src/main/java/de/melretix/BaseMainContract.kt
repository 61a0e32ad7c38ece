package de.melretix

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface BaseMainContract {

    interface View : CBBaseView {
        /**
         * Shows the neo activation teaser over the main screen.
         */
        fun showTeaser()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Called on each resume, after attachView.
         */
        fun startPresenting()
    }
}
