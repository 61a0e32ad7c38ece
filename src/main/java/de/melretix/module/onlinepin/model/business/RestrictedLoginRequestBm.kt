/*
 * Input for a restricted login; userId is fixed once built, while birthDate and applicationType
 * can still be changed.
 */
package de.melretix.module.onlinepin.model.business

data class RestrictedLoginRequestBm(val userId: String, var birthDate: String,
                                    var applicationType: ApplicationTypeBm? = null) {

}
