package de.melretix.tpp.login.presenter.mapper

/**
 * TPP Debit Account missing-specific business exception.
 */
class TppDebitAccountMissingException : Exception() {
}
