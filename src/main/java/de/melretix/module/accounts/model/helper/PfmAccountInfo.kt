/*
 * Holds one account, or one selection of the analysis charts, as a parcelable bean that also
 * counts as a service response. Every field of the primary constructor has a default, and the
 * default of accountTypeId is worked out from the accountTypeDescription passed in the same call.
 * So the three mapping constructors (from AccountBm, MWAccountsOverview and MWAccountsExtended)
 * get a type position without setting one. The two short constructors fill only the fields that a
 * transfer sender or a turnover filter needs and leave the rest at their defaults. Each mapping
 * constructor copies contractGroup into dummyContractGroup as well.
 */
package de.melretix.module.accounts.model.helper

import android.os.Parcelable
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.model.business.response.AccountBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsExtended
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsOverview
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * The helperbean holding one account of the client, as the account lists and PFM screens show it.
 * accountTypeId is the sort position of the account type (CBAccountsModuleConst.ACCOUNT_TYPE_POSITION_MAP).
 * It is read as a service answer too (CBBaseResponse), as PfmAccountInfoResponseMapper's input.
 */
@Parcelize
class PfmAccountInfo(
    var accountId: String? = null,
    var contactId: String? = null,
    var accountNo: String? = null,
    var additionalAccountno: String? = null,
    var iban: String? = null,
    var bic: String? = null,
    var blz: String? = null,
    var bankName: String? = null,
    var ownerName: String? = null,
    var backendOwnerNumber: String? = null,
    var accountBalance: BigDecimal? = null,
    var accountCurrency: String? = null,
    var accountBalanceInEur: BigDecimal? = null,
    var accountBalanceDate: String? = null,
    var isReferenceAccountPresent: Boolean = false,
    var contractGroup: String? = null,
    var dummyContractGroup: String? = null,
    var accountTypeDescription: String? = null,
    var accountTypeId: Int = positionOf(accountTypeDescription),
    var accountTypeName: String? = null,
    var interestRate: Float = 0.0f,
    var durationTill: String? = null,
    var accountName: String? = null,
    var currencyExchangeRate: BigDecimal? = null,
    var currencyExchangeRateDate: String? = null,
    @get:JvmName("isfPlanEnabled") @set:JvmName("setfPlanEnabled")
    var isfPlanEnabled: Boolean = false,
    var isAccountEnabled: Boolean = false,
    var sumProfitLoss: BigDecimal? = null,
    var sumProfitLossPercent: BigDecimal? = null,
    var sumProfitLossReason: String? = null,
    var buyingPower: BigDecimal? = null,
    var stock: String? = null,
    var extAccType: String? = null,
    var isRestricted: Boolean = false,
    var positionId: String? = null,
    var nominalAmount: Float = 0.0f,
    var categoryIds: Array<Int>? = null,
    var merchantIds: Array<Int>? = null,
    var tags: Array<String?>? = null,
    var menigaIds: Array<String?>? = null,
    var categoryColor: Int = 0,
    var categoryType: Int = -1,
    var lastContactSyncTimestamp: Long? = null,
    var savePin: Boolean? = null,
    var isAuthorizedUser: Boolean? = null,
    var isNewPricingActive: Boolean? = null,
    var backendClientNo: String? = null,
    /** The sum of a managed (CBAM) account's contract group, set for managed accounts only. */
    var combinedCbamAccount: PfmAccountInfo? = null
) : CBBaseResponse(), Parcelable {

    /** The sender account of a transfer: its owner and number. */
    constructor(ownerName: String?, accountNo: String?) : this(ownerName = ownerName, accountNo = accountNo, accountId = null)

    /**
     * The selection of the analysis charts that the turnover list shows: the turnovers of these
     * categories, merchants or tags, with the chart's category type and colour.
     */
    constructor(
        ownerName: String?,
        menigaIds: Array<String?>?,
        categoryIds: Array<Int>?,
        merchantIds: Array<Int>?,
        tags: Array<String?>?,
        categoryType: Int,
        categoryColor: Int
    ) : this(ownerName = ownerName, menigaIds = menigaIds, categoryIds = categoryIds, merchantIds = merchantIds,
        tags = tags, categoryType = categoryType, categoryColor = categoryColor, accountId = null)

    // Maps the business account model; it sets no accountId, accountBalanceDate, buyingPower or
    // extAccType. A null pfmPossible counts as not enabled, and a null interestRate becomes 0.0f,
    // while a rate such as 2.75 becomes 2.75f. accountStructure goes into accountName and endDate
    // into durationTill.
    constructor(account: AccountBm) : this(
        ownerName = account.ownerName,
        accountNo = account.accountNumber,
        accountBalance = account.accountBalance,
        currencyExchangeRate = account.currencyExchangeRate,
        contractGroup = account.contractGroup,
        dummyContractGroup = account.contractGroup,
        iban = account.iban,
        bic = account.bic,
        backendOwnerNumber = account.backendOwnerNumber,
        accountBalanceInEur = account.accountBalanceEur,
        currencyExchangeRateDate = account.currencyExchangeRateDate,
        sumProfitLoss = account.sumProfitLoss,
        sumProfitLossPercent = account.sumProfitLossPercent,
        sumProfitLossReason = account.sumProfitLossReason,
        isAccountEnabled = account.pfmPossible ?: false,
        accountCurrency = account.accountCurrency,
        accountTypeDescription = account.accountTypeDescription,
        accountName = account.accountStructure,
        additionalAccountno = account.additionalAccountNo,
        interestRate = account.interestRate?.toFloat() ?: 0.0f,
        durationTill = account.endDate,
        accountTypeName = account.accountTypeName,
        isAuthorizedUser = account.isAuthorizedUser,
        isNewPricingActive = account.isNewPricingActive,
        backendClientNo = account.backendClientNo
    )

    // Maps an accounts overview entry; of the mapping constructors it is the only one that sets
    // accountId, accountBalanceDate, buyingPower and extAccType. It leaves interestRate at 0.0f
    // and leaves durationTill, accountTypeName and backendClientNo null, so screens fed from the
    // overview see those defaults.
    constructor(account: MWAccountsOverview) : this(
        accountId = account.accountId,
        ownerName = account.getOwnerName(),
        accountNo = account.accountno,
        accountBalance = account.accountBalance,
        accountBalanceInEur = account.accountBalanceEur,
        accountBalanceDate = account.valueDate,
        currencyExchangeRate = account.currencyExchangeRate,
        currencyExchangeRateDate = account.currencyExchangeRateDate,
        contractGroup = account.contractGroup,
        dummyContractGroup = account.contractGroup,
        iban = account.iban,
        bic = account.bic,
        backendOwnerNumber = account.backendOwnerNumber,
        sumProfitLoss = account.sumProfitLoss,
        sumProfitLossPercent = account.sumProfitLossPercent,
        sumProfitLossReason = account.getSumProfitLossReason(),
        buyingPower = account.buyingPower,
        isAccountEnabled = account.isPfmPossible,
        accountCurrency = account.getAccountCurrency(),
        accountTypeDescription = account.getAccountTypeDescriptionValue(),
        accountName = account.accountName,
        additionalAccountno = account.additionalAccountNo,
        extAccType = account.extAccountType,
        isAuthorizedUser = account.isAuthorizedUser,
        isNewPricingActive = account.isNewPricingActive
    )

    // Maps an extended account entry. A present menigaId becomes a one-element menigaIds array,
    // and a null one leaves menigaIds null rather than an array that holds null. Of the mapping
    // constructors it is the only one that sets isfPlanEnabled, and it leaves accountId and
    // isAuthorizedUser null.
    constructor(account: MWAccountsExtended) : this(
        ownerName = account.getOwnerName(),
        accountNo = account.getAccountno(),
        accountBalance = account.accountBalance,
        accountBalanceInEur = account.accountBalanceEur,
        currencyExchangeRate = account.currencyExchangeRate,
        currencyExchangeRateDate = account.getCurrencyExchangeRateDate(),
        contractGroup = account.getContractGroup(),
        dummyContractGroup = account.getContractGroup(),
        iban = account.getIban(),
        bic = account.getBic(),
        backendOwnerNumber = account.getBackendOwnerNumber(),
        sumProfitLoss = account.sumProfitLoss,
        sumProfitLossPercent = account.sumProfitLossPercent,
        sumProfitLossReason = account.getSumProfitLossReason(),
        isAccountEnabled = account.isAccountEnabled(),
        isfPlanEnabled = account.isfPlanEnabled(),
        menigaIds = account.getMenigaId()?.let { arrayOf<String?>(it) },
        accountCurrency = account.getAccountCurrency(),
        accountTypeDescription = account.getAccountTypeDescription(),
        accountName = account.getAccountStructure(),
        additionalAccountno = account.getAdditionalAccountNo(),
        interestRate = account.interestRate?.toFloat() ?: 0.0f,
        durationTill = account.endDate,
        accountTypeName = account.accountTypeName,
        isNewPricingActive = account.isNewPricingActive,
        backendClientNo = account.backendClientNo
    )

    /** A loan account is told by its type description alone. */
    val isLoansAccount: Boolean
        get() = CBAccountsModuleConst.MODULE_DEPOT.LOAN_ACCOUNT == accountTypeDescription

    // Private, so positionOf serves only as the default of accountTypeId in the primary
    // constructor.
    private companion object {
        /**
         * Looks the description up in ACCOUNT_TYPE_POSITION_MAP, and a null or unknown description
         * falls back to the position of the DEFAULT entry. getValue throws NoSuchElementException
         * when the map has no DEFAULT key, so that entry must stay in the map. The lookup runs
         * once and only when accountTypeId is not passed, so a later change of
         * accountTypeDescription leaves accountTypeId as it was.
         */
        fun positionOf(accountType: String?): Int =
            CBAccountsModuleConst.ACCOUNT_TYPE_POSITION_MAP[accountType]
                ?: CBAccountsModuleConst.ACCOUNT_TYPE_POSITION_MAP.getValue(CBAccountsModuleConst.DEFAULT)
    }
}
