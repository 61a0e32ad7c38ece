package de.melretix.securechat.presenter

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import de.melretix.securechat.contract.SecureChatSurveyContract
import java.util.concurrent.Executor

/**
 * Presenter for the live chat survey.
 *
 * @property cmsService the CMS service that offers access to the CMS data
 * @property chatServices the services for the live chats
 * @property previewMode passed on to the CMS content request
 * @param backgroundExecutor the executor to execute the presenter's tasks in background threads
 * @param viewExecutor the executor to execute the presenter's tasks in the view thread
 */
class SecureChatSurveyPresenter(
    private val cmsService: CCCmsContentService,
    private val chatServices: SecureChatServices,
    private val previewMode: Boolean,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SecureChatSurveyContract.View>(backgroundExecutor, viewExecutor),
    SecureChatSurveyContract.Presenter {

    /**
     * For the app's environment: outside production the CMS is asked in its preview mode.
     */
    constructor(
        isProduction: Boolean,
        cmsService: CCCmsContentService,
        chatServices: SecureChatServices,
        backgroundExecutor: Executor,
        viewExecutor: Executor
    ) : this(cmsService, chatServices, !isProduction, backgroundExecutor, viewExecutor)

    companion object {
        private const val TAG = "SecureChatSurveyPresenter"
    }

    /**
     * Submit the survey by sending the given [rating]. Close the survey right away, if the given [rating] is <= 0.
     */
    override fun submitSurvey(
        accessToken: String,
        chatSessionId: String,
        customerNumber: String,
        rating: Int
    ) {
        // Ratings of zero or below skip the request entirely and close the survey at once.
        if (rating < 1) {
            view?.showSurveyClosed()
        } else {
            chatServices.rateChatSession(
                accessToken = accessToken,
                chatSessionId = chatSessionId,
                rating = rating,
                customerNumber = customerNumber,
                object : RequestCallback<Boolean, ErrorResponseBm> {
                    // A failed rating is only logged; the user still sees the survey closed rather
                    // than an error.
                    override fun onError(error: ErrorResponseBm?) {
                        CCLogger.warnWithThrowable(TAG, "Error on updating the rating", error?.errorCause)
                        // Callbacks may arrive off the view thread, so view updates are posted;
                        // view is read again there because it may have been detached meanwhile.
                        postToMain {
                            view?.showSurveyClosed()
                        }
                    }

                    // The result is ignored, so a false or null answer closes the survey just like
                    // success.
                    override fun onResult(result: Boolean?) {
                        postToMain {
                            view?.showSurveyClosed()
                        }
                    }
                }
            )
        }
    }

    /**
     * Request the survey fallback text from the CMS and show it.
     */
    override fun skipSurvey() {
        val description = CCCmsContentTypeDescriptor.withFlags(
            contentResolverKey = "info_site_end_of_session",
            force = false,
            previewMode = previewMode
        )
        cmsService.requestContent(description, object : RequestCallback<String, ErrorResponseBm> {
            override fun onResult(result: String?) {
                CCLogger.debugWithClass(null, TAG, "Survey fallback text received")
                postToMain {
                    // A null result becomes an empty string, and surrounding whitespace from the
                    // CMS text is trimmed.
                    view?.showSurveyMessage(result.orEmpty().trim())
                }
            }

            override fun onError(error: ErrorResponseBm?) {
                CCLogger.error(TAG, "Error on getting Survey fallback text.", error?.errorCause)
                postToMain {
                    // On failure the view still gets a message, empty, so both paths end in
                    // showSurveyMessage.
                    view?.showSurveyMessage("")
                }
            }
        })
    }
}
