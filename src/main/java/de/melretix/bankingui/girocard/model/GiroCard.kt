/*
 * Bundles one girocard's display fields; all are read-only except giroAccountNumber, which may be
 * set after construction.
 */
package de.melretix.bankingui.girocard.model

import java.io.Serializable

/**
 * Being Serializable requires the nested CardSubscriptionInfo to stay Serializable as well.
 */
data class GiroCard(
    val cardNumber: String,
    val accountNumber: String,
    val cardOwner: String,
    val accountNumberFormatted: String,
    val expirationDisplayDate: String,
    val cardArtVersion: String,
    val cardSubscriptionInfo: CardSubscriptionInfo?,
    val cardFollowUpNumber: String,
    val isWmCard: Boolean = false,
    var giroAccountNumber: String? = null,
    val isTypeSupported: Boolean = true
) : Serializable
