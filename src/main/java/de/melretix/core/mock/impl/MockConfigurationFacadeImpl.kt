/*
 * Implements the mock configuration contract around a stored Android context. Both fetch methods
 * have empty bodies. They return at once without invoking the supplied callback, so the caller
 * receives neither a result nor an error.
 */
package de.melretix.core.mock.impl

import android.content.Context

import de.melretix.core.mock.MockConfigurationFacade
import de.melretix.core.mock.model.business.MockConfigResponseBm
import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

class MockConfigurationFacadeImpl(private val context: Context) : MockConfigurationFacade {
    override fun fetchNotificationMocks(
        callback: RequestCallback<List<NotificationMockResponseBm>, ErrorResponseBm>
    ) {
    }

    override fun fetchMockConfig(
        callback: RequestCallback<MockConfigResponseBm, ErrorResponseBm>
    ) {
    }
}
