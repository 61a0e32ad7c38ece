/*
 * Builds the document inquiry request that Gson serializes with the numeric keys "1" to "16" in
 * place of field names. Callers use the secondary constructor, which fills eight fields. Sort
 * criteria and direction stay at their D defaults, and the other fields keep their initial nulls.
 * The two overrides give CBBaseRequest the topic string and the response class to parse the reply
 * into. Equality, hashing and toString are written by hand, and each covers all sixteen fields.
 */
package de.melretix.module.accounts.onlinearchive.model.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.onlinearchive.model.MWDocStatus
import de.melretix.module.accounts.onlinearchive.model.MWSortCriteria
import de.melretix.module.accounts.onlinearchive.model.MWSortDirection
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmDocumentsInqResponse

/**
 * Any field added here must also be added to equals, hashCode and toString below, because they
 * list the fields by hand.
 */
class MWEcmDocumentsInqRequest() : CBBaseRequest() {

    @SerializedName("1")
    private var crmCustomerno: String? = null

    @SerializedName("2")
    private var internalRequest: String? = null

    @SerializedName("3")
    private var wmRequest: String? = null

    @SerializedName("4")
    private var backendOwnerNumber: String? = null

    @SerializedName("5")
    private var dateFrom: String? = null

    @SerializedName("6")
    private var dateTo: String? = null

    @SerializedName("7")
    private var securityWkn: String? = null

    @SerializedName("8")
    private var securityIsin: String? = null

    @SerializedName("9")
    private var docTypeId: String? = null

    @SerializedName("10")
    private var docReceipt: String? = null

    @SerializedName("11")
    private var docStatus: MWDocStatus? = null

    /**
     * Both sort fields start at their D constants, and neither constructor changes them, so
     * requests built through either one carry these values.
     */
    @SerializedName("12")
    private var sortCriteria: MWSortCriteria? = MWSortCriteria.D

    @SerializedName("13")
    private var sortDirection: MWSortDirection? = MWSortDirection.D

    /**
     * maxrecords is an Int while the paging start is a String; the constructor stores startIndex
     * in startrecord unchanged.
     */
    @SerializedName("14")
    private var maxrecords: Int? = null

    @SerializedName("15")
    private var startrecord: String? = null

    /**
     * Serialized as a list of objects; for example, the numbers ["A","B"] become
     * [{"1":"A"},{"1":"B"}].
     */
    @SerializedName("16")
    private var accountnos: List<MWAccountnos>? = null

    constructor(
        backendOwnerNumber: String?,
        dateFrom: String,
        dateTo: String,
        docTypeId: String,
        docStatus: MWDocStatus,
        maxrecords: Int,
        startIndex: String,
        accountNumbers: List<String>?
    ) : this() {
        this.backendOwnerNumber = backendOwnerNumber
        this.dateFrom = dateFrom
        this.dateTo = dateTo
        this.docTypeId = docTypeId
        this.maxrecords = maxrecords
        this.docStatus = docStatus
        this.startrecord = startIndex
        // A null accountNumbers leaves accountnos null, while an empty list yields an empty list,
        // and equals treats these two results as different.
        accountNumbers?.let {
            accountnos = it.map { number -> MWAccountnos(number) }
        }
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/EcmDocumentsInq"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWEcmDocumentsInqResponse::class.java
    }

    /**
     * The javaClass check rejects null and objects of other classes before the cast, and then
     * every field must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as MWEcmDocumentsInqRequest

        if (crmCustomerno != other.crmCustomerno) return false
        if (internalRequest != other.internalRequest) return false
        if (wmRequest != other.wmRequest) return false
        if (backendOwnerNumber != other.backendOwnerNumber) return false
        if (dateFrom != other.dateFrom) return false
        if (dateTo != other.dateTo) return false
        if (securityWkn != other.securityWkn) return false
        if (securityIsin != other.securityIsin) return false
        if (docTypeId != other.docTypeId) return false
        if (docStatus != other.docStatus) return false
        if (docReceipt != other.docReceipt) return false
        if (sortCriteria != other.sortCriteria) return false
        if (sortDirection != other.sortDirection) return false
        if (maxrecords != other.maxrecords) return false
        if (startrecord != other.startrecord) return false
        if (accountnos != other.accountnos) return false

        return true
    }

    /**
     * Standard 31-multiplier fold in which each null contributes 0 and maxrecords adds its Int
     * value directly. Example: with maxrecords 20 and every other field null, the result is 20
     * after that step, then 620, then 19220.
     */
    override fun hashCode(): Int {
        var result = crmCustomerno?.hashCode() ?: 0
        result = 31 * result + (internalRequest?.hashCode() ?: 0)
        result = 31 * result + (wmRequest?.hashCode() ?: 0)
        result = 31 * result + (backendOwnerNumber?.hashCode() ?: 0)
        result = 31 * result + (dateFrom?.hashCode() ?: 0)
        result = 31 * result + (dateTo?.hashCode() ?: 0)
        result = 31 * result + (securityWkn?.hashCode() ?: 0)
        result = 31 * result + (securityIsin?.hashCode() ?: 0)
        result = 31 * result + (docTypeId?.hashCode() ?: 0)
        result = 31 * result + (docStatus?.hashCode() ?: 0)
        result = 31 * result + (docReceipt?.hashCode() ?: 0)
        result = 31 * result + (sortCriteria?.hashCode() ?: 0)
        result = 31 * result + (sortDirection?.hashCode() ?: 0)
        result = 31 * result + (maxrecords ?: 0)
        result = 31 * result + (startrecord?.hashCode() ?: 0)
        result = 31 * result + (accountnos?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all sixteen fields, with unset ones printed as null.
     */
    override fun toString(): String {
        return "MWEcmDocumentsInqRequest(crmCustomerno=$crmCustomerno, internalRequest=$internalRequest" +
                ", wmRequest=$wmRequest, backendOwnerNumber=$backendOwnerNumber, dateFrom=$dateFrom" +
                ", dateTo=$dateTo, securityWkn=$securityWkn, securityIsin=$securityIsin" +
                ", docTypeId=$docTypeId, docStatus=$docStatus, docReceipt=$docReceipt" +
                ", sortCriteria=$sortCriteria, sortDirection=$sortDirection, maxrecords=$maxrecords" +
                ", startrecord=$startrecord, accountnos=$accountnos)"
    }
}
