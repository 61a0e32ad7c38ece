package de.melretix.product.contract

import android.net.Uri
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

class OpenProductNewCustomerConfirmationContract {

    interface Presenter : CBBasePresenter<View> {

        /**
         * The save location may be null.
         */
        fun onPdfRequested(saveToPath: Uri?)

        fun onLoad()
    }

    interface View : CBBaseView {

        fun showTitle(title: String)

        /**
         * Only the error message is nullable; title and message must be non-null.
         */
        fun showErrorDialog(error: String?)

        fun showMessage(message: String)

        fun setProgressDialogVisible(visible: Boolean)

        fun showDefaultMessage()

        fun showDefaultTitle()

        fun openLink(uri: Uri)

        fun hideLoading()

        /** Fades in the CMS content. */
        fun showCmsContent()

        fun showPdfSaveDialog(fileName: String)
    }
}
