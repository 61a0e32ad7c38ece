package de.melretix.module.accounts.model.webservice.response.financeplanner.accounts

import com.google.gson.annotations.SerializedName

/**
 * Represents a reference to a pfm account in backend.
 */
data class MWPfmAccount(
    @SerializedName("1")
    val accountNo: Long? = null,

    @SerializedName("2")
    val iban: String? = null
)
