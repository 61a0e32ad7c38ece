/*
 * Empty internal holder whose companion object declares no members.
 */
package de.melretix.product.common

internal class ProductConstants {

    companion object
}
