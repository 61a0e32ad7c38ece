/*
 * Declares topic subscription: a Callback names one topic or a list of topics, receives an initial
 * value and later updates as JSON, and takes service errors; unsubscribe accepts several callbacks
 * at once.
 */
package de.eltatro.network.base

import com.dortaria.diffusion.datatype.json.JSON

import de.eltatro.network.diffusion.model.response.CBServiceError

interface CBStreamingController {
        fun subscribe(callback: Callback)
        fun unsubscribe(callbacks: List<Callback>)

        interface Callback {

            companion object {
                const val TAG = "CBStreamingController"
            }

            fun onInitialUpdate(topic: String, json: JSON)
                fun onTopicUpdate(topic: String, json: JSON)

                fun onServiceError(error: CBServiceError)

                fun getTopic(): String?
                fun getTopics(): List<String>?
        }
}
