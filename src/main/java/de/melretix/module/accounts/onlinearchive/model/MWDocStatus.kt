/*
 * Document status codes, mapped one to one with DocStatus.
 */
package de.melretix.module.accounts.onlinearchive.model

enum class MWDocStatus {
    A, R, U, N
}
