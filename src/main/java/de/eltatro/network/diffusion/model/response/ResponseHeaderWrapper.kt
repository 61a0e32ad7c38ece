/*
 * Lets Gson read a header nested under the "CBResponseHeader" JSON key.
 */
package de.eltatro.network.diffusion.model.response

import com.google.gson.annotations.SerializedName

data class ResponseHeaderWrapper(@SerializedName("CBResponseHeader")val header: CBResponseHeader)
