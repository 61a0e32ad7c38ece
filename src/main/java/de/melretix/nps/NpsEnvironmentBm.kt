/*
 * Two NPS environments, each holding the label sent as a custom parameter.
 */
package de.melretix.nps

enum class NpsEnvironmentBm(val value: String) {
    TEST("TEST"),
    PROD("PROD")
}
