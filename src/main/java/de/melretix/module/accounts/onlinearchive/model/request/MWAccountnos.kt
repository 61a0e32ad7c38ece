/*
 * Gson model wrapping one account number under serialized key "1".
 */
package de.melretix.module.accounts.onlinearchive.model.request

import com.google.gson.annotations.SerializedName

data class MWAccountnos(@SerializedName("1") val accountno: String?)
