/*
 * Declares a suspending operation that changes the online PIN and wraps a Boolean success in
 * ResultData.
 */
package de.melretix.module.onlinepin

import de.melretix.core.network.ResultData
import de.melretix.module.onlinepin.model.business.ChangeOnlinePinRequestBm

interface ChangePinFacade {

    suspend fun changeOnlinePin(
        changeOnlinePinRequestBm: ChangeOnlinePinRequestBm
    ): ResultData<Boolean>
}
