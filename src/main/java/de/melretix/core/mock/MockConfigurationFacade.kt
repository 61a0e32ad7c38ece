/*
 * Declares how the mock feature configuration and the list of notification mocks are fetched: each
 * method hands its result or an ErrorResponseBm to the supplied RequestCallback instead of
 * returning it.
 */
package de.melretix.core.mock

import de.melretix.core.mock.model.business.MockConfigResponseBm
import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

interface MockConfigurationFacade {
    fun fetchMockConfig(callback: RequestCallback<MockConfigResponseBm, ErrorResponseBm>)

    fun fetchNotificationMocks(
        callback: RequestCallback<List<NotificationMockResponseBm>, ErrorResponseBm>
    )
}
