/*
 * Reduces a session refresh reply to a success flag that is true only when a reply is present and
 * its result code is OK; a null reply gives false instead of throwing.
 */
package de.melretix.module.sessionrefresh

import de.melretix.core.session.service.MWResultCode
import de.melretix.core.session.service.MWSessionRefreshResponse
import de.melretix.core.session.service.SessionRefreshResponseBm
import de.melretix.core.utilities.Transform

class SessionRefreshResponseMapper : Transform<MWSessionRefreshResponse, SessionRefreshResponseBm> {

    override fun transform(response: MWSessionRefreshResponse?): SessionRefreshResponseBm =
            SessionRefreshResponseBm(success = response?.resultCode == MWResultCode.OK)
}
