/*
 * Result of a legitimation state inquiry: five flags, each saying whether one method is active,
 * and an optional phone number split into country code, prefix and number, each null by default.
 */
package de.melretix.module.legitimation.model.business.response

data class LegitimationStateInfoInqResponseBm(val securePlusActive: Boolean,
                                              val secureOtpActive: Boolean,
                                              val secureCodeActive: Boolean,
                                              val mobileTanActive: Boolean,
                                              val tokenActive: Boolean,
                                              val phoneNoCountryCode: String? = null,
                                              val phoneNoPrefix: String? = null,
                                              val phoneNo: String? = null)
