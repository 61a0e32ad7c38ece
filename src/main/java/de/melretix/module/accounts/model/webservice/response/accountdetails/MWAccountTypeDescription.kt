/*
 * Enumerates account types that the server identifies by name, each also carrying a numeric id.
 * Lookup by name goes through fromValue, which falls back to DEFAULT for any unknown string. The
 * is... properties answer feature questions by membership in fixed EnumSets in the companion, so
 * changing which types support a feature means editing those sets, not the constants.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import java.util.EnumSet

/**
 * Declaration order does not follow the ids (GIR is 1 but is declared after DEP with 2), so
 * ordinal and id differ, and EnumSet iteration follows declaration order.
 */
enum class MWAccountTypeDescription(id: Int) {

    /**
     * external account
     */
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

    /**
     * Default account type
     */
    DEFAULT(99),

    LOA(19),

    VVK(20),

    VVD(21);

    /**
     * Nullable and writable within the module, although every constant starts with a non-null id.
     */
    var id: Int? = id
        internal set

    /**
     * Returns the constant name, the same string fromValue accepts back.
     */
    fun value(): String {
        return name
    }

    val isBankDetailInfoNeeded: Boolean
        get() = BANK_DETAIL.contains(this)

    val isCashAccountInfoNeeded: Boolean
        get() = CASH_ACCOUNTS.contains(this)

    val isCashTransferAcc: Boolean
        get() = CASH_TRANSFER_ACCOUNTS.contains(this)

    val isClientInfoExtentedFirstAcc: Boolean
        get() = CLIENTINFO_EXTENDED_FIRST_ACCOUNTS.contains(this)

    val isDepotLinkedAcc: Boolean
        get() = DEPOT_LINKED_ACCOUNTS.contains(this)

    /**
     * Compares against EXT_ACCOUNT, which holds EXT, so only EXT reports true.
     */
    val isExtAcc: Boolean
        get() = EXT_ACCOUNT == this

    val isExtCashTranInfoNeeded: Boolean
        get() = EXT_CASH_TRANSFER_ACCOUNTS.contains(this)

    val isInterestConditionDetailNeeded: Boolean
        get() = INTEREST_CONDITION_DETAIL.contains(this)

    val isInterestConditionInfoNeeded: Boolean
        get() = INTEREST_CONDITION.contains(this)

    val isKnownAccount: Boolean
        get() = KNOWN_ACCOUNTS.contains(this)

    val isPfmAccount: Boolean
        get() = PFM_ACCOUNTS.contains(this)

    companion object {

        // Holds every constant except DEFAULT, so a type produced by fromValue's fallback reports
        // isKnownAccount as false.
        val KNOWN_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(EXT,
                DEP,
                GIR,
                KTO,
                IAC,
                CMA,
                FDA,
                DBP,
                SVB,
                PRS,
                GRS,
                FCA,
                EUX,
                ACC,
                CMD,
                CMK,
                CHA,
                MAC,
                FTA,
                LOA,
                VVK,
                VVD)

        val DEPOT_LINKED_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(ACC, KTO, FCA, VVK)

        val CLIENTINFO_EXTENDED_FIRST_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(GIR, CMD, CMK, CHA)

        val CASH_TRANSFER_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(ACC, KTO, CMA, GIR, CMD, MAC, EUX, CMK)

        val BANK_DETAIL: EnumSet<MWAccountTypeDescription> = EnumSet.of(KTO, ACC, CMA, CMD, GIR)

        val EXT_CASH_TRANSFER_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA)

        val PFM_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(KTO, ACC, CMA, CMD, GIR)

        val INTEREST_CONDITION: EnumSet<MWAccountTypeDescription> = EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA, MAC, EUX, CMK)

        val INTEREST_CONDITION_DETAIL: EnumSet<MWAccountTypeDescription> = EnumSet.of(CMA, CMD)

        val CASH_ACCOUNTS: EnumSet<MWAccountTypeDescription> = EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA, MAC, EUX, CMK, FTA, VVK)

        val EXT_ACCOUNT: MWAccountTypeDescription = EXT

        // Matching is exact and case-sensitive: "GIR" gives GIR, while "gir" or "XYZ" make valueOf
        // throw IllegalArgumentException and yield DEFAULT.
        fun fromValue(v: String): MWAccountTypeDescription {
            try {
                return MWAccountTypeDescription.valueOf(v)
            } catch (e: IllegalArgumentException) {
                return DEFAULT
            }
        }
    }
}
