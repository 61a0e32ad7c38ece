/*
 * Implements WlvpContainerContract.Presenter with no members of its own, handing the IO and main
 * dispatchers to AbstractPresenter.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.coreui.AbstractPresenter
import de.melretix.wlvp.ui.contract.WlvpContainerContract
import kotlinx.coroutines.CoroutineDispatcher

class WlvpContainerPresenter(ioDispatcher: CoroutineDispatcher, mainDispatcher: CoroutineDispatcher) :
    AbstractPresenter<WlvpContainerContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    WlvpContainerContract.Presenter
