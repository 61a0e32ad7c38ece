/*
 * Session refresh reply; Gson reads its result code from the field "1".
 */
package de.melretix.core.session.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MWSessionRefreshResponse(@SerializedName("1") val resultCode: MWResultCode) :
    CBBaseResponse()
