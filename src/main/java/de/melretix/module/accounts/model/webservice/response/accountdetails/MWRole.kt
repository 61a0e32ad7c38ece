/*
 * Gson reads one role id from JSON key "0"; it stays null if that key is absent.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

data class MWRole(
      @SerializedName("0")
      val roleId: String? = null
)
