package de.melretix.module.banking.model.helper

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * View model of one standing order (type 1), appointed transfer (type 2) or preferred receiver
 * (type 3) in the cash transfer lists and detail screens. rowType tells the list adapter whether
 * the row is an item (0), a header or a placeholder.
 */
@Parcelize
class CBCashTransferViewModel(
    var type: Int = 0,
    var rowType: Int = 0,
    var transactionId: Long? = null,
    var accountNo: String? = null,
    var identification: String? = null,
    var senderName: String? = null,
    var receiverName: String? = null,
    var receiverIdentification: String? = null,
    var receiverIban: String? = null,
    var receiverBic: String? = null,
    var formattedReceiverIban: String? = null,
    var formattedReceiverBic: String? = null,
    var receiverBankName: String? = null,
    var amount: Double? = null,
    var formattedAmount: String? = null,
    var purpose: String? = null,
    var bookingReference: String? = null,
    var execDatOrPrefName: String? = null,
    var executionDate: String? = null,
    var nextExecutionDate: String? = null,
    var lastExecutionDate: String? = null,
    var dateFirstExecution: String? = null,
    var dateLastExecution: String? = null,
    var executionPeriod: String? = null,
    var executionPeriodDate: String? = null,
    @get:JvmName("isPauseState")
    var pauseState: Boolean = false,
    var pauseStartDate: String? = null,
    var pauseStopDate: String? = null,
    var pretxId: String? = null,
    var pretxIdWithoutFormatting: String? = null,
    var pretName: String? = null
) : Parcelable
