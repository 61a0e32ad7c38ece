package de.melretix.module.accounts.model

import java.util.EnumSet

/**
 * Ids do not follow declaration order, so ordinal and id differ: DEP has ordinal 1 but id 2, and
 * DEFAULT (99) sits between FTA (18) and LOA (19).
 */
enum class AccountTypes(id: Int) {
    EXT(0),
    DEP(2),
    GIR(1),
    KTO(5),
    IAC(3),
    CMA(7),
    FDA(9),
    DBP(10),
    SVB(11),
    PRS(12),
    GRS(13),
    FCA(16),
    EUX(14),
    ACC(6),
    CMD(8),
    CMK(17),
    CHA(4),
    MAC(15),
    FTA(18),
    DEFAULT(99),
    LOA(19),
    VVK(20),
    VVD(21);

    /**
     * Nullable and writable inside the module; since each constant is a single shared instance, a
     * change is seen everywhere.
     */
    var id: Int? = id
        internal set


    companion object {

        // accounts known to the app
        val KNOWN_ACCOUNTS = EnumSet.of(
            EXT, DEP, GIR, KTO, IAC, CMA,
            FDA, DBP, SVB, PRS, GRS, FCA, EUX,
            ACC, CMD, CMK, CHA, MAC, FTA, LOA, VVK, VVD
        )
        // accounts handled as pfm accounts
        val PFM_ACCOUNTS = EnumSet.of(KTO, ACC, CMA, CMD, GIR)
        // next set of accounts should be handled for showing CashAccountInfo
        val CASH_ACCOUNTS: EnumSet<AccountTypes> =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA, MAC, EUX, CMK, FTA)
        // parse string to AccountTypes, falling back to DEFAULT for null or unknown values
        fun fromValue(value: String?): AccountTypes {
            // Matching is on the exact, case-sensitive constant name, so "GIR" gives GIR but
            // "gir", "" or null give DEFAULT.
            return value?.let {
                try {
                    valueOf(it)
                } catch (e: IllegalArgumentException) {
                    DEFAULT
                }
            } ?: DEFAULT

        }

        // external accounts
        val EXT_ACCOUNT = EnumSet.of(EXT)
        val INTEREST_CONDITION_DETAIL = EnumSet.of(CMA, CMD)

        /**
         * accounts which need external cash transfer info
         */
        val EXT_CASH_TRANSFER_ACCOUNTS =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA)

        /**
         * account types which are valid as cash transfer accounts
         */
        val CASH_TRANSFER_ACCOUNTS =
            EnumSet.of(ACC, KTO, CMA, GIR, CMD, MAC, EUX, CMK)

        /**
         * InterestCondition can be asked from these accounts
         */
        val INTEREST_CONDITION =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA, MAC, EUX, CMK)

        /**
         * accounts, which are needs BankDetailInfo
         */
        val BANK_DETAIL =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR)

        /**
         * for those first accounts should be extended when calling getClientinfo
         */
        val CLIENTINFO_EXTENDED_FIRST_ACCOUNTS =
            EnumSet.of(GIR, CMD, CMK, CHA)

        /**
         * accounts which are linked with a depot
         */
        val DEPOT_LINKED_ACCOUNTS =
            EnumSet.of(ACC, KTO, FCA, VVK)

    }

    /**
     * Returns the constant name, so fromValue(t.value()) returns t for every constant, DEFAULT
     * included.
     */
    fun value(): String {
        return name
    }

    /**
     * DEFAULT is not in KNOWN_ACCOUNTS, so any value that fromValue could not parse reports false
     * here.
     */
    fun isKnownAccount(): Boolean {
        return KNOWN_ACCOUNTS.contains(this)
    }

    fun isPfmAccount(): Boolean {
        return PFM_ACCOUNTS.contains(this)
    }

    fun isCashAccountInfoNeeded(): Boolean {
        return CASH_ACCOUNTS.contains(this)
    }

    fun isInterestConditionDetailNeeded(): Boolean {
        return INTEREST_CONDITION_DETAIL.contains(this)
    }

    fun isExtAcc() = EXT_ACCOUNT.contains(this)

    fun isBankDetailInfoNeeded() = BANK_DETAIL.contains(this)

    fun isClientInfoExtentedFirstAcc() = CLIENTINFO_EXTENDED_FIRST_ACCOUNTS.contains(this)

    fun isDepotLinkedAcc() = DEPOT_LINKED_ACCOUNTS.contains(this)

    fun isInterestConditionInfoNeeded() = INTEREST_CONDITION.contains(this)

    fun isExtCashTranInfoNeeded() = EXT_CASH_TRANSFER_ACCOUNTS.contains(this)

    fun isCashTransferAcc() = CASH_TRANSFER_ACCOUNTS.contains(this)
}
