/*
 * Loads, renames and deletes finance planner transaction tags for a view. Each network call goes
 * onto the background executor through postToIo, and every view update comes back through
 * postToMain. loadTags asks the facade for the tag list and hands it to the view. removeTags sends
 * one update request per tag and addTags sends one delete request per tag. Both share a pending
 * counter, set to the list size, and a failure counter, so the view gets a single outcome call
 * once the last response arrives.
 */
package de.melretix.accounts.presenter

import de.melretix.accounts.contract.PfmViewAllTagsContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagUpdateRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagsInqRequestBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagUpdateResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagsInqResponseBm
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * The two executors go to AbstractPresenter, which supplies postToIo, postToMain and the nullable
 * view used below.
 */
class PfmViewAllTagsPresenter(
    private val pfmFacade: PfmFacade,
    private val configuration: Configuration,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<PfmViewAllTagsContract.View>(backgroundExecutor, viewExecutor),
    PfmViewAllTagsContract.Presenter {
    override fun loadTags() {

        // The indicator is posted before the background work is queued, so it shows while the
        // request waits and runs.
        this.postToMain {
            view?.setActivityIndicator(true)
        }

        this.postToIo {

            val pfmTransactionTagsInqRequestBm =
                PfmTransactionTagsInqRequestBm(configuration.appIdentifier)

            pfmFacade.getTransactionTags(
                pfmTransactionTagsInqRequestBm,
                RequestCallbackHandler({ tagInqResponse: PfmTransactionTagsInqResponseBm? ->

                    this.postToMain {
                        view?.setActivityIndicator(false)
                        // A null response gives a null list, which is passed to showTagList
                        // unchanged.
                        view?.showTagList(tagList = tagInqResponse?.tags)
                    }

                }, { errorResponse: ErrorResponseBm? ->

                    this.postToMain {
                        // On error only the indicator is hidden; the view gets neither a list nor
                        // an error call.
                        view?.setActivityIndicator(false)
                    }

                })
            )
        }
    }

    override fun removeTags(tagList: List<PfmTransactionKeyword>) {

        // Counts responses still outstanding, and only the callback whose decrement reaches zero
        // reports the batch. For example, with three tags the counter goes 3, 2, 1, 0, and only
        // the third response to arrive notifies the view.
        val pendingResponseCount = AtomicInteger(tagList.size)

        val failedResponseCount = AtomicInteger(0)

        // For an empty list no indicator is shown, forEach sends nothing and no callback ever
        // runs, so the view gets no outcome call.
        if (tagList.isNotEmpty()) {
            this.postToMain {
                view?.setActivityIndicator(true)
            }
        }

        postToIo {

            tagList.forEach { tag ->
                val pfmTransactionTagUpdateRequestBm = PfmTransactionTagUpdateRequestBm(
                    configuration.appIdentifier,
                    tag.keywordId,
                    tag.keywordName
                )

                // Each tag becomes an update request carrying its id and name, and requests are
                // issued back to back without waiting for earlier responses.
                pfmFacade.updateTransactionTag(pfmTransactionTagUpdateRequestBm,
                    RequestCallbackHandler({ updateTransactionTagResponse: PfmTransactionTagUpdateResponseBm? ->
                        this.postToMain {
                            if (pendingResponseCount.decrementAndGet() == 0) {
                                view?.setActivityIndicator(false)
                                // The renamed tags are passed on only when no request in the batch
                                // failed.
                                if (failedResponseCount.get() == 0) {
                                    view?.onTagsRenamed()
                                } else {
                                    view?.onTagsUpdateFailed()
                                }
                            }
                        }
                    },
                        { errorResponse: ErrorResponseBm? ->
                            this.postToMain {
                                // Any failure hides the indicator at once, even while other
                                // responses are still pending.
                                view?.setActivityIndicator(false)
                                // The failure is counted before the decrement, so a success
                                // callback that finishes the batch later sees it and reports
                                // onTagsUpdateFailed.
                                failedResponseCount.incrementAndGet()
                                if (pendingResponseCount.decrementAndGet() == 0) {
                                    view?.onTagsUpdateFailed()
                                }
                            }
                        })
                )
            }
        }
    }

    override fun addTags(tagList: List<PfmTransactionKeyword>) {
        val pendingResponseCount = AtomicInteger(tagList.size)

        val failedResponseCount = AtomicInteger(0)

        if (tagList.isNotEmpty()) {
            this.postToMain {
                view?.setActivityIndicator(true)
            }
        }

        this.postToIo {

            tagList.forEach { tag ->

                val pfmDeleteRequest = PfmTransactionTagDeleteRequestBm(
                    configuration.appIdentifier,
                    tag.keywordId
                )

                // A delete request carries only the tag id, and the same counter pattern as
                // removeTags decides when the view is told.
                pfmFacade.deleteTransactionTag(pfmDeleteRequest, RequestCallbackHandler(
                { response: PfmTransactionTagDeleteResponseBm? ->
                    this.postToMain {
                        if (pendingResponseCount.decrementAndGet() == 0) {
                            if (failedResponseCount.get() == 0) {
                                // On the failure branch an earlier error callback has already
                                // hidden the indicator, so it is only hidden here when every
                                // delete succeeded.
                                view?.setActivityIndicator(false)
                                view?.onTagsDeleted()
                            } else {
                                view?.onTagsDeleteFailed()
                            }
                        }
                    }
                },
                    { errorResponse: ErrorResponseBm? ->
                        this.postToMain {
                            view?.setActivityIndicator(false)
                            failedResponseCount.incrementAndGet()
                            if (pendingResponseCount.decrementAndGet() == 0) {
                                view?.onTagsDeleteFailed()
                            }
                        }

                    }))
            }
        }
    }
}
