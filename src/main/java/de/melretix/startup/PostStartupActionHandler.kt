/*
 * Runs post-startup work off the main thread: runInBackground queues a job on the shared
 * background executor, which builds a consent sync action from the factory's services and runs it.
 */
package de.melretix.startup

import de.melretix.coreui.utils.AppExecutors
import de.melretix.factory.ServiceFactory

class PostStartupActionHandler {

    private fun runPrivacyConsentSync() {
        PrivacyConsentStatusSyncAction(ServiceFactory.getPrivacyConsentServices()).syncConsentStatus()
    }

    fun runInBackground() {
        AppExecutors.backgroundExecutor.execute {
            runPrivacyConsentSync()
        }
    }
}
