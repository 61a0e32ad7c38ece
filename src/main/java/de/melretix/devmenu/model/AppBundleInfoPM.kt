/*
 * Immutable value holder of five strings: version fields, port and endpoint URLs.
 */
package de.melretix.devmenu.model

data class AppBundleInfoPM(
    val versionCode: String,
    val versionName: String,
    val connectedPort: String,
    val diffusionUrl: String,
    val connectedMwUrl: String
)
