/*
 * Consent types known to the business layer; the request mappers translate each value to its
 * service-side counterpart.
 */
package de.melretix.privacyconsent.model.business

enum class ConsentType {
    PERF
}
