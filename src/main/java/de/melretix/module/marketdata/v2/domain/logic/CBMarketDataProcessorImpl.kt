/*
 * Turns raw JSON payloads from market data responses into display models. prepareMarketData picks
 * a private prepare method by COMPONENT; each one deserializes the bytes with CBGsonHelper (most
 * through getSnapshot into CustomizedSecurityResponse) and builds label/value rows, security
 * lists, appointment lists or chart history. Row labels are read from string resources through
 * ApplicationContextHolder.context, so that context must be set before any table-building method
 * runs. Missing numbers and dates mostly become "n.a.", but many methods apply !! to the parsed
 * response or nested lists, so an unparsable payload makes them throw. Separate helpers map error
 * payloads to CBError or ErrorResponseBm and build ISIN or ID_NOTATION request parameters.
 */
package de.melretix.module.marketdata.v2.domain.logic

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBGsonHelper
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.orDefault
import de.melretix.module.cbmarketdatamodule.R
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBFlatModel
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.domain.models.error.CBError
import de.melretix.module.marketdata.v2.domain.models.marketoverview.CBAppointment
import de.melretix.module.marketdata.v2.domain.models.marketoverview.CBAppointmentsModel
import de.melretix.module.marketdata.v2.domain.models.search.CBSearchModel
import de.melretix.module.marketdata.v2.domain.models.search.CBSearchSecurityList
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOpinionResponseBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBAlternativenDerBrancheModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBAusstattungCertificateModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBEventsModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundProfileModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundamentalDataModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundsCompanyModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBKenzahlennBondsModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBStamdatenBondsModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBStimmungsbildModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProspectusBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.MorningStarBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataItemModel
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel
import de.melretix.module.marketdata.v2.mapper.response.AnalystOpinionResponseMapper
import de.melretix.module.marketdata.v2.mapper.response.FundProspectusMapper
import de.melretix.module.marketdata.v2.service.CBSnapshotMoodResponse
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse
import de.melretix.module.marketdata.v2.service.events.CBMovSecurityScreenerEvent
import de.melretix.module.marketdata.v2.service.response.NewsSecuritiesResponse
import de.melretix.module.marketdata.v2.service.response.appointments.CCEventResponse
import de.melretix.module.marketdata.v2.service.response.mov.CBSecurityScreenerResponse
import de.melretix.module.marketdata.v2.service.response.search.SecuritySearchResponse
import de.melretix.module.marketdata.v2.service.response.snapshot.CBSnapshotAnalystResponse

import org.apache.commons.lang.StringUtils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Holds no instance fields, so one instance can serve any number of calls, and results depend only
 * on the payload and the app's resources.
 */
class CBMarketDataProcessorImpl : CBMarketDataProcessor {

    /**
     * Only the logging tag and a factory live here; nothing is cached between calls.
     */
    companion object {
        /**
         * Simple class name, passed as the tag to every CCLogger call in this class.
         */
        private val TAG = CBMarketDataProcessorImpl::class.java.simpleName

        /**
         * Creates a new processor on each call; since the class keeps no state, separate instances
         * behave identically.
         */
        fun newInstance(): CBMarketDataProcessorImpl = CBMarketDataProcessorImpl()
    }

    /**
     * Formats [number] followed by [suffix], or returns [fallback] if [number] is null.
     */
    override fun formatDataWithSuffix(number: Number?, suffix: String, fallback: String): String =
            number?.let { FormatterUtils.formatTwoDecimals(it.toDouble()) + suffix } ?: fallback

    /**
     * Same as formatDataWithSuffix without a suffix. Any Number (Int, Long, BigDecimal and so on)
     * is widened to Double first, and null yields the fallback untouched. The fundamental table
     * uses it for earnings per share, price/earnings ratio and dividend per share.
     */
    private fun formatValueOrFallback(number: Number?, fallback: String): String =
            if (number != null) FormatterUtils.formatTwoDecimals(number.toDouble()) else fallback

    /**
     * Deserializes the payload into a [CustomizedSecurityResponse].
     *
     * @return the deserialized response, or null if it could not be parsed
     */
    private fun getSnapshot(payload: ByteArray): CustomizedSecurityResponse? =
            CBGsonHelper.fromBytes(payload, CustomizedSecurityResponse::class.java)

    /**
     * Builds a CBError from an error payload. When the JSON parses, errorCode and errorMessage are
     * copied across. Otherwise a log line is written and errorCode becomes "-102", while
     * errorMessage keeps whatever CBError starts with.
     */
    override fun prepareError(payload: ByteArray): CBError =
            CBError().apply {
                // Inside apply, the bare errorCode and errorMessage below refer to the new
                // CBError, while it refers to the parsed response.
                val uiErrorResponse = CBGsonHelper.fromBytes(payload, CBErrorResponse::class.java)
                uiErrorResponse?.let {
                    errorCode = it.errorCode
                    errorMessage = it.errorMessage
                } ?: run {
                    CCLogger.errorWithClass(null, TAG, "prepareError: unable to parse json payload!", null)
                    errorCode = "-102"
                }
            }

    /**
     * Counterpart of prepareError for the ErrorResponseBm model. A parsed response is converted by
     * ErrorResponseMapper. The payload may be null and is handed to fromBytes as is.
     */
    override fun prepareErrorBm(payload: ByteArray?): ErrorResponseBm {
        val errorModel: ErrorResponseBm
        val errorResponse = CBGsonHelper.fromBytes(payload, CBErrorResponse::class.java)
        if (errorResponse != null) {
            errorModel = ErrorResponseMapper().transform(errorResponse)
        } else {
            CCLogger.errorWithClass(null, TAG, "prepareError: unable to parse json payload!", null)
            // Uses the same "-102" code as prepareError(payload), so both error models report an
            // unparsable payload with the same code.
            errorModel = ErrorResponseBm(errorCode = "-102")
        }
        return errorModel
    }

