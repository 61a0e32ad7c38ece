/*
 * A singleton object that holds only a private log tag and declares no other members.
 */
package de.melretix.core.network

object CCTrustManager {

    private val tag = "CCTrustManager"
}
