/*
 * Subclass of CBFlatModel declaring no members; it only gives a separate type.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

import de.melretix.module.marketdata.v2.domain.models.CBFlatModel

class CBFundamentalDataModel : CBFlatModel()
