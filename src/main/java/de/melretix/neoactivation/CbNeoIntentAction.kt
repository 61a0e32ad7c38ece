/*
 * Serializable holder for one mutable action string, read from JSON key action.
 */
package de.melretix.neoactivation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CbNeoIntentAction(@SerializedName("action") var action : String) : Serializable {

}
