/*
 * Two-value enum; Kotlin's valueOf maps the exact names P and X, ordered P then X.
 */
package de.melretix.module.accounts.onlinearchive.model.business.response

enum class DocFormat {
    P, X
}
