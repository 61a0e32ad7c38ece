/*
 * Lists eleven restrictions; without @SerializedName, JSON values must spell the constant names
 * exactly.
 */
package de.melretix.authentication.model.service.response

internal enum class UserLoginRestriction {
    DELETED_CUSTOMER,
    CHANGE_PIN,
    RESCUE_PIN,
    OTC_AGREEMENT_NEEDED,
    SOFT_MASTER_DATA_CHECK,
    HARD_MASTER_DATA_CHECK,
    ADVERTISING_PERMISSION_NEEDED,
    SECURE_AUTH_FORCED_MIGRATION,
    RESTRICTION_ORDER_NEW_PIN,
    UNDEFINED,
    INTERMEDIARY_ACCOUNT;
}
