/*
 * Implements ChangePinFacade with the same suspend signature, but without AuthenticationApi or any
 * mapper.
 */
package de.melretix.module.onlinepin.impl

import de.melretix.core.network.ResultData
import de.melretix.module.onlinepin.ChangePinFacade
import de.melretix.module.onlinepin.model.business.ChangeOnlinePinRequestBm

class MockChangePinFacadeImpl : ChangePinFacade {

    override suspend fun changeOnlinePin(bm: ChangeOnlinePinRequestBm): ResultData<Boolean> {
        TODO("")
    }
}
