/*
 * Builds the request for creating a SEPA standing order, to be sent on a fixed topic with a fixed
 * response type. The constructor's plain parameters are copied into mutable fields in the init
 * block, and the two raw period values are turned into enums along the way. Each field carries a
 * numeric @SerializedName key, so Gson writes it under "0" to "22" rather than under its Kotlin
 * name. txId and tanAuthType are the only constructor properties and take keys "18" and "19".
 */
package de.melretix.module.banking.model.webservice.request.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.CCBankingModuleConst.CashTransferExecutionDate
import de.melretix.module.banking.CCBankingModuleConst.CashTransferExecutionPeriodicity
import de.melretix.module.banking.CCBankingModuleConst.ServiceOperationMode
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferAddResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest.MWTanAuthTyp

import java.math.BigDecimal

/**
 * SEPA-Daueruberweisung anlegen
 *
 * @param tan TAN
 * @param serviceOperationMode Prüfen oder Aufgeben der Überweisung
 * @param saveAsPretx Daueruberweisung als Vorlage speichern (true) oder nicht (false)
 * @param pretxIsPublic Vorlage ist öffentlich (true)
 * @param pretxName Name der Vorlage
 * @param accountno Kontonummer
 * @param name Name des Empfängers
 * @param ibanOpponent IBAN des Zielkontos
 * @param bicOpponent BIC der Bank des Zielkontos
 * @param accountingOpponent Verwendungszweck 1
 * @param amount Betrag der Überweisung
 * @param purpose Verwendungszweck
 * @param endToEndReference Einreichungsbezug: End-To-End ID
 * @param dateFirstExecution Datum der ersten Ausführung der Überweisung
 * @param dateLastExecution Datum der letzten Ausführung der Überweisung
 * @param executionPeriodValue Ausführungszeitraum als Rohwert
 * @param executionPeriodDateValue Ausführungsdatum im Ausführungszeitraum als Rohwert
 * @param txId Transaction ID
 * @param tanAuthType Gewünschte Authentifizierungsmethode
 */
class MWSepaStandingCashTransferAddRequest(
        tan: String?,
        serviceOperationMode: ServiceOperationMode?,
        saveAsPretx: Boolean?,
        pretxIsPublic: Boolean?,
        pretxName: String?,
        accountno: String?,
        name: String?,
        ibanOpponent: String?,
        bicOpponent: String?,
        accountingOpponent: String?,
        amount: Double?,
        purpose: String?,
        endToEndReference: String?,
        dateFirstExecution: String?,
        dateLastExecution: String?,
        executionPeriodValue: String?,
        executionPeriodDateValue: String?,
        @SerializedName("18") val txId: String?,
        @SerializedName("19") val tanAuthType: MWTanAuthTyp?

) : CBBaseRequest() {

    /**
     * The constructor parameters of the same names are not properties, so these fields start as
     * null and receive their values only in the init block below.
     */
    @SerializedName("0")
    var tan: String? = null

    @SerializedName("1")
    var serviceOperationMode: ServiceOperationMode? = null

    @SerializedName("2")
    var saveAsPretx: Boolean? = null

    @SerializedName("3")
    var pretxIsPublic: Boolean? = null

    @SerializedName("4")
    var pretxName: String? = null

    @SerializedName("5")
    var accountno: String? = null

    @SerializedName("6")
    var name: String? = null

    @SerializedName("7")
    var ibanOpponent: String? = null

    @SerializedName("8")
    var bicOpponent: String? = null

    @SerializedName("9")
    var accountingOpponent: String? = null

    @SerializedName("10")
    var amount: Double? = null

    @SerializedName("11")
    var purpose: String? = null

    @SerializedName("12")
    var endToEndReference: String? = null

    @SerializedName("13")
    var dateFirstExecution: String? = null

    @SerializedName("14")
    var dateLastExecution: String? = null

    /**
     * The constructor takes this as raw text (executionPeriodValue), and init stores the enum that
     * fromValue returns for it.
     */
    @SerializedName("15")
    var executionPeriod: CashTransferExecutionPeriodicity? = null

    /**
     * Set from executionPeriodDateValue through CashTransferExecutionDate.fromValue, in the same
     * way as executionPeriod.
     */
    @SerializedName("16")
    var executionPeriodDate: CashTransferExecutionDate? = null

    @SerializedName("17")
    private var externalPaymentId: String? = null

    @SerializedName("20")
    private var forceSmsTransaction: Boolean? = null

    @SerializedName("21")
    private var fee: BigDecimal? = null

    @SerializedName("22")
    private var bookingType: String? = null

    /**
     * Kotlin runs property initializers and init blocks in source order. This block must therefore
     * stay below the field declarations, or their "= null" initializers would run afterwards and
     * wipe the copied values.
     */
    init {
        this.tan = tan
        this.serviceOperationMode = serviceOperationMode
        this.saveAsPretx = saveAsPretx
        this.pretxIsPublic = pretxIsPublic
        this.pretxName = pretxName
        this.accountno = accountno
        this.name = name
        this.ibanOpponent = ibanOpponent
        this.bicOpponent = bicOpponent
        this.accountingOpponent = accountingOpponent
        this.amount = amount
        this.purpose = purpose
        this.endToEndReference = endToEndReference
        this.dateFirstExecution = dateFirstExecution
        this.dateLastExecution = dateLastExecution
        // Only these two assignments transform their input. Every other field receives its
        // parameter unchanged, including null.
        this.executionPeriod = CashTransferExecutionPeriodicity.fromValue(executionPeriodValue)
        this.executionPeriodDate = CashTransferExecutionDate.fromValue(executionPeriodDateValue)
    }

    /**
     * Fixed topic path for this request type, independent of the field values.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferAdd"
    }

    /**
     * Compares only the runtime class, never the fields. For example, two add requests with
     * different amounts or IBANs are equal, while a subclass instance is not equal to a base
     * instance.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        return true
    }

    /**
     * Hashes the class alone, which matches equals: every instance of this class yields the same
     * hash code.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    /**
     * Lists the fields with keys "0" through "16" in key order and single-quotes the string
     * values. txId, tanAuthType and the four private fields are not included.
     */
    override fun toString(): String {
        return "MWSepaStandingCashTransferAddRequest" + "{" +
                "tan='" + tan + '\''.toString() +
                ", serviceOperationMode=" + serviceOperationMode +
                ", saveAsPretx=" + saveAsPretx +
                ", pretxIsPublic=" + pretxIsPublic +
                ", pretxName='" + pretxName + '\''.toString() +
                ", accountno='" + accountno + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", ibanOpponent='" + ibanOpponent + '\''.toString() +
                ", bicOpponent='" + bicOpponent + '\''.toString() +
                ", accountingOpponent='" + accountingOpponent + '\''.toString() +
                ", amount=" + amount +
                ", purpose='" + purpose + '\''.toString() +
                ", endToEndReference='" + endToEndReference + '\''.toString() +
                ", dateFirstExecution='" + dateFirstExecution + '\''.toString() +
                ", dateLastExecution='" + dateLastExecution + '\''.toString() +
                ", executionPeriod=" + executionPeriod +
                ", executionPeriodDate=" + executionPeriodDate +
                '}'.toString()
    }

    /**
     * Class that the response for this request is mapped to.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWSepaStandingCashTransferAddResponse::class.java
    }

}
