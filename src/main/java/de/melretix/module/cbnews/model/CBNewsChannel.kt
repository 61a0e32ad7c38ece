package de.melretix.module.cbnews.model

import de.melretix.core.persistence.PreferenceStorage

/**
 * To identify the news channels requested from API.
 * @param channelSForNewsRequest returns all the channels IDs which are currently User subscribed
 * @constructor default settings storage
 */
class CBNewsChannel constructor(private val preferenceStorage : PreferenceStorage) {
    /**
     * hasDefaultSettings loads only the channels in this array from preferences.
     */
    val channels = arrayOf(CHANNEL_NEWS)
    var settings: HashMap<String, Boolean>? = HashMap()
        private set

    init {
        setDefaultChannelSettings(preferenceStorage)
    }

    /**
     * This holds CHANNEL_NEWS only when it is subscribed; deletedChannelsForDB holds it only when
     * it is not.
     */
    val channelsForDB: ArrayList<String>
        get() {
            val channelsToDelete = ArrayList<String>()
            // The constructor always stores a value for CHANNEL_NEWS, so this lookup does not
            // throw.
            val isNewsSubscribed = settings!![CHANNEL_NEWS]!!

            if (isNewsSubscribed) {
                channelsToDelete.add(CHANNEL_NEWS)
            }
            return channelsToDelete
        }

    val deletedChannelsForDB: ArrayList<String>
        get() {
            val channelsToDelete = ArrayList<String>()
            val isDefaultNewsSubscribed = settings!![CHANNEL_NEWS]!!

            if (!isDefaultNewsSubscribed) {
                channelsToDelete.add(CHANNEL_NEWS)
            }
            return channelsToDelete
        }

    val channelSForNewsRequest: String
        get() {
            // One slot per channel; an unsubscribed channel leaves its slot null, which
            // commaSeparated skips, so with news off this returns "".
            val params = arrayOfNulls<String>(1)

            if (settings!![CHANNEL_NEWS]!!) {
                params[0] = CHANNEL_NEWS
            }
            return commaSeparated(params)
        }

    /**
     * whether a status is stored for the particular channel
     */
    fun getChannelStatus(channel: String): Boolean {
        // This is true for a stored false as well, so it tells whether a value exists, not whether
        // the channel is on.
        return settings?.get(channel) != null
    }

    /**
     * saves particular channel status on local memory
     */
    fun saveSettings(channel: String, value: Boolean?) {
        // A null value throws before anything is stored; the preference is written before the
        // in-memory map.
        val currentValue = if (value!!) ON else OFF
        preferenceStorage.putString(channel, currentValue)
        settings!![channel] = value
    }

    /**
     * sets settings
     *
     * @param preferenceUtils = PreferenceStorage instance
     */
    private fun setDefaultChannelSettings(preferenceUtils : PreferenceStorage) {
        // Defaults are saved only when no channel has a stored value, so a stored "off" is kept.
        if (!hasDefaultSettings(preferenceUtils)) {
            saveDefaultSettings(preferenceUtils)
        }
    }

    /**
     * To check if default settings are set already (any channel stored)
     *
     * @param preferenceUtils = @[PreferenceStorage]
     */
    private fun hasDefaultSettings(preferenceUtils: PreferenceStorage): Boolean {
        var anyStored = false
        for (channel in channels) {
            val setting = preferenceUtils.getString(channel)
            if (setting.isNotEmpty()) {
                anyStored = true
            }
            // Only the exact string "on" reads as subscribed; an empty or any other value reads as
            // false.
            settings!![channel] =

                (setting.isNotEmpty() && ON == setting)
        }
        return anyStored
    }

    /**
     * Called first time to save the default settings.
     *
     * @param preferenceUtils = @[PreferenceStorage]
     */
    private fun saveDefaultSettings(preferenceUtils: PreferenceStorage) {
        settings!![CHANNEL_NEWS] = true
        // Every loaded channel is written back, so each ends up stored as "on" or "off".
        for ((key, value) in settings!!.entries) {
            preferenceUtils.putString(key, if (value) ON else OFF)
        }
    }

    /**
     * converts array to string separated by commas
     *
     * @param params list of news channel request parameters we have.
     * @return channel request query parameters.
     */
    private fun commaSeparated(params: Array<String?>): String {
        val channelBuilder = StringBuilder()
        for (param in params) {
            if (param != null) {
                channelBuilder.append(param).append(",")
            }
        }
        // This drops the trailing comma: [news, null] gives "news" and all-null input gives "".
        return if (channelBuilder.isNotEmpty()) channelBuilder.substring(0, channelBuilder.length - 1) else ""
    }

    companion object {
        private var sInstance: CBNewsChannel? = null
        private const val ON = "on"
        private const val OFF = "off"

        /**
         * The first call creates the shared instance; the storage passed on later calls is
         * ignored.
         */
        fun getDefault(preferenceStorage : PreferenceStorage): CBNewsChannel {
            if (sInstance == null) {
                sInstance = CBNewsChannel(preferenceStorage)
            }
            return sInstance!!
        }
        /**
         * All the news channels will be defined here. These requests will be used to get news.
         */
        const val CHANNEL_ANALYST = "analyst"
        const val CHANNEL_NEWS = "news"
        const val CHANNEL_NTV_VIDEOS = "ntv-videos"
    }


}
