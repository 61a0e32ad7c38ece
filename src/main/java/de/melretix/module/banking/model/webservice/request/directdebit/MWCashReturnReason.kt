/*
 * Lists the reasons a cash turnover return can carry. value() and fromValue convert between a
 * constant and its name, and the two calls round-trip exactly.
 */
package de.melretix.module.banking.model.webservice.request.directdebit

import androidx.annotation.Keep

/**
 * Enumeration class for return reasons of a cash turnover return
 */
@Keep
enum class MWCashReturnReason {

    OTHER_REASON,
    MISSING_INFORMATION,
    DEFUNCT_ACCOUNT,
    INVALID_ACCOUNTNO_OR_IBAN,
    LOCKED_ACCOUNT,
    CCOUNTNO_OR_NAME_MISMATCH,
    DUPLICATE_SUBMISSION,
    ACCOUNT_TYPE_NOT_ALLOWED,
    RETURN_BANK,
    RETURN_RECEIVER,
    OWNER_DECEASED,
    INVALID_BIC,
    MISSING_CREDITOR_ADDRESS_INFORMATION,
    CONTRACT_FULFILLED,
    CONTRACT_INTERRUPTED,
    DIRECTDEBIT_LOCKED,
    WRONG_TRUSTEE_ID,
    NO_CUSTOMER_AUTH,
    MISSING_DEBTOR_IBAN_OR_ID,
    MISSING_DEBTOR_ADDRESS_INFORMATION,
    SUPERVISORY_REASONS1,
    RETURNED,
    CUSTOMER_CANCELLED,
    SUPERVISORY_REASONS,
    UNAVAILABLE_GSE_PAPER;

    fun value(): String {
        return name
    }

    @Keep
    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any string that is not
         * a constant name, for example "other_reason".
         */
        fun fromValue(v: String): MWCashReturnReason = valueOf(v)
    }

}
