package de.melretix.bankingui.moneytransfer.model

import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CreditCardCashTransferRequestBm
import java.math.BigDecimal

/**
 * Map money transfer details from view model to the cash transfer request bean model
 */
class MoneyTransferViewModelMapper : Transform<MoneyTransferSummaryVm?, CreditCardCashTransferRequestBm> {


    /**
     * Perform mapping from view model to request bean model
     */
    override fun transform(vm: MoneyTransferSummaryVm?): CreditCardCashTransferRequestBm {

        // Throws IllegalArgumentException for a null view model, so nothing is sent for it.
        requireNotNull(vm) { "MoneyTransferVm can't be null" }

        // An amount that fails to parse is sent as zero. The date is reformatted from
        // day.month.year to year-month-day, e.g. "05.03.2024" to "2024-03-05".
        return CreditCardCashTransferRequestBm(
            accountNumber = vm.accountNumber,
            amount = FormatterUtils.parseBigDecimal(vm.amount) ?: BigDecimal.ZERO,
            purpose1 = vm.purpose,
            valueDate = CCDateFormatter.formatParsedDate(
                "dd.MM.yyyy",
                "yyyy-MM-dd",
                vm.date
            ),
            tan = vm.tan,
            txId = vm.txId
        )
    }
}
