/*
 * Lists eight single-letter sort criteria codes as an enum.
 */
package de.melretix.module.accounts.onlinearchive.model

enum class MWSortCriteria {
    D, T, N, R, I, S, W, A
}
