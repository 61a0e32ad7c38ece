/*
 * Derives integer request identifiers from the hash codes of webservice request classes, so each
 * identifier is tied to one request type.
 */
package de.melretix.module.accounts

import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCashTransLimitChangeRequest
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWClientInfoExtendedRequest
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCreditLimitChangeRequest
import de.melretix.module.accounts.onlinearchive.model.request.MWEcmDocumentsInqRequest
import de.melretix.module.accounts.onlinearchive.model.request.MWEcmGetPersonLevelOnlineArchiveRequest

internal interface CBRequestIds {

    companion object {
        /**
         * These values are computed when the companion is initialised and are not compile-time
         * constants. Class.hashCode is the identity hash, so the numbers can differ between runs
         * and must not be stored or compared across processes.
         */
        val CREDIT_CARD_LIMIT_CHANGE = MWCreditLimitChangeRequest::class.java.hashCode()
        val ONLINE_ARCHIVE_INQ = MWEcmDocumentsInqRequest::class.java.hashCode()

        val ONLINE_ARCHIVE_PERSON_LEVEL_DOC =
            MWEcmGetPersonLevelOnlineArchiveRequest::class.java.hashCode()
        val CASH_TRANSFER_LIMIT_CHANGE =
            MWCashTransLimitChangeRequest::class.java.hashCode()
        val ACCOUNT_INFO = MWClientInfoExtendedRequest::class.java.hashCode()
    }
}
