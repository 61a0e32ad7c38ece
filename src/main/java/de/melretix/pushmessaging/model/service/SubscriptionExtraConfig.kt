package de.melretix.pushmessaging.model.service

import com.google.gson.annotations.SerializedName

/**
 * Extra subscription config
 *
 * @property configKey key
 * @property configValue value
 */
data class SubscriptionExtraConfig(
    @SerializedName("1") var configKey: ConfigKey?,
    @SerializedName("2") var configValue: String?
){

    /**
     * This mirrors the data-class format, so keep it in step with the properties.
     */
    override fun toString() = "SubscriptionExtraConfig(configKey=$configKey, configValue=$configValue)"
}
