/*
 * Lists the consent types a device consent request can carry; PERF is the only one.
 */
package de.melretix.privacyconsent.model.service

enum class EsbCnsConsentType {
    PERF
}
