/*
 * Holds one account from a login-module response, and every field is nullable and defaults to
 * null. Each field binds to a numeric JSON key and, through Gson's alternate names, also to its
 * plain property name, so input in either form fills the same property.
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName

data class MWAccount(
    @field:SerializedName(value = "0", alternate = ["accountno"])
    val accountno: String? = null,

    @field:SerializedName(value = "1", alternate = ["role"])
    val role: List<MWRole>? = null,

    @field:SerializedName(value = "2", alternate = ["accountTypeId"])
    val accountTypeId: String? = null,

    @field:SerializedName(value = "3", alternate = ["accountTitle"])
    val accountTitle: String? = null,

    @field:SerializedName(value = "4", alternate = ["accountTypeDescription"])
    val accountTypeDescription: String? = null,

    @field:SerializedName(value = "5", alternate = ["accountRoleId"])
    val accountRoleId: String? = null,

    @field:SerializedName(value = "6", alternate = ["contractGroup"])
    val contractGroup: String? = null,

    @field:SerializedName(value = "7", alternate = ["accountBlockingStatus"])
    val accountBlockingStatus: String? = null,

    @field:SerializedName(value = "8", alternate = ["ownerName"])
    val ownerName: String? = null,

    @field:SerializedName(value = "9", alternate = ["backendOwnerNumber"])
    val backendOwnerNumber: String? = null,

    @field:SerializedName(value = "10", alternate = ["iban"])
    val iban: String? = null,

    @field:SerializedName(value = "11", alternate = ["bic"])
    val bic: String? = null,

    @field:SerializedName(value = "12", alternate = ["accountStructure"])
    val accountStructure: String? = null,

    @field:SerializedName(value = "13", alternate = ["additionalAccountNo"])
    val additionalAccountNo: String? = null
)
