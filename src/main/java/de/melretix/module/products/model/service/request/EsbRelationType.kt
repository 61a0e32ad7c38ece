/*
 * Names three relation kinds as plain constants with no fields or behavior.
 */
package de.melretix.module.products.model.service.request

enum class EsbRelationType {
    CONTACT,
    DOSSIER,
    USERID;
}
