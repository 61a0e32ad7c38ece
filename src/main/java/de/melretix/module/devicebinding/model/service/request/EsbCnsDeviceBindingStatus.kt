package de.melretix.module.devicebinding.model.service.request

/**
 * DeviceBinding statuses
 */
enum class EsbCnsDeviceBindingStatus {
    /**
     * active binding for given purpose
     */
    ACTIVE,

    /**
     * inactive device binding for given purpose
     */
    INACTIVE,

    /**
     * expired device binding for given purpose
     */
    EXPIRED,

    /**
     * locked device binding for given purpose
     */
    LOCKED,

    /**
     * not defined device binding for given purpose
     */
    NOT_DEFINED
}
