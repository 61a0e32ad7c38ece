package de.melretix.tpp.login.presenter.mapper

/**
 * TPP Invalid Account-specific business exception.
 */
class TppInvalidAccountException(
    message: String?
) : Exception(message)
