/*
 * Keeps the user's PERF consent decision in local preferences as a Gson-serialized list of
 * per-type records and mirrors it to the server. Accept and reject calls set the tracking opt-in
 * flag and save the local record. checkSyncRequired later registers or unregisters the device and
 * creates or deletes the server consent to match. shouldShowTeaser reads the stored record, offer
 * count, skip date and accepted text version, may reset an outdated acceptance, and then decides
 * whether the popup appears. Every local record write goes through saveConsentState, which also
 * raises the update-required flag.
 */
package de.melretix.privacyconsent.interactor

import com.google.gson.Gson

import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.deviceregistry.token.DeviceTokenGenerator
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.toggles.FeatureToggleConfiguration
import de.melretix.core.utilities.DateUtils
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.privacyconsent.model.business.ConsentState
import de.melretix.privacyconsent.model.business.ConsentStateStore
import de.melretix.privacyconsent.model.business.ConsentStates
import de.melretix.privacyconsent.model.business.ConsentType
import de.melretix.privacyconsent.model.business.CreateConsentRequestBm
import de.melretix.privacyconsent.model.business.CreateConsentResponseBm
import de.melretix.privacyconsent.model.business.DeleteConsentRequestBm
import de.melretix.privacyconsent.model.business.copyFrom
import de.melretix.privacyconsent.service.ConsentNetworkServices
import de.melretix.tracking.ICCTracking

/**
 * Implements PrivacyConsentServices over injected storage, keystore, device registry, networking
 * and tracking collaborators. It keeps no fields of its own beyond these, so every call rereads
 * preferences.
 */
