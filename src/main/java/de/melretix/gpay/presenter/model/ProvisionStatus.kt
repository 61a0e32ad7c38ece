package de.melretix.gpay.presenter.model

/**
 * enumeration representing the status of the provisioning of the card.
 */
enum class ProvisionStatus {
    /**
     * PaymentCard uses this as the default `provisionStatus`.
     */
    UNKNOWN,
    NOT_POSSIBLE,
    NOT_PROVISIONED,
    REQUIRES_VERIFICATION,
    PROVISIONED
}
