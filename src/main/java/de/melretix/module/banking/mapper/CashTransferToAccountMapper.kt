/*
 * Maps one receiver option of a cash transfer from its service model to the business model, field
 * for field. CashTransferAddInitResponseMapper uses it for each list entry.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm
import de.melretix.module.banking.model.webservice.response.MWCashTransferToAccount

/**
 * Service to business model mapping of a cash transfer to account.
 */
class CashTransferToAccountMapper :
    Transform<MWCashTransferToAccount, CashTransferToAccountBm> {

    /**
     * builds the response bm mapper from a transfer account service model.
     */
    override fun transform(account: MWCashTransferToAccount?): CashTransferToAccountBm {
        requireNotNull(account) { "MWCashTransferToAccount can't be null" }

        // Named arguments keep the mapping independent of parameter order. Some values are read
        // through getter functions and others as properties, and all pass through without
        // conversion.
        return CashTransferToAccountBm(
            ibanOpponent = account.getIbanOpponent(),
            bicOpponent = account.bicOpponent,
            accountingOpponent = account.getAccountingOpponent(),
            amount = account.amount,
            purpose = account.purpose,
            accountTypeDescription = account.getAccountTypeDescription(),
            receiverOptionType = account.receiverOptionType,
            bankNameOpponent = account.bankNameOpponent,
            pretxName = account.getPretxName(),
            endToEndReference = account.endToEndReference,
        )
    }
}
