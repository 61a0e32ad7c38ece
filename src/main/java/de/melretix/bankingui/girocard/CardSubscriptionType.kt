package de.melretix.bankingui.girocard

/**
 * Enum class used to describe the currently selected action by the user.
 */
enum class CardSubscriptionType {
    /**
     * NEW subscribes to a girocard, and CANCEL ends an existing subscription.
     */
    NEW, CANCEL
}
