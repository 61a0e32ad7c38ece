package de.melretix.module.devicebinding.model.service.request

/**
 * DeviceBinding purposes
 */
enum class EsbCnsBindingPurpose {
    /**
     * for secure login
     */
    SECURE_LOGIN,

    /**
     * for push notification
     */
    PUSH_NOTIFICATION,

    /**
     * for consent
     */
    CONSENT
}
