package de.eltatro.network

import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.model.request.CBRequest

import javax.net.ssl.SSLContext

/**
 * Call order: initialize before anything else; after reset, initialize must be called again before
 * further use.
 */
interface CBNetworkService {
    /**
     * A function, not a flag, so each call can give a different answer.
     */
    var disableStream: () -> Boolean
    /**
     * Initialize the network service, cannot do anything before this step!
     * @param url server url
     */
    fun initialize(url: String, callback: CBConnectionStateCallback, ssl: SSLContext?)

    /**
     * Establish a connection to the server.
     */
    fun connect()

    /**
     * Reset the network SDK, cannot do anything after reseting, need initialize to be called first.
     */
    fun reset()

    /**
     * Close the connection to the server.
     */
    fun disconnect()

    /**
     * Returns a value by checking if the connection is established.
     * status in true if the client is connected.
     */
    fun isConnected(): Boolean

    /**
     * Get the HOST URL.
     */
    fun getHostURL(): String

    /**
     * Perform a request to get the server data.
     * @param request CBRequest, structure that contain all the request data.
     * @param callback, receive the server notification, can be an error or a response
     */
    fun request(request: CBRequest, callback: CBMessagingController.Callback)

    /**
     * Subscribe to a topic
     * @param callback, receive the server notification, can be an error or the payload for topic notification.
     */
    fun subscribe(callback: CBStreamingController.Callback)


    /**
     * Unsubscribe to a topic
     * @param callback, receive the server notification, can be an error or the payload for topic notification.
     */
    fun unsubscribe(callback: CBStreamingController.Callback)
}
