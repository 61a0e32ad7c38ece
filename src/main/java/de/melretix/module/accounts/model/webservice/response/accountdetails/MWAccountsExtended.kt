/*
 * Holds one account's extended details as Gson maps them from JSON objects whose keys are numeric
 * strings. The getters return the string fields through CBWebserviceResponseUtils instead of
 * handing out the raw nullable values. isfPlanEnabled and getMenigaId look the IBAN up in the
 * singleton PfmIbanMenigaCache, and getMenigaId does so only when CBConfigHelper reports PFM as
 * enabled. removeNonCashTransferFields changes the object in place, so any getter called after it
 * sees the cleared values.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache
import de.melretix.module.login.model.service.response.MWRole

import java.math.BigDecimal

import kotlin.jvm.JvmField

/**
 * Extended account details of a webservice response; the JSON keys are numeric positions.
 */
class MWAccountsExtended(
    @SerializedName("13")
    @JvmField
    val ownerName: String,
    @SerializedName("0")
    @JvmField
    val accountno: String,
    accountBalance: BigDecimal,
    currencyExchangeRate: BigDecimal,
    @SerializedName("14")
    @JvmField
    var contractGroup: String?,
    @SerializedName("16")
    @JvmField
    val iban: String?,
    @SerializedName("17")
    @JvmField
    var bic: String?
) {
    /**
     * accountBalance and currencyExchangeRate arrive as constructor parameters but are stored as
     * nullable properties with private setters. This lets removeNonCashTransferFields null them
     * while outside code can only read them.
     */
    @SerializedName("2")
    var accountBalance: BigDecimal? = accountBalance
        private set
    @SerializedName("4")
    var currencyExchangeRate: BigDecimal? = currencyExchangeRate
        private set
    /**
     * No code here assigns this field except the clearing method, so its value comes only from the
     * "1" key of the response.
     */
    @SerializedName("1")
    private var backendOwnerNumber: String? = null
    @SerializedName("3")
    var accountBalanceEur: BigDecimal? = null
        private set
    @SerializedName("5")
    private var currencyExchangeRateDate: String? = null
    @SerializedName("6")
    var sumProfitLoss: BigDecimal? = null
        private set
    @SerializedName("7")
    var sumProfitLossPercent: BigDecimal? = null
        private set
    @SerializedName("8")
    private var sumProfitLossReason: MWSumProfitLossReason? = null
    /**
     * Read through isAccountEnabled, which treats null as false.
     */
    @SerializedName("9")
    var pfmPossible: Boolean? = null
    @SerializedName("12")
    private var accountCurrency: String? = null
    @SerializedName("15")
    @JvmField
    var accountTypeDescription: MWAccountTypeDescription? = null
    @SerializedName("18")
    private var accountStructure: String? = null
    @SerializedName("19")
    private var additionalAccountNo: String? = null
    @SerializedName("20")
    var interestRate: BigDecimal? = null
        private set
    @SerializedName("21")
    var endDate: String? = null
        private set
    /**
     * Keys "23" and "22" are declared out of order, which does not affect mapping because Gson
     * matches by name, not position.
     */
    @SerializedName("23")
    var accountTypeName: String? = null
    @SerializedName("22")
    var roles: List<MWRole>? = null

    @SerializedName("24")
    var isNewPricingActive: Boolean? = null

    /**
     * Backend client number.
     */
    @SerializedName("25")
    var backendClientNo: String? = null

    /**
     * Each of these getters passes the raw field to CBWebserviceResponseUtils.trim, so callers
     * receive a non-null String even when the field was cleared or absent.
     */
    fun getAccountCurrency(): String {
        return CBWebserviceResponseUtils.trim(accountCurrency)
    }

    fun getAccountStructure(): String {
        return CBWebserviceResponseUtils.trim(accountStructure)
    }

    /**
     * The description is an object, so its value() is unwrapped first. A missing object passes
     * null to trim.
     */
    fun getAccountTypeDescription(): String {
        return CBWebserviceResponseUtils.trim(accountTypeDescription?.value())
    }

    fun getAccountno(): String {
        return CBWebserviceResponseUtils.trim(accountno)
    }

    fun getAdditionalAccountNo(): String {
        return CBWebserviceResponseUtils.trim(additionalAccountNo)
    }

    /**
     * Unlike its neighbours, this getter uses orEmpty rather than trim.
     */
    fun getBackendOwnerNumber(): String {
        return CBWebserviceResponseUtils.orEmpty(backendOwnerNumber)
    }

    fun getBic(): String {
        return CBWebserviceResponseUtils.trim(bic)
    }

    fun getContractGroup(): String {
        return CBWebserviceResponseUtils.trim(contractGroup)
    }

    fun getCurrencyExchangeRateDate(): String {
        return CBWebserviceResponseUtils.trim(currencyExchangeRateDate)
    }

    fun getIban(): String {
        return CBWebserviceResponseUtils.trim(iban)
    }

    fun getOwnerName(): String {
        return CBWebserviceResponseUtils.trim(ownerName)
    }

    fun isAccountEnabled(): Boolean {
        // After removeNonCashTransferFields, pfmPossible is null, so this returns false.
        return pfmPossible ?: false
    }

    /**
     * Getter for the F-Plan status of this account's IBAN.
     *
     * @return true if "F-Plan" should be enabled, false otherwise
     */
    fun isfPlanEnabled(): Boolean {
        // A missing IBAN makes let yield null, and the elvis then returns false without any cache
        // lookup.
        val cache = PfmIbanMenigaCache.getInstance()
        return iban?.let { cache.getFPlanStatus(it) } ?: false
    }

    /**
     * Getter for the Meniga mapping of the current object
     *
     * @return the matching menigaId for the IBAN,
     * or null if PFM is disabled, the IBAN is missing or no mapping could be found
     */
    fun getMenigaId(): String? =
        if (CBConfigHelper.getInstance().isPfmEnabled()) {
            // The cache is consulted only inside the enabled branch. When PFM is disabled, the
            // result is null even if a mapping exists.
            val cache = PfmIbanMenigaCache.getInstance()
            iban?.let { cache.getMenigaId(it) }
        } else {
            null
        }

    fun getSumProfitLossReason(): String {
        return CBWebserviceResponseUtils.trim(sumProfitLossReason?.value())
    }

    /**
     * Set the non cash transfer fields null
     */
    fun removeNonCashTransferFields() {
        // Fields not cleared here are ownerName, accountno, iban, accountBalanceEur,
        // accountTypeDescription, accountTypeName, roles, isNewPricingActive and backendClientNo.
        // Because iban survives, the F-Plan and Meniga lookups still work afterwards.
        backendOwnerNumber = null
        currencyExchangeRate = null
        accountBalance = null
        currencyExchangeRateDate = null
        sumProfitLoss = null
        sumProfitLossPercent = null
        sumProfitLossReason = null
        pfmPossible = null
        contractGroup = null
        accountStructure = null
        additionalAccountNo = null
        interestRate = null
        endDate = null
        bic = null
        accountCurrency = null
    }

    /**
     * String concatenation prints cleared fields as "null". roles and accountTypeName are not
     * included in the output.
     */
    override fun toString(): String {
        return "MWAccountsExtended{" +
            "accountno='" + accountno + '\'' +
            ", backendOwnerNumber='" + backendOwnerNumber + '\'' +
            ", accountBalance=" + accountBalance +
            ", accountBalanceEur=" + accountBalanceEur +
            ", currencyExchangeRate=" + currencyExchangeRate +
            ", currencyExchangeRateDate='" + currencyExchangeRateDate + '\'' +
            ", sumProfitLoss=" + sumProfitLoss +
            ", sumProfitLossPercent=" + sumProfitLossPercent +
            ", sumProfitLossReason=" + sumProfitLossReason +
            ", pfmPossible=" + pfmPossible +
            ", accountCurrency='" + accountCurrency + '\'' +
            ", ownerName='" + ownerName + '\'' +
            ", contractGroup='" + contractGroup + '\'' +
            ", accountTypeDescription=" + accountTypeDescription +
            ", iban='" + iban + '\'' +
            ", bic='" + bic + '\'' +
            ", accountStructure='" + accountStructure + '\'' +
            ", additionalAccountNo='" + additionalAccountNo + '\'' +
            ", interestRate=" + interestRate +
            ", endDate='" + endDate + '\'' +
            ", isNewPricingActive='" + isNewPricingActive + '\'' +
            ", backendClientNo='" + backendClientNo + '\'' +
            '}'
    }
}
