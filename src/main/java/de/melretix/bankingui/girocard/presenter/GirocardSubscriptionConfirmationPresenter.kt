/*
 * Connects the confirmation screen's presenter contract to AbstractPresenter and adds no behaviour
 * of its own.
 */
package de.melretix.bankingui.girocard.presenter

import de.melretix.bankingui.girocard.contract.GirocardSubscriptionConfirmationContract
import de.melretix.coreui.AbstractPresenter
import java.util.concurrent.Executor

/**
 * The constructor swaps the argument order: viewExecutor becomes callbackExecutor and
 * backgroundExecutor becomes ioExecutor.
 */
internal class GirocardSubscriptionConfirmationPresenter(
    viewExecutor: Executor,
    backgroundExecutor: Executor
) : AbstractPresenter<GirocardSubscriptionConfirmationContract.View>(
    ioExecutor = backgroundExecutor,
    callbackExecutor = viewExecutor
), GirocardSubscriptionConfirmationContract.Presenter
