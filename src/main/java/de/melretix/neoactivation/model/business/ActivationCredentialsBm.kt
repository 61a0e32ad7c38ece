/*
 * Holds an activation credential id together with its credential payload string.
 */
package de.melretix.neoactivation.model.business

data class ActivationCredentialsBm(val activationCredentialId: Int, val payload: String)
