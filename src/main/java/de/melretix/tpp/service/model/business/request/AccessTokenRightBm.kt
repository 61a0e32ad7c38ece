/*
 * Holds one access right, a product id paired with an AccessLevel, and defines value equality by
 * hand so that two rights match exactly when both fields match.
 */
package de.melretix.tpp.service.model.business.request

import de.melretix.module.tpp.model.AccessLevel

/**
 * AccessTokenRightBm
 */
class AccessTokenRightBm(
  /**
   * @property productId Product id.
   */
  val productId: String,
  /**
   * @property level Access level [AccessLevel]
   */
  val level: AccessLevel
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AccessTokenRightBm) return false

    if (productId != other.productId) return false
    if (level != other.level) return false

    return true
  }

  override fun hashCode(): Int {
    var result = productId.hashCode()
    // Combines the two field hashes with the usual 31 multiplier, so rights that are equal under
    // equals always hash alike.
    result = 31 * result + level.hashCode()
    return result
  }

  override fun toString(): String {
    return "AccessTokenRightBm(" +
      "productId=$productId, " +
      "level=$level" +
      ")"
  }
}
