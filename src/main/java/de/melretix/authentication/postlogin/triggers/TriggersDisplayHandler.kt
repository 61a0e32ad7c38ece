package de.melretix.authentication.postlogin.triggers

import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.coreui.TriggersHandler
import de.melretix.neoactivation.teaser.NeoActivationTeaserDisplayHelper
import de.melretix.nps.NpsServices

import java.util.LinkedList
import java.util.Queue

/**
 * Responsible for taking decision which all triggers will be need to displayed in which order with
 * respect to all conditions like
 * 1. Registration state - [isRegistrationRequired]
 * 2. Disable/enable config - [isDisabled]
 * 3. User interaction count - [isBelowInteractionThreshold]
 *
 * Priority => [TriggerPageType.DEVICE_BINDING - TriggerPageType.PUSH_NOTIFICATION -
 * TriggerPageType.CREDIT_CARD - TriggerPageType.NEO_ACTIVATION]
 *
 */
class TriggersDisplayHandler(
    private val preferenceStorage: PreferenceStorage,
    private val deviceRegistry: DeviceRegistry,
    private val npsServices: NpsServices,
    private val neoActivationTeaserHelper: NeoActivationTeaserDisplayHelper,
) : TriggersHandler, TriggerActionCompleteListener {

    /**
     * Both callbacks stay null until registerTriggerCallbacks, and the safe calls skip them while
     * unset.
     */
    private var onCompleteCallback: ((TriggerPageType?) -> Unit)? = null
    private var showTriggerCallback: ((TriggerPageType, TriggerActionCompleteListener) -> Unit)? =
        null

    /**
     * This is the last value reported to onTriggerActionComplete. It is handed to onComplete once
     * the queue is empty, then cleared.
     */
    private var currentTrigger: TriggerPageType? = null

    // Queue to store triggers that are pending to be displayed (in order)
    private val pendingTriggers: Queue<TriggerPageType> = LinkedList()

    /**
     * This is set only through setTriggersEnabled. When it is false, only DEVICE_BINDING counts as
     * disabled.
     */
    var triggersEnabled: Boolean = false
        private set

    override fun setTriggersEnabled(enable: Boolean) {
        triggersEnabled = enable
    }

    /**
     * @param showTrigger this is used to trigger event to display current trigger page
     * @param onComplete this is used to trigger event to notify triggers callback has completed
     */
    override fun registerTriggerCallbacks(
        showTrigger: (trigger: TriggerPageType, listener: TriggerActionCompleteListener) -> Unit,
        onComplete: (trigger: TriggerPageType?) -> Unit,
    ) {
        // Callbacks are stored before dispatching because dispatchNextTrigger reports through
        // them.
        this.showTriggerCallback = showTrigger
        this.onCompleteCallback = onComplete
        enqueueEligibleTriggers()
        // If no trigger is eligible, poll returns null and onComplete fires at once with
        // currentTrigger.
        dispatchNextTrigger()
    }

    fun enqueueTrigger(trigger: TriggerPageType) {
        // Enqueue trigger in pendingTriggers queue
        pendingTriggers.add(trigger)
        // Every enqueue switches the NPS intercept off, and this class never switches it back on.
        npsServices.setInterceptEnabled(false)
    }

    private fun enqueueEligibleTriggers() {
        // List order is the priority order, so at most one trigger is queued per call.
        val triggers = listOf(
            TriggerPageType.DEVICE_BINDING,
            TriggerPageType.PUSH_NOTIFICATION,
            TriggerPageType.CREDIT_CARD,
            TriggerPageType.NEO_ACTIVATION,
        )

        //Enqueue triggers based on specified order
        triggers.forEach { triggerType ->
            if (shouldShowTrigger(triggerType)) {
                enqueueTrigger(triggerType)
                return    // First eligible trigger will be enqueued based on priority
            }
        }
    }

    private fun dispatchNextTrigger() {
        // poll returns null on an empty queue, which is the signal that all triggers are done.
        val nextTrigger = pendingTriggers.poll()

        if (nextTrigger != null) {
            // NEO_ACTIVATION is never passed to showTrigger and completes with null. Dispatch
            // stops here, so anything still queued waits.
            if (nextTrigger == TriggerPageType.NEO_ACTIVATION) {
                // Mark the teaser as shown
                neoActivationTeaserHelper.markShown()

                // Complete immediately without showing the trigger
                onCompleteCallback?.invoke(null)
            } else {
                // Show available trigger using callback
                showTriggerCallback?.invoke(nextTrigger, this)
            }
        } else {
            // Notify callback after all triggers are done
            onCompleteCallback?.invoke(currentTrigger)
            currentTrigger = null
            // There are no more triggers to be displayed
        }
    }

    /**
     * Serializes completions reported on this instance.
     */
    @Synchronized
    override fun onTriggerActionComplete(triggerPageType: TriggerPageType?) {
        currentTrigger = triggerPageType
        // Trigger has been completed, dispatch next trigger
        dispatchNextTrigger()
    }


    /**
     * All three checks must pass. For example, if no registration is needed, the trigger is
     * enabled and its count is 2 (below 3), the result is true.
     */
    private fun shouldShowTrigger(triggerType: TriggerPageType): Boolean {
        val needsTriggerRegistration = isRegistrationRequired(triggerType)
        val isTriggerDisabled = isDisabled(triggerType)

        return !needsTriggerRegistration
                && !isTriggerDisabled
                && isBelowInteractionThreshold(triggerType)
    }

    private fun isRegistrationRequired(triggerType: TriggerPageType): Boolean {
        return when (triggerType) {
            TriggerPageType.DEVICE_BINDING -> {
                deviceRegistry.needsRegistration(DeviceRegistry.Purpose.SECURE_LOGIN)
            }
            TriggerPageType.PUSH_NOTIFICATION -> {
                deviceRegistry.needsRegistration(DeviceRegistry.Purpose.PUSH_NOTIFICATION)
            }
            TriggerPageType.CREDIT_CARD -> {
                // The credit card trigger counts as needing registration until the second factor
                // is done.
                !CBLoginCredentials.isSecondFactorDone
            }
            TriggerPageType.NEO_ACTIVATION -> false // No registration required
        }
    }

    private fun isDisabled(triggerType: TriggerPageType): Boolean {
        // The config is read on every call, so config changes affect the next decision.
        val cbConfigHelper = CBConfigHelper.getInstance()

        return when (triggerType) {
            TriggerPageType.DEVICE_BINDING -> {
                !cbConfigHelper.isDeviceBindingEnabled()
                        || preferenceStorage.getBooleanOrFalse("PREF_DEVICE_BINDING_TRIGGER_DISABLED")
                        || !triggersEnabled
            }
            TriggerPageType.PUSH_NOTIFICATION -> {
                !cbConfigHelper.isPushNotificationTriggerPageEnabled()
                        || preferenceStorage.getBooleanOrFalse("PREF_PUSH_NOTIFICATION_TRIGGER_DISABLED")
            }
            TriggerPageType.CREDIT_CARD -> {
                !cbConfigHelper.isCreditCardTriggerPageEnabled()
                        || preferenceStorage.getBooleanOrFalse("PREF_CREDIT_CARD_TRIGGER_DISABLED")
            }
            TriggerPageType.NEO_ACTIVATION -> {
                preferenceStorage.getBooleanOrFalse("PREF_NEO_ACTIVATION_TRIGGER_DISABLED")
            }
        }
    }

    // True while the stored interaction count is still below the trigger's limit
    private fun isBelowInteractionThreshold(triggerType: TriggerPageType): Boolean {
        return when (triggerType) {
            TriggerPageType.DEVICE_BINDING -> {
                // With a limit of 3, counts 0 to 2 are eligible and 3 or more suppress the
                // trigger. NEO_ACTIVATION allows counts 0 to 9.
                preferenceStorage.getInt("PREF_DEVICE_BINDING_TRIGGER_USER_INTERACTION_COUNT") < 3
            }
            TriggerPageType.PUSH_NOTIFICATION -> {
                preferenceStorage.getInt("PREF_PUSH_NOTIFICATION_TRIGGER_USER_INTERACTION_COUNT") < 3
            }
            TriggerPageType.CREDIT_CARD -> {
                preferenceStorage.getInt("PREF_CREDIT_CARD_TRIGGER_USER_INTERACTION_COUNT") < 3
            }

            TriggerPageType.NEO_ACTIVATION -> {
                preferenceStorage.getInt("PREF_NEO_ACTIVATION_TRIGGER_USER_INTERACTION_COUNT") < 10
            }
        }
    }
}
