/*
 * Global holder for providers; reading one before assignment throws
 * UninitializedPropertyAccessException.
 */
package de.melretix.coreui

object ApplicationProvider {

    lateinit var fontProvider: FontProvider
    lateinit var configurationProvider: ConfigurationProvider

}
