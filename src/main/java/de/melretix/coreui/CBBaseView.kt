package de.melretix.coreui

interface CBBaseView {

    /**
     * Empty defaults let views override only the hooks they use.
     */
    fun setActivityIndicator(visible: Boolean){
        //default implementation to be interface only
    }

    fun showError(errorCode: CBBasePresenter.BasicErrorCodes): Unit {
        //default implementation to be interface only
    }

}