    /**
     * Wraps a plain code string in a CBError. An empty string is replaced by "-104"; any other
     * value is kept. For example, "" gives "-104" and "E17" stays "E17".
     */
    override fun prepareError(errorCode: String): CBError =
            CBError().apply {
                if (StringUtils.isEmpty(errorCode)) {
                    this.errorCode = "-104"
                } else {
                    this.errorCode = errorCode
                }
            }

    /**
     * Prepare payload.
     *
     * Prepares binary payload, to be easily parsed by the service using it.
     *
     * @param component the component for which data are prepared
     * @param payload the data to be prepared
     *
     * @return the prepared data, or null if the component is not handled
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> prepareMarketData(component: CBMarketDataConst.COMPONENT, payload: ByteArray): T? =
            (when (component) {
                // The branch chosen decides the concrete return type, and the cast to T is
                // unchecked. Because of erasure, a T that does not match the branch's type fails
                // only where the caller uses the value, as a ClassCastException.
                CBMarketDataConst.COMPONENT.SNAPSHOT_FUNDAMENTAL -> prepareSnapshotFundamentalData(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_KENNZAHLEN_BOND -> prepareKennzahlenBond(payload)
                // The static and interactive chart components share one parser, which can return
                // null; prepareChartMarketData reaches the same code.
                CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_STATIC -> prepareSnapshotHistoryData(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE -> prepareSnapshotHistoryData(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_MORNING_STAR -> prepareSnapshotMorningStarData(payload)
                // Both components get a single CBMarketSecurity filled from header fields of the
                // snapshot.
                CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER,
                CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH -> prepareSnapshotHeaderData(payload)
                CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR -> prepareExchangesData(payload)
                CBMarketDataConst.COMPONENT.SEARCH -> prepareSearchData(payload)
                CBMarketDataConst.COMPONENT.MOV_COMPANY_APPOINTMENTS -> prepareCompanyApointmentData(payload)
                CBMarketDataConst.COMPONENT.MOV_ECONOMY_APPOINTMENTS -> prepareEconomyApointmentData(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_COMPANY -> prepareSnapshotFundCompany(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROFILE -> prepareSnapshotFundProfile(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROSPECTUS -> prepareSnapshotFundProspectus(payload)
                // Returns the deserialized CustomizedSecurityResponse itself, with no table built,
                // or null if the payload does not parse.
                CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_CONDITION -> getSnapshot(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_BOND_STAMDATEN -> prepareSnapshotStamdatenBonds(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_CERTIFICATE_AUSSTATTUNG -> prepareSnapshotAusstattungCertificate(payload)
                // Yields a List<CBMarketSecurity>, one entry per security in the news response.
                CBMarketDataConst.COMPONENT.NEWS_MARKET_DATA -> prepareIsinSpecificData(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_EVENTS -> prepareSnapshotEvents(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_MOOD -> prepareSnapshotMood(payload)
                CBMarketDataConst.COMPONENT.MOV_SECURITY_SCREENER -> prepareMovSecurityScreener(payload)
                CBMarketDataConst.COMPONENT.SNAPSHOT_ANALYST -> prepareAnalyst(payload)
                // The components not listed fall to else and give null.
                CBMarketDataConst.COMPONENT.SNAPSHOT_ALTERNATIVEN_DER_BRANCHE -> prepareAlternativeData(payload)
                else -> null
            }) as T?

    override fun isKoCertificate(categoryId: String): Boolean = ("191" == categoryId
            || "192".equals(categoryId, true))

    /**
     * Builds one CBSearchModel per category in the search response, each holding that category's
     * securities. If the payload does not parse, an empty CBSearchSecurityList comes back with
     * searchList never set. If it does parse, searchResponses and each category's resultSize,
     * offset, typeName and securities must be present, or the !! calls throw.
     */
    private fun prepareSearchData(payload: ByteArray): CBSearchSecurityList {
        val securityList = CBSearchSecurityList()
        val cbSearchModelList: ArrayList<CBSearchModel> = ArrayList()

        val response = CBGsonHelper.fromBytes(payload, SecuritySearchResponse::class.java)
        response?.let {
            val responseByCategoryList = it.searchResponses!!
            for (responseByCategory in responseByCategoryList) {
                val cbSearchModel = CBSearchModel()
                val marketSecurityList: ArrayList<CBMarketSecurity> = ArrayList()
                // resultSize and offset are stored as strings, while totalCount is copied
                // unchanged.
                cbSearchModel.resultSize = responseByCategory.resultSize!!.toString()
                cbSearchModel.totalCount = responseByCategory.totalCount
                cbSearchModel.offset = responseByCategory.offset!!.toString()
                // The server's category name is mapped to the app's category type by
                // CBMarketDataUtils.getSearchCategoryType.
                cbSearchModel.type = CBMarketDataUtils.getSearchCategoryType(responseByCategory.typeName!!)
                val securitySearchResultItemList = responseByCategory.securities!!
                for (securitySearchResultItem in securitySearchResultItemList) {
                    // defaultIfEmpty(…, null) turns an empty WKN into null, so "" and a missing
                    // value read the same to later code.
                    val marketSecurity = CBMarketSecurity(
                            homeCode = StringUtils.defaultIfEmpty(securitySearchResultItem.wkn, null),
                            perfPercent = securitySearchResultItem.intradayPerformance,
                            securityName = securitySearchResultItem.name
                    ).apply {
                        // The ISIN gets the same empty-to-null treatment as the WKN.
                        isin = StringUtils.defaultIfEmpty(securitySearchResultItem.isin, null)
                        stockExchangeName = securitySearchResultItem.consorsExchangeName
                    }
                    // The identifier is kept as defaultIdnotation only when identifierType equals
                    // "ID_NOTATION", ignoring case; identifiers of other types are not stored.
                    // getIdNotationMarketParams later reads this field to build follow-up
                    // requests.
                    if ("ID_NOTATION".equals(securitySearchResultItem.identifierType, true)) {
                        marketSecurity.defaultIdnotation = securitySearchResultItem.identifier
                    }
                    marketSecurityList.add(marketSecurity)
                }
                cbSearchModel.searchModelsList = marketSecurityList
                cbSearchModelList.add(cbSearchModel)
            }
            // Reached only after a successful parse; categories keep the server's order.
            securityList.searchList = cbSearchModelList
        }
        return securityList
    }

