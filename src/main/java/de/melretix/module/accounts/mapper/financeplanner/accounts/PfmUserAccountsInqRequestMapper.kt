/*
 * Checks that a PfmUserAccountsInquiryBm was given, then returns a new MWPfmUserAccountsInquiry
 * that takes no values from it. Null input throws IllegalArgumentException.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserAccountsInquiryBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmUserAccountsInquiry

class PfmUserAccountsInqRequestMapper : Transform<PfmUserAccountsInquiryBm, MWPfmUserAccountsInquiry> {
    override fun transform(bm: PfmUserAccountsInquiryBm?): MWPfmUserAccountsInquiry {
        requireNotNull(bm) { "PfmUserAccountsInquiryBm can't be null" }
        return MWPfmUserAccountsInquiry()
    }
}
