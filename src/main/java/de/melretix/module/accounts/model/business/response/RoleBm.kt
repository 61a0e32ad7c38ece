/*
 * Carries an optional role identifier that is null when not given.
 */
package de.melretix.module.accounts.model.business.response

data class RoleBm(
    val roleId: String? = null
)
