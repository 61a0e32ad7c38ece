package de.melretix.module.banking.model.webservice.request.sepastanding

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.utilities.CCUtils
import de.melretix.module.banking.CCBankingModuleConst.CashTransferExecutionDate
import de.melretix.module.banking.CCBankingModuleConst.CashTransferExecutionPeriodicity
import de.melretix.module.banking.CCBankingModuleConst.ServiceOperationMode
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferChangeResponse
import de.melretix.module.login.model.service.request.MWAuthenticateRequest.MWTanAuthTyp

/**
 * SEPA-Daueruberweisung ändern
 *
 * @param tan TAN
 * @param serviceOperationMode Prüfen oder Aufgeben der Daueruberweisung
 * @param crmCustomerno Kundennummer, welcher die Daueruberweisung gehört
 * @param pretxName Name der Vorlage
 * @param referencenumber Referenznummer der Daueruberweisung
 * @param accountno Kontonummer
 * @param name Name des Empfängers
 * @param ibanOpponent IBAN des Zielkontos
 * @param bicOpponent BIC der Bank des Zielkontos
 * @param accountingOpponent Verwendungszweck 1
 * @param amount Betrag der Überweisung
 * @param purpose Verwendungszweck
 * @param endToEndReference Einreichungsbezug: End-To-End ID
 * @param dateFirstExecution Datum der ersten Ausführung der Überweisung
 * @param resetDateLastExecution Datum der letzten Ausführung löschen (true) oder belassen (false)
 * @param dateLastExecution Datum der letzten Ausführung der Überweisung; ein leerer Wert wird als null gesendet
 * @param executionPeriod Ausführungszeitraum
 * @param executionPeriodDate Ausführungsdatum im Ausführungszeitraum
 * @param pauseStartDate Beginn der Pausierung
 * @param pauseStopDate Ende der Pausierung
 * @param txId Transaction ID
 * @param tanAuthType Gewünschte Authentifizierungsmethode
 */
class MWSepaStandingCashTransferChangeRequest(
        tan: String?,
        serviceOperationMode: ServiceOperationMode?,
        crmCustomerno: String?,
        pretxName: String?,
        referencenumber: Long?,
        accountno: String?,
        name: String?,
        ibanOpponent: String?,
        bicOpponent: String?,
        accountingOpponent: String?,
        amount: Double?,
        purpose: String?,
        endToEndReference: String?,
        dateFirstExecution: String?,
        resetDateLastExecution: Boolean?,
        dateLastExecution: String?,
        executionPeriod: CashTransferExecutionPeriodicity?,
        executionPeriodDate: CashTransferExecutionDate?,
        pauseStartDate: String?,
        pauseStopDate: String?,
        @SerializedName("20") var txId: String?,
        @SerializedName("21") var tanAuthType: MWTanAuthTyp?
) : CBBaseRequest() {

    /**
     * Keys run from 0 to 21 with no gaps. Key 15 is declared further down, but since keys are
     * matched by name, its position in the class does not matter.
     */
    @SerializedName("0")
    var tan : String? = null
    @SerializedName("1")
    var serviceOperationMode: ServiceOperationMode? = null
    @SerializedName("2")
    var crmCustomerno: String? = null
    @SerializedName("3")
    var pretxName: String? = null
    /**
     * Unlike the add request, this request names the existing standing order by referencenumber
     * and its owner by crmCustomerno.
     */
    @SerializedName("4")
    var referencenumber: Long? = null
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
    /**
     * Sent as key 14, next to dateLastExecution at key 15.
     */
    @SerializedName("14")
    var resetDateLastExecution: Boolean? = null
    @SerializedName("16")
    var executionPeriod: CashTransferExecutionPeriodicity? = null
    @SerializedName("17")
    var executionPeriodDate: CashTransferExecutionDate? = null
    @SerializedName("18")
    var pauseStartDate: String? = null
    @SerializedName("19")
    var pauseStopDate: String? = null

    @SerializedName("15")
    var dateLastExecution: String? = null

    /**
     * Only txId and tanAuthType (keys 20 and 21) are constructor properties. The rest must be
     * copied here, or their keys stay null.
     */
    init {
        this.tan = tan
        this.serviceOperationMode = serviceOperationMode
        this.crmCustomerno = crmCustomerno
        this.pretxName = pretxName
        this.referencenumber = referencenumber
        this.accountno = accountno
        this.name = name
        this.ibanOpponent = ibanOpponent
        this.bicOpponent = bicOpponent
        this.accountingOpponent = accountingOpponent
        this.amount = amount
        this.purpose = purpose
        this.endToEndReference = endToEndReference
        this.dateFirstExecution = dateFirstExecution
        this.resetDateLastExecution = resetDateLastExecution
        // Period and date arrive as enum constants and are stored unchanged, with no fromValue
        // conversion as in the add request.
        this.executionPeriod = executionPeriod
        this.executionPeriodDate = executionPeriodDate
        this.pauseStartDate = pauseStartDate
        this.pauseStopDate = pauseStopDate
        // An empty date is stored as null. A null input also ends up null, whichever way
        // CCUtils.isEmpty treats it, so key 15 only ever holds a non-empty string or null.
        this.dateLastExecution = if (CCUtils.isEmpty(dateLastExecution)) null else dateLastExecution
    }

    /**
     * This topic routes the request to the SepaStandingCashTransferChange operation under the v2
     * banking path.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferChange"
    }

    /**
     * Any two instances compare equal and share one hash code, whatever their field values.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWSepaStandingCashTransferChangeResponse::class.java
    }

}
