/*
 * Runs a developer-menu screen that requests a session token for the app identifier, shows it,
 * loads it into a name, and shows the user's details once the token is dismissed. Service calls
 * run in coroutines started with launch, and each switches to mainDispatcher before touching the
 * nullable view. Each path that shows loading hides it again, either on success or through
 * reportError.
 */
package de.melretix.settings.presenter.developermenu

import de.melretix.authentication.model.business.response.UserInfoBm
import de.melretix.authentication.service.token.SessionTokenServices
import de.melretix.core.configuration.Configuration
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.AbstractPresenter
import de.melretix.settings.contract.developermenu.TokenCreationContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When sessionTokenServices is null, every call on it yields null: the copy flow then reports that
 * the token is missing, and the dismiss flow only hides loading.
 */
class CreateTokenPresenter(
    private val sessionTokenServices: SessionTokenServices?,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<TokenCreationContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), TokenCreationContract.Presenter {

    private companion object {
        private const val TAG = "CreateTokenPresenter"
    }

    /**
     * Puts one field on each line, with a space before each newline and none after the realm line.
     */
    private fun formatUserInfo(userInfo: UserInfoBm): String {
        return "Name : ${userInfo.name} \n" +
                "User Id : ${userInfo.userId} \n" +
                "CRM number : ${userInfo.crmCustomerNo} \n" +
                "Last Login : ${userInfo.lastLogin} \n" +
                "RELAM : ${userInfo.realm}"
    }

    /**
     * Callers run this inside withContext(mainDispatcher) because it updates the view; a null
     * error or message falls back to the generic text.
     */
    private fun reportError(error: Exception?) {
        CCLogger.error(TAG, "Something went wrong", error)

        //Hide loading and show error to the user
        view?.hideTokenLoading()
        view?.showError(error?.message ?: "Something went wrong")
    }

    private suspend fun requestUserInfo() {
        try {
            val userInfo = sessionTokenServices?.getUserInfo()
            withContext(mainDispatcher) {
                view?.hideTokenLoading()
                // A null result hides loading and shows nothing else.
                userInfo?.let {
                    view?.showToken(formatUserInfo(userInfo))
                }
            }
        } catch (exception: Exception) {
            CCLogger.error(TAG, "Error getting user info", exception)
            withContext(mainDispatcher) {
                reportError(exception)
            }
        }
    }

    override fun onCreateTokenClicked() {
        // Only updates the view and makes no service call.
        view?.showTokenCreated()
    }

    override fun onCopyTokenClicked() {
        val customerId = configuration.appIdentifier
        // This check returns before loading is shown, so there is no spinner to hide.
        if (customerId.isEmpty()) {
            view?.showError("customerId is not available. Make sure user is logged in.")
            return
        }
        view?.showTokenLoading()
        launch {
            try {
                var token: String?
                var authorization: String?

                token = sessionTokenServices?.requestSessionToken(state = customerId)
                withContext(mainDispatcher) {
                    // The raw token is shown before the emptiness check, so a null token appears
                    // as an empty message.
                    view?.showMessage(token ?: "")
                }

                if (token.isNullOrEmpty()) {
                    withContext(mainDispatcher) {
                        view?.hideTokenLoading()
                        view?.showError("Token is not available. Make sure token is generated")
                    }
                    // This exits only the coroutine, not onCopyTokenClicked, which has already
                    // returned.
                    return@launch
                }

                authorization = sessionTokenServices?.loadSessionToken(token)
                withContext(mainDispatcher) {
                    authorization?.let { nn ->
                        view?.showTokenName(nn)
                    }
                    view?.hideTokenLoading()
                }
            } catch (exception: Exception) {
                // This catches failures from both requestSessionToken and loadSessionToken.
                withContext(mainDispatcher) {
                    reportError(exception)
                }
            }
        }
    }

    override fun onTokenDismissed() {
        // Loading stays visible until requestUserInfo hides it, whether the call succeeds or
        // fails.
        view?.showTokenLoading()
        launch {
            requestUserInfo()
        }
    }
}