    /**
     * Produces one parameter set per non-empty ISIN, each tagged with code type "ISIN". Because
     * the input is a Set, duplicates are already gone, and the order follows the set's iteration
     * order. For example, {"DE0001", ""} yields one parameter set.
     */
    override fun getIsinMarketParams(isins: Set<String>): List<CBMarketDataParams> =
        isins
            .filter { StringUtils.isEmpty(it).not() }
            .map { isin ->
                CBMarketDataParams().apply {
                    put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ISIN")
                    put(CBMarketDataParams.PARAMETER.SECURITY_CODE, isin)
                }
            }

    /**
     * Produces one "ID_NOTATION" parameter set per security whose defaultIdnotation is neither
     * null nor empty. For example, securities with "123", null and "" give a single entry. isEmpty
     * treats null as empty, so the !! below only sees a non-empty value.
     */
    override fun getIdNotationMarketParams(marketSecurities: List<CBMarketSecurity>): List<CBMarketDataParams> =
            with(ArrayList<CBMarketDataParams>()) {
                marketSecurities.forEach {
                    if (StringUtils.isEmpty(it.defaultIdnotation).not()) {
                        add(CBMarketDataParams().apply {
                            put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
                            put(CBMarketDataParams.PARAMETER.SECURITY_CODE, it.defaultIdnotation!!)
                        })
                    }
                }
                // with returns its receiver, so the filled list is the method's result.
                this
            }

