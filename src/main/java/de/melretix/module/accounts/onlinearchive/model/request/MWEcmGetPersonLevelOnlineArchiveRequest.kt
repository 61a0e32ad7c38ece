package de.melretix.module.accounts.onlinearchive.model.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.onlinearchive.model.MWDocStatus
import de.melretix.module.accounts.onlinearchive.model.MWSortCriteria
import de.melretix.module.accounts.onlinearchive.model.MWSortDirection
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmGetPersonLevelOnlineArchiveResponse

/**
 * Gson writes each field under its numeric key, so the numbers, not the property names, form the
 * wire format. Renaming a property is harmless, but renumbering breaks the request. Only docStatus
 * can be set from outside after construction.
 */
data class MWEcmGetPersonLevelOnlineArchiveRequest
/**
 * Full parameter request.
 *
 * @param internalRequest MW internal parameter.
 * @param wmRequest MW internal parameter.
 * @param dateFrom Document date from.
 * @param dateTo Document date till.
 * @param securityWkn Security WKN.
 * @param securityIsin Security ISIN.
 * @param docTypeId DocType id to search by.
 * @param docReceipt Defines which docs to include.
 * @param docStatus Defines which docs to include.
 * @param sortCriteria Sorting criteria.
 * @param sortDirection Sorting direction.
 * @param maxrecords Maximum number of records.
 * @param startrecord Record to start from.
 */
constructor(
    @SerializedName("1") private var internalRequest: String? = null,
    @SerializedName("2") private var wmRequest: String? = null,

    @SerializedName("3") private var dateFrom: String? = null,
    @SerializedName("4") private var dateTo: String? = null,
    @SerializedName("5") private var securityWkn: String? = null,
    @SerializedName("6") private var securityIsin: String? = null,
    @SerializedName("7") private var docTypeId: String? = null,
    @SerializedName("8") private var docReceipt: String? = null,
    @SerializedName("9") var docStatus: MWDocStatus? = null,
    @SerializedName("10") private var sortCriteria: MWSortCriteria? = MWSortCriteria.D,
    @SerializedName("11") private var sortDirection: MWSortDirection? = MWSortDirection.D,
    @SerializedName("12") private var maxrecords: Int? = null,
    @SerializedName("13") private var startrecord: String? = null
) : CBBaseRequest() {

    /**
     * @param dateFrom Document date from.
     * @param dateTo Document date till.
     * @param docTypeId DocType id to search by.
     * @param docStatus Defines which docs to include.
     * @param startIndex Record to start from.
     */
    constructor(
        dateFrom: String,
        dateTo: String,
        docTypeId: String,
        docStatus: MWDocStatus,
        maxrecords: Int,
        startIndex: String
    ) : this() {
        // Fields not assigned here stay null, while sortCriteria and sortDirection keep their D
        // defaults. The startIndex argument is stored as startrecord.
        this.dateFrom = dateFrom
        this.dateTo = dateTo
        this.docTypeId = docTypeId
        this.maxrecords = maxrecords
        this.docStatus = docStatus
        startrecord = startIndex
    }

    // Fixed v2 banking topic under which this request is addressed. Changing it sends the request
    // elsewhere.
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/EcmGetPersonLevelOnlineArchive"

    // The reply is expected in this type, so it must stay paired with the topic above.
    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWEcmGetPersonLevelOnlineArchiveResponse::class.java
}
