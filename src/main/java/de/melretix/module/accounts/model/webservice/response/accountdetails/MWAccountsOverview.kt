/*
 * Holds one account's overview as Gson decodes it from a response keyed by numbers, with amounts
 * kept as BigDecimal and dates as raw strings. Gson writes the fields directly, so the custom
 * getters and the explicit get functions trim text only when it is read, never at parse time. The
 * roles list drives isAuthorizedUser, and both equals and hashCode include that result.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBWebserviceResponseUtils
import java.math.BigDecimal

class MWAccountsOverview {
    /**
     * Inside this class, reads of this and the other properties that have a trim getter still go
     * through the getter, so equals and hashCode compare and hash the trimmed values.
     */
    @SerializedName("1")
    var backendOwnerNumber: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("0")
    var accountno: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    /**
     * BigDecimal equality counts scale, so a balance of 1.0 against one of 1.00 makes two
     * overviews unequal.
     */
    @SerializedName("2")
    var accountBalance: BigDecimal? = null

    @SerializedName("3")
    var accountBalanceEur: BigDecimal? = null

    @SerializedName("7")
    @JvmField
    var accountCurrency: String? = null

    @SerializedName("8")
    @JvmField
    var ownerName: String? = null

    @SerializedName("9")
    var contractGroup: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("10")
    var accountTypeDescription: MWAccountTypeDescription? = null

    @SerializedName("11")
    var additionalAccountNo: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("12")
    var valueDate: String? = null

    @SerializedName("13")
    var buyingPower: BigDecimal? = null

    @SerializedName("14")
    var iban: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("15")
    var bic: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("16")
    var sumProfitLoss: BigDecimal? = null

    @SerializedName("17")
    var sumProfitLossPercent: BigDecimal? = null

    /**
     * Private, so only the trimmed text from getSumProfitLossReason leaves the object.
     */
    @SerializedName("18")
    private var sumProfitLossReason: MWSumProfitLossReason? = null

    @SerializedName("19")
    var currencyExchangeRate: BigDecimal? = null

    @SerializedName("20")
    var currencyExchangeRateDate: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("21")
    var accountName: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("22")
    var accountId: String? = null
        get() = CBWebserviceResponseUtils.trim(field)

    @SerializedName("23")
    var extAccountType: String? = null

    @SerializedName("24")
    var roles: ArrayList<MWRole>? = null

    /**
     * The false default stays when key "4" is missing from the response, because Gson can run the
     * class's no-argument constructor.
     */
    @SerializedName("4")
    var isPfmPossible = false

    @SerializedName("25")
    var isNewPricingActive = false

    fun getAccountCurrency(): String = CBWebserviceResponseUtils.trim(accountCurrency)

    fun setAccountCurrency(accountCurrency: String) {
        this.accountCurrency = accountCurrency
    }

    fun getOwnerName(): String = CBWebserviceResponseUtils.trim(ownerName)

    fun setOwnerName(ownerName: String) {
        this.ownerName = ownerName
    }

    /**
     * The ?. call passes null to trim when no reason was sent, and the String return type means
     * trim still hands back a non-null text.
     */
    fun getSumProfitLossReason(): String = CBWebserviceResponseUtils.trim(sumProfitLossReason?.value())

    fun getAccountTypeDescriptionValue(): String = CBWebserviceResponseUtils.trim(accountTypeDescription?.value())

    /** The account type description as text, trimmed ("" when absent). */
    val accountTypeDescription_2: String
        get() = getAccountTypeDescriptionValue()

    /**
     * True when any role's roleId equals OWNER_ROLE. The loop stops at the first match, so for
     * roles [A, owner, B] the role B is never read. A null list is replaced by an empty one first,
     * so reading this property sets roles and then yields false.
     */
    val isAuthorizedUser: Boolean
        get() {
            if (roles == null) roles = ArrayList()
            var isOwner = false
            var role: MWRole
            for (it in roles!!) {
                role = it
                if (OWNER_ROLE == role.roleId) {
                    isOwner = true
                    break
                }
            }
            return isOwner
        }

    /**
     * Compares every serialized field plus isAuthorizedUser. Trimmed properties compare after
     * trimming, so an iban of " DE12" matches "DE12".
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (javaClass != obj?.javaClass) return false
        val that: MWAccountsOverview = obj as MWAccountsOverview
        if (accountno != that.accountno) return false
        if (backendOwnerNumber != that.backendOwnerNumber) return false
        if (accountBalance != that.accountBalance) return false
        if (accountBalanceEur != that.accountBalanceEur) return false
        if (isPfmPossible != that.isPfmPossible) return false
        if (accountCurrency != that.accountCurrency) return false
        if (ownerName != that.ownerName) return false
        if (contractGroup != that.contractGroup) return false
        if (accountTypeDescription != that.accountTypeDescription) return false
        if (additionalAccountNo != that.additionalAccountNo) return false
        if (valueDate != that.valueDate) return false
        if (buyingPower != that.buyingPower) return false
        if (iban != that.iban) return false
        if (bic != that.bic) return false
        if (sumProfitLoss != that.sumProfitLoss) return false
        if (sumProfitLossPercent != that.sumProfitLossPercent) return false
        if (sumProfitLossReason != that.sumProfitLossReason) return false
        if (currencyExchangeRate != that.currencyExchangeRate) return false
        if (currencyExchangeRateDate != that.currencyExchangeRateDate) return false
        if (accountName != that.accountName) return false
        if (accountId != that.accountId) return false
        if (extAccountType != that.extAccountType) return false
        // A null list and an empty list are unequal here. Reaching the last check means both lists
        // are null or equal, and if both are null that check replaces them with empty lists.
        if (roles != that.roles) return false
        if (isNewPricingActive != that.isNewPricingActive) return false
        return isAuthorizedUser == that.isAuthorizedUser
    }

    /**
     * Hashes the same fields that equals compares, in the same order. It folds each field in with
     * 31 * result + h and uses 0 for null, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result: Int = accountno?.hashCode() ?: 0
        result = 31 * result + (backendOwnerNumber?.hashCode() ?: 0)
        result = 31 * result + (accountBalance?.hashCode() ?: 0)
        result = 31 * result + (accountBalanceEur?.hashCode() ?: 0)
        result = 31 * result + isPfmPossible.hashCode()
        result = 31 * result + (accountCurrency?.hashCode() ?: 0)
        result = 31 * result + (ownerName?.hashCode() ?: 0)
        result = 31 * result + (contractGroup?.hashCode() ?: 0)
        result = 31 * result + (accountTypeDescription?.hashCode() ?: 0)
        result = 31 * result + (additionalAccountNo?.hashCode() ?: 0)
        result = 31 * result + (valueDate?.hashCode() ?: 0)
        result = 31 * result + (buyingPower?.hashCode() ?: 0)
        result = 31 * result + (iban?.hashCode() ?: 0)
        result = 31 * result + (bic?.hashCode() ?: 0)
        result = 31 * result + (sumProfitLoss?.hashCode() ?: 0)
        result = 31 * result + (sumProfitLossPercent?.hashCode() ?: 0)
        result = 31 * result + (sumProfitLossReason?.hashCode() ?: 0)
        result = 31 * result + (currencyExchangeRate?.hashCode() ?: 0)
        result = 31 * result + (currencyExchangeRateDate?.hashCode() ?: 0)
        result = 31 * result + (accountName?.hashCode() ?: 0)
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (extAccountType?.hashCode() ?: 0)
        result = 31 * result + (roles?.hashCode() ?: 0)
        result = 31 * result + isNewPricingActive.hashCode()
        result = 31 * result + isAuthorizedUser.hashCode()
        return result
    }

    companion object {
        /**
         * isAuthorizedUser matches a role's roleId against this exact string.
         */
        private const val OWNER_ROLE = "de.prod.crmrole.Besitzer"
    }
}
