/*
 * Static helpers that turn a market security into display text and sort security types into
 * groups. buildDetailLine starts from the WKN and appends type-specific fields joined by " | ". It
 * uses separator so that the first item gets no leading bar. getTypeLabel picks the sub-type name
 * for KO certificates. isQuoteExempt and isDerivativeOrIndexType test the same four types and
 * differ only in how currencies are handled.
 */
package de.melretix.snapshot.ui.model;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;

import org.apache.commons.lang.StringUtils;

public final class CBSnapshotUtils
{
    private CBSnapshotUtils()
    {
    }

    /**
     * returns a separator if the given text is not empty, otherwise an empty string
     */
    private static String separator(String name)
    {
        // Only the exact empty string gets no separator; blank text such as " " still gets " | ".
        // Callers pass the running builder, which is never null here.
        return !name.equalsIgnoreCase("") ? " | " : "";
    }

    public static String formatWkn(String wkn)
    {
        // Null or blank input gives an empty string; otherwise the untrimmed value is prefixed.
        if (wkn != null && wkn.trim().length() > 0)
        {
            return "WKN " + wkn;
        }
        else
        {
            return "";
        }
    }

    public static String getTypeLabel(final CBMarketSecurity security)
    {
        if (security.isKOCertificate())
        {
            return security.getSubSecurityTypeName();
        }
        return security.getSecurityTypeName();
    }

    public static String buildDetailLine(final CBMarketSecurity security)
    {
        // Example: a stock with home code X, branch B and country C yields "WKN X | B | C".
        // Without a home code the first appended field gets no leading bar, because builder is
        // still empty.
        String builder = "";

        if (security.getHomeCode() != null && security.getHomeCode().trim().length() > 0)
        {
            builder = "WKN " + security.getHomeCode();
        }
        if (security.getSecurityType() == SecurityType.STOCKS)
        {
            if (!FormatterUtils.isBlankOrNotAvailable(security.getBranchName()))
            {
                builder += separator(builder) + security.getBranchName();
            }
            if (!FormatterUtils.isBlankOrNotAvailable(security.getIsoCountryName()))
            {
                builder += separator(builder) + security.getIsoCountryName();
            }
        }
        if (security.getSecurityType() == SecurityType.FUNDS)
        {
            if (!FormatterUtils.isBlankOrNotAvailable(security.getNameCategory()))
            {
                builder += separator(builder) + security.getNameCategory();
            }
            if (!FormatterUtils.isBlankOrNotAvailable(security.getSubSecurityTypeName()))
            {
                builder += separator(builder) + security.getSubSecurityTypeName();
            }
        }
        if (security.getSecurityType() == SecurityType.CERTIFICATES)
        {
            // For a certificate, builder can hold at most the WKN at this point, so type and
            // issuer are added only when that WKN text passes the FormatterUtils check.
            if (!FormatterUtils.isBlankOrNotAvailable(builder))
            {
                builder += separator(builder) + security.getSecurityTypeName();
                if (!FormatterUtils.isBlankOrNotAvailable(security.getIssuerName()))
                {
                    builder += separator(builder) + security.getIssuerName();
                }
            }
        }
        // Currencies discard the WKN built above and always return an empty line.
        if (security.getSecurityType() == SecurityType.CURRENCIES)
        {
            return "";
        }

        return builder;
    }

    public static boolean isQuoteExempt(final SecurityType securityType, final String exchangeCode)
    {
        if (securityType == SecurityType.CURRENCIES)
        {
            // For currencies, every exchange code except BTC and BFN is exempt. StringUtils.equals
            // accepts null, so a null code also counts as exempt.
            return !StringUtils.equals(exchangeCode, "BTC") && !StringUtils.equals(exchangeCode, "BFN");
        }
        else
        {
            // Futures, indices and commodities are always exempt and every other type never is,
            // whatever the exchange code.
            return securityType == SecurityType.FUTURES || securityType == SecurityType.INDICES
                    || securityType == SecurityType.COMMODITIES;
        }
    }

    public static boolean isDerivativeOrIndexType(final SecurityType securityType)
    {
        // Same set as in isQuoteExempt, except that currencies count here whatever their exchange
        // code.
        return securityType == SecurityType.CURRENCIES || securityType == SecurityType.FUTURES
                || securityType == SecurityType.INDICES || securityType == SecurityType.COMMODITIES;
    }
}
