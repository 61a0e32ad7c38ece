package de.melretix.module.cards.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.cards.mapper.request.TokenizeCardRequestBm
import de.melretix.module.cards.model.business.response.WalletData

/**
 * Most calls report nothing directly. Only isReady returns a value, and queries answer through
 * RequestCallback.
 */
interface GooglePayFacade {

    // ##### Initialization #####

    /**
     * Initializes the wallet client
     */
    fun initialize()

    /**
     * Checks whether the wallet client is available and ready
     */
    fun isReady(): Boolean

    /**
     * This method has no return value or callback, so the caller gets no confirmation that the
     * token became the default.
     */
    fun setDefaultToken(tokenId: String)


    // ##### Create Wallet #####

    /**
     * Creates a google wallet
     */
    fun createWallet()


    // ##### Querying Wallet #####

    /**
     * Asynchronously determines the currently active walletId
     */
    fun getActiveWalletId(callback: RequestCallback<String?, ErrorResponseBm>)


    // ##### PushTokenize #####

    /**
     * Initiate the call for addCardToWallet().
     *
     * @param request The data required for the push tokenize call
     */
    fun addCardToWallet(request: TokenizeCardRequestBm)


    // ##### Token Management #####

    /**
     * Gets the status of the passed list of tokens
     * @param tokenIds The list of token identifiers to check.
     */
    fun getTokenStatus(tokenIds: List<String>, callback: RequestCallback<List<WalletData?>, ErrorResponseBm>)

    /**
     * Gets the status of the passed tokens
     * @param tokenId The token identifier
     * @param callback {@link RequestCallback} functional interface that either returns
     * the [WalletData] object for the token with the provided tokenId or an error
     */
    fun getTokenStatus(tokenId: String, callback: RequestCallback<WalletData?, ErrorResponseBm>)


    // ##### Card Listener #####

    fun registerDataChangedListener(listener: () -> Unit)

    /**
     * No listener is passed here, so one call cannot target a single registration among several.
     */
    fun unregisterDataChangedListener()

    /**
     * The ID arrives asynchronously and may be null, so callers must handle a missing value.
     */
    fun getStableHardwareId(callback: RequestCallback<String?, ErrorResponseBm>)

    /**
     * These request codes must stay distinct from one another so each returned result reaches the
     * matching handler.
     */
    companion object {
        // Push tokenize flow.
        const val REQUEST_CODE_PUSH_TOKENIZE = 5999
        // Token selection flow.
        const val REQUEST_CODE_SELECT_TOKEN = 6999

        // Wallet creation flow.
        const val REQUEST_CODE_CREATE_WALLET = 4999
    }

}
