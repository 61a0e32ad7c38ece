/*
 * Holds one income origin id, read from JSON key "1" or "incomeOriginID".
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwIncomeOrigin (

	@SerializedName(value = "1", alternate = ["incomeOriginID"])
	var incomeOriginID: String? = null

)