internal class PrivacyConsentInteractor(
    private val featureToggleConfig: FeatureToggleConfiguration,
    private val preferenceStorage: PreferenceStorage,
    private val keystoreServices: KeystoreServices,
    private val deviceRegistry: DeviceRegistry,
    private val consentNetworking: ConsentNetworkServices,
    private val tokenGenerator: DeviceTokenGenerator,
    private val trackingHelper: ICCTracking
) : PrivacyConsentServices {

    companion object {
        private val TAG = PrivacyConsentInteractor::class.java.simpleName
    }

    /**
     * Records a rejection with no timestamp and turns tracking opt-in off. No server call is made
     * here; checkSyncRequired does that later if the device is still registered.
     */
    override fun rejectConsent() {
        trackingHelper.setPrivacyOptIn(false)
        saveConsentState(ConsentStateStore(ConsentType.PERF, ConsentState.REJECTED, null))
    }

    /**
     * The stored text version is what shouldShowTeaser compares against: after accepting version
     * 2, a later textVersion of 3 resets the acceptance and shows the popup again.
     */
    override fun acceptConsent(actionDate: Long, consentTextVersion: Int) {
        trackingHelper.setPrivacyOptIn(true)
        saveConsentState(ConsentStateStore(ConsentType.PERF, ConsentState.ACCEPTED, actionDate))
        preferenceStorage.putInt("privacyConsentVersion", consentTextVersion)
    }

    override fun checkSyncRequired() {
        CCLogger.debug(TAG, "Checking if sync required")
        val consentType = ConsentType.PERF
        val consentStore = findConsentStateStore(consentType)

        val isDeviceRegistered = deviceRegistry.isRegistered()
        val hasConsentId = preferenceStorage.getString("consentId").isNotEmpty()

        // An acceptance without a stored consentId has not reached the server yet, and a rejection
        // while the device is still registered still needs server cleanup. Results are ignored, so
        // an unfinished sync is retried on the next call because the local state that chose the
        // branch is unchanged.
        when {
            consentStore?.state == ConsentState.ACCEPTED && !hasConsentId -> {
                CCLogger.debug(TAG, "Syncing: acceptConsent call")
                requestAcceptConsent(consentType) { }
            }
            consentStore?.state == ConsentState.REJECTED && isDeviceRegistered -> {
                CCLogger.debug(TAG, "Syncing: declineConsent call")
                requestDeclineConsent(consentType) { }
            }
            else -> Unit
        }
    }

    override fun shouldShowTeaser(shouldResumeInBackground: Boolean, textVersion: Int): Boolean {
        val isFeatureToggleEnabled = featureToggleConfig.isEnabled(FeatureToggle.PRIVACY_CONSENT_POPUP)
        val consentType = ConsentType.PERF
        val consentStateStore = findConsentStateStore(consentType)
        val hasState = consentStateStore != null
        val isAccepted = consentStateStore?.state == ConsentState.ACCEPTED
        val lastDate = consentStateStore?.lastConfirmedTimestamp ?: 0L
        val lastDisplayedTimes = preferenceStorage.getInt("consentOfferedCount")
        val savedConsentDate = preferenceStorage.getLong("lastConsentSkippedDate")
        val now = System.currentTimeMillis()
        val consentAcceptedVersion = preferenceStorage.getInt("privacyConsentVersion")
        // no decision yet: offer again 6 months after the last skip, while offered fewer than 2 times
        val isB2ClosedRecently =
            if (!hasState && lastDisplayedTimes < 2) {
                // Example: no decision stored, offered once, last skipped 7 months ago gives 7 >=
                // 6, so this is true.
                DateUtils.monthsBetween(savedConsentDate, now) >= 6
            } else false

        val isAcceptedForLongTime: Boolean
        var showShowPopup = false
        if (isAccepted) {
            // after several months we need to display popup again
            val monthBetween = DateUtils.monthsBetween(lastDate, now)
            // An acceptance older than 13 months becomes a rejection and its consentId is dropped,
            // so the popup can show again and checkSyncRequired later unregisters the device.
            // Example: confirmed 14 months ago gives 14 >= 13.
            isAcceptedForLongTime = monthBetween >= 13
            if (isAcceptedForLongTime) {
                trackingHelper.setPrivacyOptIn(false)
                preferenceStorage.remove("consentId")
                saveConsentState(ConsentStateStore(consentType, ConsentState.REJECTED))
            } else if (textVersion > consentAcceptedVersion) {
                //Resetting the local status to be able to show the new version of the consent popup.
                //Updating and deleting consent requests are silent in the background. If any of it fail,
                // then just try next time
                trackingHelper.setPrivacyOptIn(false)
                // Removing the whole stored list, rather than saving REJECTED, leaves no record at
                // all, so isConsentAccepted returns false until the user decides again.
                preferenceStorage.remove("consentStates")
                preferenceStorage.remove("consentOfferedCount")
                preferenceStorage.remove("lastConsentSkippedDate")
                // consentId is still stored at this point, so requestDeclineConsent takes the
                // server delete path rather than only unregistering.
                requestDeclineConsent(consentType) { }
                // Passed to shouldShowPopup as textHasChanged.
                showShowPopup = true
            }
        } else {
            isAcceptedForLongTime = false
        }

        // The resets above have already run by now, even when the toggle is off or the app resumes
        // in the background.
        return shouldShowPopup(
            isFeatureToggleEnabled,
            shouldResumeInBackground,
            isB2ClosedRecently,
            isAcceptedForLongTime,
            showShowPopup,
            lastDisplayedTimes
        )
    }

    /**
     * Returns false both when no record exists for the type and when it is REJECTED.
     */
    override fun isConsentAccepted(type: ConsentType): Boolean {
        val consentStore = findConsentStateStore(type)
        return consentStore?.state == ConsentState.ACCEPTED
    }

    /**
     * With a stored consentId, the server consent is deleted first, and only a confirmed deletion
     * clears consentId and unregisters the device; onFinished then reports whether unregistering
     * succeeded. Without a consentId it only unregisters a device that is currently registered.
     */
    fun requestDeclineConsent(consentType: ConsentType, onFinished: (Boolean) -> Unit) {
        CCLogger.debug(TAG, "Requesting delete consent from server")
        if (preferenceStorage.contains("consentId")) {
            // consent delete request
            val consentId = deviceRegistry.getAppInstanceIdentifier()
            deleteConsent(
                consentId,
                consentType,
                RequestCallbackHandler(
                    resultCallback = { isDeleted ->
                        if (isDeleted == true) {
                            // A null or false result counts as failure and keeps consentId, so the
                            // device stays registered and a later checkSyncRequired with a
                            // REJECTED record retries.
                            preferenceStorage.remove("consentId")

                            deviceRegistry.unregisterDevice(statusCodeListener = object : DeviceRegistry.DeviceRegistryListener {
                                override fun onFinished(
                                    action: DeviceRegistry.Action,
                                    statusCode: DeviceRegistry.StatusCode,
                                    error: ErrorResponseBm?
                                ) {
                                    onFinished.invoke(statusCode == DeviceRegistry.StatusCode.SUCCESS)
                                }
                            })
                        } else {
                            onFinished.invoke(false)
                        }
                    },
                    errorCallback = { onFinished.invoke(false) })
            )
        } else {
            // Just unregister device if needed
            if (deviceRegistry.isRegistered()) {
                deviceRegistry.unregisterDevice(statusCodeListener = object : DeviceRegistry.DeviceRegistryListener {
                    override fun onFinished(
                        action: DeviceRegistry.Action,
                        statusCode: DeviceRegistry.StatusCode,
                        error: ErrorResponseBm?
                    ) {
                        onFinished.invoke(statusCode == DeviceRegistry.StatusCode.SUCCESS)
                    }
                })
            }
        }
    }

    /**
     * Registers the device first, treating ALREADY_REGISTERED as success, then creates the server
     * consent for the app instance identifier. Storing the returned consentId is what stops
     * checkSyncRequired from sending it again.
     */
    fun requestAcceptConsent(consentType: ConsentType, onFinished: (Boolean) -> Unit) {
        CCLogger.debug(TAG, "Requesting accept consent from server")
        this.deviceRegistry.registerDevice(statusCodeListener = object : DeviceRegistry.DeviceRegistryListener {
            override fun onFinished(
                action: DeviceRegistry.Action,
                statusCode: DeviceRegistry.StatusCode,
                error: ErrorResponseBm?
            ) {
                if (statusCode != DeviceRegistry.StatusCode.SUCCESS &&
                    statusCode != DeviceRegistry.StatusCode.ALREADY_REGISTERED) {
                    onFinished.invoke(false)
                } else {
                    // create consent
                    createConsent(deviceRegistry.getAppInstanceIdentifier(), consentType,
                        RequestCallbackHandler(
                            resultCallback = {
                                if (it != null) {
                                    preferenceStorage.putString("consentId", it.consentId)
                                    onFinished.invoke(true)
                                } else {
                                    onFinished.invoke(false)
                                }
                            },
                            errorCallback = {
                                onFinished.invoke(false)
                            }
                        )
                    )
                }
            }
        })
    }

    // Signs a device token with the stored private key and sends it with the consent request
    private fun createConsent(
        deviceToken: String,
        type: ConsentType,
        callback: RequestCallback<CreateConsentResponseBm, ErrorResponseBm>
    ) {
        val key = this.keystoreServices.getPrivateKey()
        // Without a private key no token can be signed, so the callback gets an empty
        // ErrorResponseBm and no request is sent.
        if (key == null) {
            CCLogger.error(
                this,
                "PrivateKey not found while creating consent device token"
            )
            callback.onError(ErrorResponseBm())
            return
        }
        // The signed token built from the passed identifier replaces it in the request body.
        val deviceToken: String = tokenGenerator.generate(
            deviceToken,
            DeviceTokenType.BASIC_NON_ENCRYPTED, key,  CryptoFactory.createSigner())
        val createRequestBm = CreateConsentRequestBm(deviceToken, type)
        consentNetworking.createConsent(createRequestBm, callback)
    }

    private fun deleteConsent(
        deviceToken: String,
        type: ConsentType,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        // Same key lookup and signing as createConsent, ending in a delete request whose Boolean
        // result requestDeclineConsent checks.
        val key = this.keystoreServices.getPrivateKey()
        if (key == null) {
            CCLogger.error(
                this,
                "PrivateKey not found while creating delete consent device token"
            )
            callback.onError(ErrorResponseBm())
            return
        }
        val deviceToken: String = tokenGenerator.generate(
            deviceToken,
            DeviceTokenType.BASIC_NON_ENCRYPTED, key,  CryptoFactory.createSigner())
        val deleteRequestBm = DeleteConsentRequestBm(deviceToken, type)
        consentNetworking.deleteConsent(deleteRequestBm, callback)
    }

    /**
     * Returns the first record of the given type, or null when nothing parses from storage or no
     * record matches.
     */
    private fun findConsentStateStore(type: ConsentType): ConsentStateStore? =
        loadConsentStates()?.let { consentStates ->
            consentStates.list?.find { store -> store.type == type }
        }

    /**
     * Parses the stored JSON on every call; a null result makes findConsentStateStore report no
     * record and saveConsentState start from an empty list.
     */
    private fun loadConsentStates(): ConsentStates? {
        val consentsJson = preferenceStorage.getString("consentStates")
        CCLogger.debug(TAG, "Getting states to storage: $consentsJson")
        return Gson().fromJson(consentsJson, ConsentStates::class.java)
    }

    /**
     * Updates the first record of the same type in place via copyFrom or appends a new one, so a
     * type gains no second entry here; the whole list is then written back.
     */
    private fun saveConsentState(consentStateStore: ConsentStateStore) {
        val consentStates: ConsentStates = loadConsentStates() ?: ConsentStates(mutableListOf())
        val states = consentStates.list
        val find = states.firstOrNull { it.type == consentStateStore.type }
        if (find != null) {
            find.copyFrom(consentStateStore)
        } else {
            states.add(consentStateStore)
        }
        persistConsentStates(consentStates)
        markConsentUpdateRequired()
    }

    private fun persistConsentStates(consentStates: ConsentStates) {
        val serializedString = Gson().toJson(consentStates)
        CCLogger.debug(TAG, "Saving states to storage: $serializedString")
        preferenceStorage.putString("consentStates", serializedString)
    }

    /**
     * Raised after every saved state change, including the reset of an old acceptance in
     * shouldShowTeaser.
     */
    private fun markConsentUpdateRequired() {
        preferenceStorage.putBoolean("isConsentUpdateRequired", true)
    }

    /**
     * The toggle and background resume veto everything; otherwise any single reason shows the
     * popup, e.g. an offer count of 0 is enough on its own.
     */
    private fun shouldShowPopup(
        isFeatureToggleEnabled: Boolean,
        shouldResumeInBackground: Boolean,
        isB2ClosedRecently: Boolean,
        isAcceptedForLongTime: Boolean,
        textHasChanged: Boolean,
        lastDisplayedTimes: Int
    ): Boolean {
        if (!isFeatureToggleEnabled) return false
        if (shouldResumeInBackground) return false
        return lastDisplayedTimes == 0 || isB2ClosedRecently || isAcceptedForLongTime || textHasChanged
    }
}
