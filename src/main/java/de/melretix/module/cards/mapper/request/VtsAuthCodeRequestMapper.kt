/*
 * Maps a VTS auth code business request to the ESB request, which carries only the card number.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.VtsAuthCodeRequestBm
import de.melretix.module.cards.model.service.request.EsbGetVtsAuthCodeRequest

/**
 * Maps VtsAuthCodeRequest from Business Model to Service Model
 */
internal class VtsAuthCodeRequestMapper() :
    Transform<VtsAuthCodeRequestBm, EsbGetVtsAuthCodeRequest> {


    /**
     * requireNotNull throws IllegalArgumentException with the given message on null input;
     * otherwise the card number is read inline from the checked value.
     */
    override fun transform(
        input: VtsAuthCodeRequestBm?
    ): EsbGetVtsAuthCodeRequest = EsbGetVtsAuthCodeRequest(
        cardNumber = requireNotNull(input) { "VtsAuthCodeRequestBm can't be null" }.cardNumber
    )


}