    /**
     * Builds the certificate features table with eight rows; the first row has three cells, the
     * others two. The snapshot is kept nullable here, so an unparsable payload still gives all
     * eight rows with "n.a." values instead of throwing.
     */
    private fun prepareSnapshotAusstattungCertificate(
            payload: ByteArray,
    ): CBAusstattungCertificateModel {
        val snapShotData = getSnapshot(payload)

        val model = CBAusstattungCertificateModel()
        val resources = ApplicationContextHolder.context.resources
        // The underlying's currency code is appended to the three price rows below. Without it,
        // the literal "n.a." is appended after the number.
        val ccy = snapShotData?.isoCurrencyUnderlying.orDefault { "n.a." }
        // The row holds the label, the underlying's name and its ISIN, each with its own "n.a."
        // fallback.
        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_basiswert),
                snapShotData?.nameUnderlying.orDefault { "n.a." },
                snapShotData?.isinUnderlying.orDefault { "n.a." }
        ))

        // Maturity is shown with date and time, converted from an ISO UTC timestamp by
        // CCDateFormatter.
        model.addRow(arrayListOf(
                resources.getString(R.string.date_of_maturity),
                CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy HH:mm", snapShotData?.datetimeMaturity).orDefault { "n.a." }
        ))

        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_kurs_basiswert),
                snapShotData?.priceUnderlying?.let { "${FormatterUtils.formatFourDecimals(it.toDouble())} $ccy" } ?: "n.a."
        ))

        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_barriere_knock_out),
                snapShotData?.priceKnockout?.let { "${FormatterUtils.formatFourDecimals(it.toDouble())} $ccy" } ?: "n.a."
        ))

        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_barriere_basispreis),
                snapShotData?.priceStrike?.let { "${FormatterUtils.formatFourDecimals(it.toDouble())} $ccy" } ?: "n.a."
        ))

        // The distance values and the gearing row below are shown with two decimals and no unit or
        // currency.
        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_abstand_zu_knock_out),
                snapShotData?.distanceKnockoutRel?.let { FormatterUtils.formatTwoDecimals(it.toDouble()) } ?: "n.a."
        ))

        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_abstand_zu_basispreis),
                snapShotData?.distanceStrikeRel?.let { FormatterUtils.formatTwoDecimals(it.toDouble()) } ?: "n.a."
        ))

        model.addRow(arrayListOf(
                resources.getString(R.string.ausstattung_hebel),
                snapShotData?.gearing?.let { FormatterUtils.formatTwoDecimals(it.toDouble()) } ?: "n.a."
        ))

        // Writes the finished rows to the log on every call.
        CCLogger.errorWithClass(null, TAG, "prepareSnapshotAusstattungCertificate:  deserialized payload!${model.rows}", null)
        return model
    }

    /**
     * Builds the bond master data table with twelve label/value rows. The !! on getSnapshot means
     * an unparsable payload throws instead of returning a table.
     */
    private fun prepareSnapshotStamdatenBonds(payload: ByteArray): CBStamdatenBondsModel {
        val snapShotData = getSnapshot(payload)!!
        val model = CBStamdatenBondsModel()

        CCLogger.verboseTagged(TAG, "prepareSnapshotStamdatenBonds: StamdatenBonds: $snapShotData")

        val resources = ApplicationContextHolder.context.resources
        // The numeric fields are widened to Double once, because formatGermanDecimal is called
        // with Double values.
        val coupon = snapShotData.coupon?.toDouble()
        val nominal = snapShotData.nominalValue?.toDouble()
        val volumeEmission = snapShotData.volumeEmission?.toDouble()

        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_type),
                snapShotData.nameSecurityType.orDefault { "n.a." }
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_issuer),
                snapShotData.nameIssuer.orDefault { "n.a." }
        ))
        // The coupon is shown in German decimal notation, followed by the percentage symbol from
        // resources.
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_cupon),
                (FormatterUtils.formatGermanDecimal(coupon)).orDefault { "n.a." } + resources.getString(R.string.symbol_percentage)
        ))
        // The emission date is parsed with a numeric UTC offset pattern ('Z') and rendered as a
        // day with the Europe/Berlin time zone passed to the formatter. The maturity row uses the
        // same call.
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_begining_),
                CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "dd.MM.yyyy",
                        snapShotData.datetimeEmission,
                        timeZone = TimeZone.getTimeZone("Europe/Berlin"))
                        .orDefault { "n.a." }
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_cupon_type),
                snapShotData.couponType.orDefault { "n.a." }
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_cupon_periode),
                snapShotData.couponPeriod.orDefault { "n.a." }
        ))
        // Unlike the emission and maturity rows, the next coupon date goes through
        // formatDateFromIsoUtc and gets no explicit time zone.
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_next_interest_date),
                CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy", snapShotData.datetimeNextCoupon).orDefault { "n.a." }
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_maturity),
                CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "dd.MM.yyyy",
                        snapShotData.datetimeMaturity,
                        timeZone = TimeZone.getTimeZone("Europe/Berlin"))
                        .orDefault { "n.a." }
        ))
        // The currency cell shows the name property of isoCurrency, or "n.a." when it is absent.
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_currency),
                snapShotData.isoCurrency?.name ?: "n.a."
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_note),
                snapShotData.nameUnitPrice.orDefault { "n.a." }
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_denomination),
                FormatterUtils.formatGermanDecimal(nominal).orDefault { "n.a." }
        ))
        model.addRow(arrayListOf(
                resources.getString(R.string.stamdaten_issue_size),
                FormatterUtils.formatGermanDecimal(volumeEmission).orDefault { "n.a." }
        ))
        return model
    }

    /**
     * Builds one two-cell row per event: the date as dd.MM.yyyy, then the event name. A missing
     * event list gives an empty model. Each listed event must have a name, or the !! throws. The
     * date pattern has no offset field and no time zone is passed.
     */
    private fun prepareSnapshotEvents(payload: ByteArray): CBEventsModel {
        val snapShotData = getSnapshot(payload)!!
        val model = CBEventsModel()

        snapShotData.itemEvents?.forEach {
            model.addRow(arrayListOf(
                    CCDateFormatter.formatParsedDate(
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd.MM.yyyy",
                            it.datetimeEvent)
                            .orDefault { "n.a." },
                    it.nameEvent!!
            ))
        }

        return model
    }

    /**
     * Builds three rows: company name, website and manager. The loop overwrites manager on every
     * pass, so the table shows the last manager's lastName, "n.a." if that entry has none, and ""
     * when the list is missing or empty.
     */
    private fun prepareSnapshotFundCompany(payload: ByteArray): CBFundsCompanyModel {
        val fundCompanyData = getSnapshot(payload)!!
        val model = CBFundsCompanyModel()
        CCLogger.verboseTagged(TAG, "prepareSnapshotFundCompany: FundCompanyData: $fundCompanyData")
        var manager = ""
        fundCompanyData.itemCharacteristicsManagersList?.forEach {
            manager = it.lastName ?: "n.a."
        }
        val resources = ApplicationContextHolder.context.resources
        model.addRow(row = arrayListOf(
                resources.getString(R.string.fund_company_name),
                fundCompanyData.nameIssuer.orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.fund_company_website),
                fundCompanyData.urlIssuer.orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.fund_company_manager),
                manager
        ))
        return model
    }

    /**
     * Tolerates an unparsable payload: strategy and keyInvestorLink both fall back to "n.a.",
     * since the snapshot stays nullable.
     */
    private fun prepareSnapshotFundProfile(payload: ByteArray): CBFundProfileModel {
        val fundProfileData = getSnapshot(payload)
        val model = CBFundProfileModel()
        model.strategy = fundProfileData?.strategy.orDefault { "n.a." }
        model.keyInvestorLink = fundProfileData?.investorInformationDocumentUrl.orDefault { "n.a." }
        return model
    }

    /**
     * Hands only the documents list to FundProspectusMapper; the rest of the snapshot is used only
     * in the log line.
     */
    private fun prepareSnapshotFundProspectus(payload: ByteArray): FundProspectusBm {
        val fundProspectusProto = getSnapshot(payload)!!
        CCLogger.verboseTagged(TAG, "prepareSnapshotFundProspectus: FundProspectusData: $fundProspectusProto")
        return FundProspectusMapper().transform(fundProspectusProto.documents)
    }

    /**
     * Prepare data for stimmungsbild
     *
     * @param payload
     */
    private fun prepareSnapshotMood(payload: ByteArray): CBStimmungsbildModel {
        // Only recommendationImage is carried into the model. A payload that does not parse throws
        // because of the !!.
        val moodResponse = CBGsonHelper.fromBytes(payload, CBSnapshotMoodResponse::class.java)!!
        return CBStimmungsbildModel(moodResponse.recommendationImage)
    }

    /**
     * The whole parsed screener response is wrapped unchanged in the event object; an unparsable
     * payload throws.
     */
    private fun prepareMovSecurityScreener(payload: ByteArray): CBMovSecurityScreenerEvent {
        val movSecurityScreenerResponse = CBGsonHelper.fromBytes(payload, CBSecurityScreenerResponse::class.java)!!
        return CBMovSecurityScreenerEvent(movSecurityScreenerResponse)
    }

    /**
     * The parsed response is passed to the mapper even when it is null, so the mapper decides how
     * a failed parse is handled.
     */
    private fun prepareAnalyst(payload: ByteArray): AnalystOpinionResponseBm {
        val analystResponse = CBGsonHelper.fromBytes(payload, CBSnapshotAnalystResponse::class.java)
        return AnalystOpinionResponseMapper().transform(analystResponse)
    }

    /**
     * Builds the sector alternatives table, typed as Any for prepareMarketData. Rows in order: a
     * header row with the dividend yield and price/earnings labels, a row with the last-year date,
     * a row for the security itself, then one row per alternative.
     */
    private fun prepareAlternativeData(payload: ByteArray): Any {
        val alternativeResponse = getSnapshot(payload)!!
        val model: CBFlatModel = CBAlternativenDerBrancheModel()
        CCLogger.verboseTagged(TAG, "prepareAlternativeData: Alternative: $alternativeResponse")
        val resources = ApplicationContextHolder.context.resources
        model.addRow(row = arrayListOf(
                resources.getString(R.string.div_rendite),
                resources.getString(R.string.kgv)
        ))
        // Both cells repeat the snapshot's last-year date in parentheses, one above each figure
        // column.
        model.addRow(row = arrayListOf(
                "(${alternativeResponse.lastYear?.date})",
                "(${alternativeResponse.lastYear?.date})"
        ))
        // The security's own row has four cells: short name, dividend yield with "%",
        // price/earnings ratio and ISIN. The value cells use formatTwoDecimalsOrBlank for missing
        // values.
        model.addRow(row = arrayListOf(
                alternativeResponse.nameSecurityShort ?: "n.a",
                FormatterUtils.formatWithCurrency(
                        FormatterUtils.formatTwoDecimalsOrBlank(alternativeResponse.lastYear?.dividendYieldPct?.toDouble()), "%"),
                FormatterUtils.formatTwoDecimalsOrBlank(alternativeResponse.lastYear?.priceEarningRatio?.toDouble()),
                alternativeResponse.isin ?: "n.a"
        ))
        // Each alternative row reads its figures from its own fundamentalV1.lastYear block, in the
        // same four-cell layout as the security's own row.
        alternativeResponse.alternatives?.alternativesList?.forEach {
            model.addRow(row = arrayListOf(
                    it.nameSecurityShort ?: "n.a",
                    FormatterUtils.formatWithCurrency(
                            FormatterUtils.formatTwoDecimalsOrBlank(it.fundamentalV1?.lastYear?.dividendYieldPct?.toDouble()), "%"),
                    FormatterUtils.formatTwoDecimalsOrBlank(it.fundamentalV1?.lastYear?.priceEarningRatio?.toDouble()),
                    it.isin ?: "n.a"
            ))
        }

        return model
    }

    /**
     * Builds a four-column fundamentals table: label, last year, current year, next year. The !!
     * on getSnapshot means an unparsable payload throws.
     */
    private fun prepareSnapshotFundamentalData(
            payload: ByteArray,
    ): CBFundamentalDataModel {
        val snapShotFundamentalData = getSnapshot(payload)!!
        val model = CBFundamentalDataModel()

        CCLogger.verboseTagged(TAG, "prepareSnapshotFundamentalData: Fundamental: $snapShotFundamentalData")

        val resources = ApplicationContextHolder.context.resources

        // Header row. The first cell is empty, and the current and next year dates get an "e"
        // suffix, so "2024" becomes "2024e"; the last-year date has none.
        model.addRow(row = arrayListOf(
                "",
                snapShotFundamentalData.lastYear?.date ?: "",
                "${snapShotFundamentalData.currentYear?.date}e",
                "${snapShotFundamentalData.nextYear?.date}e"
        ))

        // Each figure row formats every year separately, so one missing year shows "n.a." while
        // the others keep their values.
        model.addRow(row = arrayListOf(
                resources.getString(R.string.earning_per_share),
                formatValueOrFallback(snapShotFundamentalData.lastYear?.earningsPerShare, "n.a."),
                formatValueOrFallback(snapShotFundamentalData.currentYear?.earningsPerShare, "n.a."),
                formatValueOrFallback(snapShotFundamentalData.nextYear?.earningsPerShare, "n.a.")
        ))

        model.addRow(row = arrayListOf(
                resources.getString(R.string.kgv),
                formatValueOrFallback(snapShotFundamentalData.lastYear?.priceEarningRatio, "n.a."),
                formatValueOrFallback(snapShotFundamentalData.currentYear?.priceEarningRatio, "n.a."),
                formatValueOrFallback(snapShotFundamentalData.nextYear?.priceEarningRatio, "n.a.")))

        // Dividend yield gets the percentage symbol only when a value exists. For example, 2.5
        // gives the two-decimal text of 2.5 followed by the symbol, and null gives plain "n.a.".
        model.addRow(row = arrayListOf(
                resources.getString(R.string.divident_yield_pct),
                formatDataWithSuffix(snapShotFundamentalData.lastYear?.dividendYieldPct,
                        resources.getString(R.string.symbol_percentage), "n.a."),
                formatDataWithSuffix(snapShotFundamentalData.currentYear?.dividendYieldPct,
                        resources.getString(R.string.symbol_percentage), "n.a."),
                formatDataWithSuffix(snapShotFundamentalData.nextYear?.dividendYieldPct,
                        resources.getString(R.string.symbol_percentage), "n.a.")
        ))

        model.addRow(row = arrayListOf(
                resources.getString(R.string.divident_per_share),
                formatValueOrFallback(snapShotFundamentalData.lastYear?.dividendPerShare, "n.a."),
                formatValueOrFallback(snapShotFundamentalData.currentYear?.dividendPerShare, "n.a."),
                formatValueOrFallback(snapShotFundamentalData.nextYear?.dividendPerShare, "n.a.")
        ))

        // Market capitalization fills only the last column, with "EUR" attached by
        // formatWithCurrency, and leaves the two year columns between empty.
        model.addRow(row = arrayListOf(
                resources.getString(R.string.market_capitalization),
                "",
                "",
                snapShotFundamentalData.marketCapitalization?.let { FormatterUtils.formatWithCurrency(it, "EUR") }
                        ?: "n.a."
        ))

        return model
    }


    /**
     * Returns the rating (0 when missing) plus two string tables. sizeTable holds four label/value
     * rows. valuesTable holds a header row for 1, 3 and 5 years and one row of max drawdown
     * values. The !! on getSnapshot means an unparsable payload throws.
     */
    private fun prepareSnapshotMorningStarData(
            payload: ByteArray,
    ): MorningStarBm {
        val snapShotMorningStarData = getSnapshot(payload)!!

        CCLogger.verboseTagged(TAG, "prepareSnapshotMorningStarData: MorningStarData: $snapShotMorningStarData")

        val resources = ApplicationContextHolder.context.resources
        // A missing rating becomes 0, so callers always receive a number.
        val rating = snapShotMorningStarData.rating ?: 0

        val sizeTable = ArrayList<List<String>>()
        sizeTable.add(arrayListOf(
                resources.getString(R.string.inception_date),
                CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "dd.MM.yyyy",
                        snapShotMorningStarData.dateEmission,
                        timeZone = TimeZone.getTimeZone("Europe/Berlin"))
                        .orDefault { "n.a." }
        ))
        sizeTable.add(arrayListOf(
                resources.getString(R.string.fund_preservation),
                snapShotMorningStarData.isoCurrencyVolume.orDefault { "n.a." }
        ))
        sizeTable.add(arrayListOf(
                resources.getString(R.string.Fund_Size),
                FormatterUtils.formatGermanDecimal(snapShotMorningStarData.totalVolume?.toDouble()).orDefault { "n.a." }))

        sizeTable.add(arrayListOf(
                resources.getString(R.string.Dividend),
                snapShotMorningStarData.nameTypeCapitalisation.orDefault { "n.a." }))

        // The first row holds column headers only; the drawdown values follow in a second row.
        val valuesTable = ArrayList<List<String>>()
        valuesTable.add(arrayListOf(
                resources.getString(R.string.one_year),
                resources.getString(R.string.three_year),
                resources.getString(R.string.five_year)))

        var firstYear = ""
        var threeYear = ""
        var fiveYear = ""

        // Each entry's timeSpan is compared with resource strings for one, three and five years;
        // entries with other spans are ignored. A span that never appears leaves its cell as "",
        // not "n.a.". A repeated span overwrites the earlier value.
        snapShotMorningStarData.figuresFundV1?.forEach {
            when (it.timeSpan) {
                resources.getString(R.string.symbol_one_year)   -> firstYear = formatDataWithSuffix(it.maxDrawdown, resources.getString(R.string.symbol_percentage), "n.a.")
                resources.getString(R.string.symbol_three_year) -> threeYear = formatDataWithSuffix(it.maxDrawdown, resources.getString(R.string.symbol_percentage), "n.a.")
                resources.getString(R.string.symbol_five_year)  -> fiveYear = formatDataWithSuffix(it.maxDrawdown, resources.getString(R.string.symbol_percentage), "n.a.")
            }
        }


        valuesTable.add(arrayListOf(
                firstYear,
                threeYear,
                fiveYear))


        // Argument order is rating, sizeTable, valuesTable.
        return MorningStarBm(rating, sizeTable, valuesTable)
    }

    /**
     * Links each appointment to the dates of its neighbours in list order. The first gets
     * previousDate null and the last gets its own date as nextDate. For dates A, B, C the result
     * is A(null, B), B(A, C), C(B, C). The result depends only on the list's dates, so running it
     * again gives the same values.
     */
    private fun setNextPreviousDates(appointments: List<CBAppointment>) {
        var prevCal: String?
        var nextCal: String?
        var index = 0
        for (item in appointments) {
            // index is counted by hand alongside the for loop, so it always equals the current
            // item's position.
            prevCal = if (index == 0) null else appointments[index - 1].date
            // For the last item, nextDate is the item's own date, not null.
            nextCal = if (index + 1 == appointments.size) item.date else appointments[index + 1].date
            item.previousDate = prevCal
            item.nextDate = nextCal
            ++index
        }
    }

    /**
     * Builds the economy calendar. Only events with a non-empty title are kept. The text shown
     * comes from nameSubcategoryDelivery, not from the title. Date and time come from the same
     * timestamp and are split into two fields.
     */
    private fun prepareEconomyApointmentData(
            payload: ByteArray,
    ): CBAppointmentsModel {
        // Throws if the payload does not parse or has no economyEvents list.
        val apointmentData = CBGsonHelper.fromBytes(payload, CCEventResponse::class.java)!!
        val ccByEconomyItemList = apointmentData.economyEvents!!
        val appointmentList: MutableList<CBAppointment> = ArrayList()
        for (ccByEconomyItem in ccByEconomyItemList) {
            val appointment = CBAppointment()
            var title = ccByEconomyItem.title
            // title serves only as the filter here; it is then overwritten by the subcategory name
            // or "n.a.".
            if (StringUtils.isNotEmpty(title)) {
                title = ccByEconomyItem.nameSubcategoryDelivery
                        .orDefault { "n.a." }
                val date = ccByEconomyItem.dateTimeEvent

                appointment.appointmentDetails = title
                // Both the day and the time below are rendered with the Europe/Berlin time zone
                // passed to the formatter.
                appointment.date = CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "dd.MM.yyyy",
                        date,
                        timeZone = TimeZone.getTimeZone("Europe/Berlin"))
                        .orDefault { "n.a." }
                // The time field uses the HH:mm pattern on the same timestamp as the date field.
                appointment.time = CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "HH:mm",
                        date,
                        timeZone = TimeZone.getTimeZone("Europe/Berlin"))
                        .orDefault { "n.a." }
                // The large logo URL is stored as flagUrl.
                appointment.flagUrl = ccByEconomyItem.urlLogoLarge
                appointmentList.add(appointment)
            }
        }
        setNextPreviousDates(appointmentList)
        setNextPreviousDates(appointmentList)
        val appointmentsModel = CBAppointmentsModel()
        appointmentsModel.setAppointments(appointmentList)
        // Tags the model with its component, because economy and company appointments share the
        // same model type.
        appointmentsModel.component = CBMarketDataConst.COMPONENT.MOV_ECONOMY_APPOINTMENTS
        return appointmentsModel
    }

    /**
     * Builds the company calendar. Events without a company name are skipped. Each kept event
     * shows the company name and the subcategory on two lines, and carries the security code and
     * code type for later lookups.
     */
    private fun prepareCompanyApointmentData(
            payload: ByteArray,
    ): CBAppointmentsModel {
        // Throws if the payload does not parse or has no companyEvents list.
        val companyApointment = CBGsonHelper.fromBytes(payload, CCEventResponse::class.java)!!
        val ccByCompanyItemList = companyApointment.companyEvents!!

        val appointmentsList: MutableList<CBAppointment> = ArrayList()
        for (ccByCompanyItem in ccByCompanyItemList) {
            val appointment = CBAppointment()
            if (StringUtils.isNotEmpty(ccByCompanyItem.nameCompany)) {
                // For example, company name "N" with no subcategory gives "N\nn.a.".
                appointment.appointmentDetails = (ccByCompanyItem.nameCompany + "\n"
                        + ccByCompanyItem.nameSubcategoryDelivery.orDefault { "n.a." })
                appointment.date = CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "dd.MM.yyyy",
                        ccByCompanyItem.dateTimeEvent,
                        timeZone = TimeZone.getTimeZone("Europe/Berlin"))
                        .orDefault { "n.a." }
                appointment.flagUrl = ccByCompanyItem.urlLogoLarge
                // For every kept event, identifier and identifierType must be present, or the !!
                // throws.
                appointment.securityCode = ccByCompanyItem.identifier!!
                appointment.securityCodeType = ccByCompanyItem.identifierType!!
                appointmentsList.add(appointment)
            }
        }
        setNextPreviousDates(appointmentsList)
        val appointmentsModel = CBAppointmentsModel()
        appointmentsModel.setAppointments(appointmentsList)
        // Marks the model as company appointments so consumers can tell it apart from the economy
        // list.
        appointmentsModel.component = CBMarketDataConst.COMPONENT.MOV_COMPANY_APPOINTMENTS
        return appointmentsModel
    }


    /**
     * Builds one CBMarketSecurity per trading venue in exchangesV2. All entries share the
     * snapshot's idUnitPrice. A missing realtime flag becomes false and a missing performance
     * becomes 0.0. A missing venue list gives an empty list, but an unparsable payload throws.
     */
    private fun prepareExchangesData(
            payload: ByteArray,
    ): List<CBMarketSecurity> {
        val exchangData = getSnapshot(payload)!!
        val marketSecurityList: MutableList<CBMarketSecurity> = ArrayList()
        val idUnitPrice = exchangData.idUnitPrice
        exchangData.exchangesV2?.forEach {
            // The ID notation is derived from consorsId by CBMarketDataUtils.getIdNotation. It is
            // stored as defaultIdnotation, which getIdNotationMarketParams uses to build price
            // requests.
            val idNotation = CBMarketDataUtils.getIdNotation(it.consorsId)
            val marketSecurity = CBMarketSecurity(
                    stockExchangeCode = it.exchangeCode,
                    stockExchangeName = it.exchangeName,
                    price = it.price?.toDouble(),
                    askPrice = it.priceAsk?.toDouble(),
                    bidPrice = it.priceBid?.toDouble(),
                    currency = it.isoCurrency,
                    isRealTime = it.isRealtime ?: false,
                    prefDate = it.datetimePrice,
                    perfPercent = it.performancePct?.toDouble() ?: 0.0,
                    unitPrice = idUnitPrice
            ).apply {
                consorsId = it.consorsId
                defaultIdnotation = idNotation
                consorsExchangeCode = it.consorsExchangeCode
            }
            marketSecurityList.add(marketSecurity)
        }

        return marketSecurityList
    }

    /**
     * Public entry for chart data; same result as the two chart components of prepareMarketData,
     * including null on a date parse failure.
     */
    override fun prepareChartMarketData(payload: ByteArray): CBHistoryDataModel? = prepareSnapshotHistoryData(payload)

    /**
     * Copies header fields into a new CBMarketSecurity. A null snapshot is tolerated: most fields
     * stay null, and the two type names become "".
     */
    private fun prepareSnapshotHeaderData(
            payload: ByteArray,
    ): CBMarketSecurity {
        val headerData = getSnapshot(payload)
        return CBMarketSecurity().apply {
            // SecurityType.fromService maps the server's customized security type to the app's
            // enum and receives null when the snapshot is missing.
            securityType = SecurityType.fromService(headerData?.customizedSecurityType)
            securityName = headerData?.nameSecurity
            shortName = headerData?.nameSecurityShort
            branchName = headerData?.nameBranch
            issuerName = headerData?.nameIssuer
            isoCountryName = headerData?.isoCountry
            nameCategory = headerData?.nameCategory
            // Assigned only when the server sent a value, so otherwise CBMarketSecurity's own
            // default stays in place.
            headerData?.isSavingsplanAllowed?.let {
                isSavingsplanAllowed = it
            }

            // The type names fall back to "" rather than null.
            subSecurityTypeName = (headerData?.nameSubSecurityType ?: "")
            securityTypeName = (headerData?.nameSecurityType ?: "")
            stockExchangeCode = headerData?.exchangeCode
            homeCode = headerData?.wkn
            isin = headerData?.isin
        }
    }

    /**
     * Builds the bond key figures table. Yield to maturity and modified duration get the
     * percentage symbol. The spread row has four cells: label, benchmark name, spread value and
     * benchmark id. The !! on getSnapshot means an unparsable payload throws.
     */
    private fun prepareKennzahlenBond(payload: ByteArray): CBKenzahlennBondsModel {
        val kennzahlenData = getSnapshot(payload)!!


        val model = CBKenzahlennBondsModel()

        val resources = ApplicationContextHolder.context.resources
        val yieldToMaturity = kennzahlenData.yieldToMaturity?.toDouble()
        val accruedInterest = kennzahlenData.accruedInterest?.toDouble()
        val macaulayDuration = kennzahlenData.macaulayDuration?.toDouble()
        val modifyDuration = kennzahlenData.modifyDuration?.toDouble()
        val averageMaturity = kennzahlenData.residualTerm
        val priceForCalculation = kennzahlenData.priceForCalculation?.toDouble()
        // Despite its name, benchmarkYield holds the snapshot's spread value, which appears in the
        // spread row.
        val benchmarkYield = kennzahlenData.spread?.toDouble()
        val volume4Weeks = kennzahlenData.volume4Weeks?.toDouble()
        val resourceBenchmark = kennzahlenData.resourceBenchmark
        val datetimeCalculation = kennzahlenData.datetimeCalculation
        val nameSpreadBenchmark = kennzahlenData.nameSpreadBenchmark
        val idBenchmark = kennzahlenData.idBenchmark
        // orDefault supplies "n.a." when the formatter returns a blank, and the percentage symbol
        // is appended after that.
        model.addRow(row = arrayListOf(
                resources.getString(R.string.yield_to_maturity),
                FormatterUtils.formatTwoDecimalsOrBlank(yieldToMaturity)
                        .orDefault { "n.a." } + resources.getString(R.string.symbol_percentage)))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.accrued_interest),
                FormatterUtils.formatTwoDecimalsOrBlank(accruedInterest).orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.macaulay_duration),
                FormatterUtils.formatTwoDecimalsOrBlank(macaulayDuration).orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.average_maturity),
                FormatterUtils.formatTwoDecimalsOrBlank(averageMaturity)
                        .orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.modify_duration),
                FormatterUtils.formatTwoDecimalsOrBlank(modifyDuration)
                        .orDefault { "n.a." } + resources.getString(R.string.symbol_percentage)
        ))
        model.addRow(row = arrayListOf(resources.getString(R.string.price_for_calculation),
                FormatterUtils.formatTwoDecimalsOrBlank(priceForCalculation)
                        .orDefault { "n.a." }
        ))
        // The calculation date is the only date in this table; no time zone is passed to the
        // formatter here.
        model.addRow(row = arrayListOf(
                resources.getString(R.string.date_time_calculation),
                CCDateFormatter.formatParsedDate(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        "dd.MM.yyyy",
                        datetimeCalculation)
                        .orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.volume_4_weeks),
                FormatterUtils.formatTwoDecimalsOrBlank(volume4Weeks)
                        .orDefault { "n.a." }
        ))
        model.addRow(row = arrayListOf(
                resources.getString(R.string.resource_benchmark),
                resourceBenchmark.orDefault { "n.a." }
        ))
        // The benchmark name, spread and benchmark id each get their own "n.a." fallback.
        model.addRow(row = arrayListOf(
                resources.getString(R.string.spread),
                nameSpreadBenchmark.orDefault { "n.a." },
                FormatterUtils.formatTwoDecimalsOrBlank(benchmarkYield)
                        .orDefault { "n.a." },
                idBenchmark.orDefault { "n.a." }
        ))
        return model
    }

    /**
     * Maps each security of the news response to a CBMarketSecurity. A missing short name becomes
     * "n.a.", and other missing fields stay null. Throws if the payload does not parse or has no
     * securities list.
     */
    private fun prepareIsinSpecificData(payload: ByteArray): List<CBMarketSecurity> {
        val snapShotData = CBGsonHelper.fromBytes(payload, NewsSecuritiesResponse::class.java)!!
        return snapShotData.securities!!.map { data ->
            CBMarketSecurity().apply {
                shortName = data.shortName.orDefault { "n.a." }
                defaultIdnotation = data.idNotation
                price = data.price?.toDouble()
                homeCode = data.wkn
                isin = data.isin
                perfPercent = data.perfPercent?.toDouble()
                performance = data.performance?.toDouble()
                currency = data.currency
                unitPrice = data.idUnitPrice
            }
        }
    }

    /**
     * Builds chart candles from itemHistories. Items whose four prices are all missing or zero are
     * skipped. The whole result is null if a kept item's timestamp, or a non-empty market open or
     * close time, fails to parse. A kept item without a currency throws.
     */
    private fun prepareSnapshotHistoryData(payload: ByteArray): CBHistoryDataModel? {
        val snapShotData = getSnapshot(payload)

        val currentTimeMillis = Date().time
        val dataEntries = snapShotData!!.itemHistories
        CCLogger.verboseTagged(TAG, "HistoryData # (raw pb): ${dataEntries?.size}")
        CCLogger.verboseTagged(TAG, "HistoryData   (raw pb): ${snapShotData.itemHistories}")

        val nameSecurityType = snapShotData.nameSecurityType
        val nameSecurityShort = snapShotData.nameSecurityShort
        // A missing previous close becomes 0.0.
        val previousLast = snapShotData.previousLast?.toDouble() ?: 0.0

        val itemModels = ArrayList<CBHistoryDataItemModel>()
        var high: Float
        var open: Float
        var close: Float
        var low: Float
        var date: Date
        // Missing prices inside an item count as 0f, so they can take part in the all-zero check
        // below.
        snapShotData.itemHistories?.forEach { data ->
            open = data.first?.toFloat() ?: 0f
            close = data.last?.toFloat() ?: 0f
            high = data.high?.toFloat() ?: 0f
            low = data.low?.toFloat() ?: 0f

            // For example, an item with all four prices null is skipped, while one with only last
            // = 10 is kept with open, high and low set to 0.
            if (open == 0f && close == 0f && high == 0f && low == 0f) {
                return@forEach
            }
            val currency = data.isoCurrency
            val dataVolume = data.totalVolume?.toFloat() ?: 0f

            // forEach is inline, so this return null leaves prepareSnapshotHistoryData itself and
            // discards every item collected so far.
            date = CBMarketDataUtils.parseMdServerDate(data.datetimeLast)
                    ?: return null
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar[Calendar.DAY_OF_WEEK]

            // The constructor takes date, open, high, currency, close, low, volume in that order,
            // which differs from the open-high-low-close order above.
            itemModels.add(CBHistoryDataItemModel(date, open, high, currency!!, close, low, dataVolume))
        }

        var datetimeMarketOpen: Date? = null
        var datetimeMarketClose: Date? = null
        val marketOpen = snapShotData.datetimeMarketOpen
        val marketClose = snapShotData.datetimeMarketClose
        // An empty or missing opening time leaves the date null. A non-empty value that does not
        // parse makes the whole result null.
        if (StringUtils.isEmpty(marketOpen).not()) {
            datetimeMarketOpen = CBMarketDataUtils.parseMdServerDate(marketOpen) ?: return null
        }
        if (StringUtils.isEmpty(marketClose).not()) {
            datetimeMarketClose = CBMarketDataUtils.parseMdServerDate(marketClose) ?: return null
        }

        // Every result built here is marked PRIMEDATA.
        return CBHistoryDataModel(
                dataType = CBHistoryDataModel.eDATA_TYPE.PRIMEDATA,
                nameSecurityType = nameSecurityType,
                nameSecurityShort = nameSecurityShort,
                historyDataItemModelList = itemModels,
                previousLast = previousLast,
                marketOpeningDate = datetimeMarketOpen,
                marketClosingDate = datetimeMarketClose
        )
    }

}
