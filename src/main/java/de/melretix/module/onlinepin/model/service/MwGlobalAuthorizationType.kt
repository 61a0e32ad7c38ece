/*
 * Lists the authorization types that a response may require, which Gson matches by entry name.
 */
package de.melretix.module.onlinepin.model.service

enum class MwGlobalAuthorizationType {
    N,

    T,

    S
}
