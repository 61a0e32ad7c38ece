/*
 * Adds nothing to CBFlatModel; it exists as a distinct type with inherited members.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

import de.melretix.module.marketdata.v2.domain.models.CBFlatModel

class CBAusstattungCertificateModel : CBFlatModel()
