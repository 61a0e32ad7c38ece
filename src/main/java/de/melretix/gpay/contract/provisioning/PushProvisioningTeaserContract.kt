package de.melretix.gpay.contract.provisioning

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface PushProvisioningTeaserContract {

    interface View : CBBaseView {

    }

    interface Presenter : CBBasePresenter<View> {

        fun onTeaserClosed()

        /**
         * The result arrives through onFinished, not a return value, so callers must continue
         * their flow inside the callback.
         */
        fun checkWalletAvailable(onFinished: (Boolean) -> Unit)

        /**
         * Disable the teaser
         */
        fun setTeaserDisabled(disabled: Boolean)
    }

    interface NavigationListener {

        /**
         * Hook to react on a successfully dismiss of the teaser
         */
        fun onDismiss()

        /**
         * Hook to react on a successful continue
         */
        fun onContinue()
    }
}
