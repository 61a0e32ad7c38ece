/*
 * Defines the two document format codes, P and X.
 */
package de.melretix.module.accounts.onlinearchive.model

enum class MWDocFormat {
    P, X
}
