/*
 * Four-value enum whose constants are the values of Document's mutable docStatus field.
 */
package de.melretix.module.accounts.onlinearchive.model.business.response

enum class DocStatus {
    A, R, U, N
}
