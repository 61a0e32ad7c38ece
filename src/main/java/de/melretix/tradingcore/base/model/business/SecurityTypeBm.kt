/*
 * Defines the parcelable security types, a mapping to them from the service-layer
 * CBSecurityTypeClass, and a one-letter code for each type. The mapping always yields a value
 * because null maps to DEFAULT. Since toString returns the code, string templates and
 * concatenation print the letter rather than the constant name, so "$ETF" gives "E", while
 * ETF.name is still "ETF".
 */
package de.melretix.tradingcore.base.model.business

import android.os.Parcelable
import de.melretix.tradingcore.base.model.service.response.CBSecurityTypeClass
import kotlinx.parcelize.Parcelize

@Parcelize
enum class SecurityTypeBm : Parcelable {
    STOCK,
    BOND,
    WARRANT,
    CERTIFICATE,
    FUND,
    HEDGE_FUND,
    INDEX_FUND,
    TRACKER,
    ETF,
    METAL,
    DEFAULT,
    PARTICIPATION_CERTIFICATE,
    PARTICIPATION_CERTIFICATE_SHARE,
    PARTICIPATION_CERTIFICATE_BOND;

    companion object {
        /**
         * The when has no else branch, so it must cover every CBSecurityTypeClass value; adding a
         * constant there makes this fail to compile until a branch is added here.
         */
        fun fromServiceClass(cbstc: CBSecurityTypeClass?) = when (cbstc) {
            CBSecurityTypeClass.STOCK -> STOCK
            CBSecurityTypeClass.BOND -> BOND
            CBSecurityTypeClass.WARRANT -> WARRANT
            CBSecurityTypeClass.CERTIFICATE -> CERTIFICATE
            CBSecurityTypeClass.FUND -> FUND
            CBSecurityTypeClass.HEDGE_FUND -> HEDGE_FUND
            CBSecurityTypeClass.INDEX_FUND -> INDEX_FUND
            CBSecurityTypeClass.TRACKER -> TRACKER
            CBSecurityTypeClass.ETF -> ETF
            CBSecurityTypeClass.METAL -> METAL
            CBSecurityTypeClass.DEFAULT -> DEFAULT
            CBSecurityTypeClass.PARTICIPATION_CERTIFICATE -> PARTICIPATION_CERTIFICATE
            CBSecurityTypeClass.PARTICIPATION_CERTIFICATE_SHARE -> PARTICIPATION_CERTIFICATE_SHARE
            CBSecurityTypeClass.PARTICIPATION_CERTIFICATE_BOND -> PARTICIPATION_CERTIFICATE_BOND
            // A missing class maps to DEFAULT rather than null, unlike the factories of OrderType.
            null -> DEFAULT
        }
    }

    // Single-letter code of the security type
    override fun toString() = when (this) {
        // valueOf and name are unaffected by this override, so valueOf(STOCK.toString()) looks up
        // "S" and throws rather than returning STOCK.
        STOCK -> "S"
        BOND -> "B"
        WARRANT -> "W"
        CERTIFICATE -> "C"
        FUND -> "F"
        HEDGE_FUND -> "H"
        INDEX_FUND -> "I"
        TRACKER -> "T"
        ETF -> "E"
        // This code is not the first letter of the constant name, so codes cannot be derived from
        // the names.
        METAL -> "P"
        DEFAULT -> "X"
        PARTICIPATION_CERTIFICATE -> "J"
        PARTICIPATION_CERTIFICATE_SHARE -> "K"
        PARTICIPATION_CERTIFICATE_BOND -> "L"
    }
}
