package de.melretix.module.onlinepin.model.business

/**
 * Defines authorization type in which an order is going to be executed
 */
enum class GlobalAuthorizationType {

    /**
     * Transaction type is neither T, nor S
     */
    N,

    /**
     * Transaction type is TAN
     */
    T,

    /**
     * Transaction type is Successive TAN
     */
    S
}
