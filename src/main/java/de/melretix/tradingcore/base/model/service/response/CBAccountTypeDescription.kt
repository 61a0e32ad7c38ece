/*
 * Names the account types found in responses, each carrying a numeric id. Fixed EnumSet groups let
 * callers test a type for membership in a category, for example cash or depot-linked.
 */
package de.melretix.tradingcore.base.model.service.response

import java.util.EnumSet

enum class CBAccountTypeDescription(
    id: Int
) {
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
    DEFAULT(99);

    /**
     * Starts as the constructor id and can be reset only within this module. Declaration order
     * does not follow the id, for example GIR is 1 and DEP is 2.
     */
    var id: Int? = id
        internal set

    /**
     * Returns the constant name, for example KTO gives "KTO", not the id 5.
     */
    fun value(): String {
        return name
    }

    companion object {
        val EXT_ACCOUNT = EXT
        val PFM_ACCOUNTS: EnumSet<CBAccountTypeDescription> = EnumSet.of(KTO, ACC, CMA, CMD, GIR)
        /**
         * Extends PFM_ACCOUNTS with FCA, MAC, EUX, CMK and FTA. INTEREST_CONDITION below is this
         * same set without FTA.
         */
        val CASH_ACCOUNTS: EnumSet<CBAccountTypeDescription> =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA, MAC, EUX, CMK, FTA)
        val INTEREST_CONDITION_DETAIL: EnumSet<CBAccountTypeDescription> = EnumSet.of(CMA, CMD)
        val INTEREST_CONDITION: EnumSet<CBAccountTypeDescription> =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA, MAC, EUX, CMK)
        val EXT_CASH_TRANSFER_ACCOUNTS: EnumSet<CBAccountTypeDescription> =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, FCA)
        val BANK_DETAIL: EnumSet<CBAccountTypeDescription> =
            EnumSet.of(KTO, ACC, CMA, CMD, GIR, SVB, DBP)
        val SAVINGS_ACCOUNT_DETAIL: EnumSet<CBAccountTypeDescription> = EnumSet.of(SVB, DBP)
        val CASH_TRANSFER_ACCOUNTS: EnumSet<CBAccountTypeDescription> =
            EnumSet.of(ACC, KTO, CMA, GIR, CMD, MAC, EUX, CMK)
        val CLIENTINFO_EXTENDED_FIRST_ACCOUNTS: EnumSet<CBAccountTypeDescription> =
            EnumSet.of(GIR, CMD, SVB, DBP, CMK, CHA)
        val DEPOT_LINKED_ACCOUNTS: EnumSet<CBAccountTypeDescription> = EnumSet.of(ACC, KTO, FCA)
    }

}
