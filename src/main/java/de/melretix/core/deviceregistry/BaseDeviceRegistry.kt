/*
 * Records which purposes the device is registered for, as purpose names in plain preference
 * storage, plus one app instance identifier in encrypted storage that all purposes share.
 * Subclasses call activatePurpose after registering and removePurpose after unregistering. The
 * identifier is blanked once the last purpose goes, so a purpose counts as active only while both
 * are stored.
 */
package de.melretix.core.deviceregistry

import de.melretix.core.deviceregistry.DeviceRegistry.Purpose
import de.melretix.core.persistence.PreferenceStorage

internal abstract class BaseDeviceRegistry(
    private val preferenceStorage: PreferenceStorage,
    private val encryptedPreferenceStorage: PreferenceStorage,
    private val purpose: Purpose
) : DeviceRegistry {
    override fun getAppInstanceIdentifier(): String {
        return encryptedPreferenceStorage.getString(KEY_APP_INSTANCE_IDENTIFIER)
    }

    override fun isPurposeActive(purpose: Purpose): Boolean {
        val hasAppInstanceIdentifier =
            encryptedPreferenceStorage.getString(KEY_APP_INSTANCE_IDENTIFIER).isNotEmpty()

        // A stored name that is not a Purpose constant makes valueOf throw
        // IllegalArgumentException here, as in every method that maps the set.
        val savedPurposes = preferenceStorage
            .getStringSetOrEmpty(KEY_PURPOSES).map { Purpose.valueOf(it) }

        return hasAppInstanceIdentifier && savedPurposes.contains(purpose)
    }

    /**
     * The purpose is stored while the app instance identifier is gone, or, for this registry's own
     * purpose, while the registration is not whole (its key is gone).
     */
    override fun needsRegistration(purpose: Purpose): Boolean =
        preferenceStorage.getStringSetOrEmpty(KEY_PURPOSES).contains(purpose.name) &&
            (!hasAppInstanceIdentifier() || purpose == this.purpose && !isRegistered())

    /**
     * Writes the identifier only when one is given and non-empty, so a second purpose joining
     * without one keeps the stored identifier.
     */
    protected fun activatePurpose(appInstanceIdentifier: String? = null) {
        if (!appInstanceIdentifier.isNullOrEmpty()) {
            encryptedPreferenceStorage.putString(
                KEY_APP_INSTANCE_IDENTIFIER,
                appInstanceIdentifier
            )
        }

        val savedPurposes = preferenceStorage.getStringSetOrEmpty(KEY_PURPOSES)
            .map { Purpose.valueOf(it) }
            .toMutableSet()

        // Rewrites the set only when the purpose is new, so repeated calls write nothing.
        if (!savedPurposes.contains(purpose)) {
            savedPurposes.add(purpose)
            preferenceStorage.putStringSet(
                KEY_PURPOSES,
                savedPurposes.map { it.name }.toSet()
            )
        }
    }

    /**
     * An override changes what needsRegistration sees, but isPurposeActive reads the storage
     * directly.
     */
    open fun hasAppInstanceIdentifier(): Boolean {
        return encryptedPreferenceStorage.getString(KEY_APP_INSTANCE_IDENTIFIER).isNotEmpty()
    }

    protected fun removePurpose() {
        val savedPurposes = preferenceStorage.getStringSetOrEmpty(KEY_PURPOSES)
            .map { Purpose.valueOf(it) }
            .toMutableSet()

        savedPurposes.remove(purpose)
        preferenceStorage.putStringSet(
            KEY_PURPOSES,
            savedPurposes.map { it.name }.toSet()
        )

        // Example: {SECURE_LOGIN, PUSH_NOTIFICATION} losing PUSH_NOTIFICATION keeps the
        // identifier; losing SECURE_LOGIN next leaves {} and blanks it.
        if (savedPurposes.isEmpty()) {
            encryptedPreferenceStorage.putString(KEY_APP_INSTANCE_IDENTIFIER, "")
        }
    }

    protected fun encryptedStorage() = encryptedPreferenceStorage

    protected fun storage() = preferenceStorage

    /**
     * Registries given the same storages use these same keys, so they read one identifier and one
     * purpose set.
     */
    private companion object {
        private const val KEY_APP_INSTANCE_IDENTIFIER = "APP_INSTANCE_IDENTIFIER_ENCRYPTED"
        private const val KEY_PURPOSES = "DEVICE_REGISTRY_PURPOSES"
    }
}
