/*
 * Implements PushNotificationFacade on top of Firebase Instance ID and NetworkHelper. The token
 * and instance-ID methods call Firebase directly. The three subscription methods and the config
 * method share one pattern. A request mapper turns the business model into a request, and a
 * ResponseHandler bundles the caller's callback with a response mapper and an ErrorResponseMapper.
 * Both go into a CBRequestMessage that is sent for the request's customer number. Exceptions
 * during this setup are caught and reported through the same callback's onError rather than
 * propagated.
 */
package de.melretix.pushmessaging.service.impl

import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.pushmessaging.mapper.request.CreateNotificationSubscriptionRequestMapper
import de.melretix.pushmessaging.mapper.request.DeleteNotificationSubscriptionRequestMapper
import de.melretix.pushmessaging.mapper.request.GetNotificationSubscriptionRequestMapper
import de.melretix.pushmessaging.mapper.request.GetSubscriptionConfigRequestMapper
import de.melretix.pushmessaging.mapper.response.CreateNotificationSubscriptionResponseMapper
import de.melretix.pushmessaging.mapper.response.DeleteNotificationSubscriptionResponseMapper
import de.melretix.pushmessaging.mapper.response.GetNotificationSubscriptionResponseMapper
import de.melretix.pushmessaging.mapper.response.GetSubscriptionConfigResponseMapper
import de.melretix.pushmessaging.model.business.request.CreateNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.DeleteNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.GetNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.GetSubscriptionConfigRequestBm
import de.melretix.pushmessaging.model.business.response.CreateNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.DeleteNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.GetNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.GetSubscriptionConfigResponseBm
import de.melretix.pushmessaging.service.PushNotificationFacade

class PushNotificationFacadeImpl : PushNotificationFacade {

    /**
     * Holds the NetworkHelper object itself, and every send in this class goes through it.
     */
    private val networkHelper = NetworkHelper

    /**
     * Turns a finished Firebase instance-ID task into exactly one callback call: onResult with the
     * token, or onError with the message "Could not get FCM Token".
     */
    private fun onFcmTokenTask(callback: RequestCallback<String, ErrorResponseBm>, task: Task<*>) {
        // Only a successful task has a result worth reading. A failed task goes to the else
        // branch, which keeps task.exception as the error cause.
        if (task.isSuccessful) {
            var token: String? = null

            // Reading the result or casting it to InstanceIdResult can throw. That case reports an
            // error without a cause and returns, so no second callback follows.
            try {
                token = (task.result as InstanceIdResult?)?.token
            } catch (e: Exception) {
                val error = ErrorResponseBm(
                    errorMessage = "Could not get FCM Token"
                )
                callback.onError(error)
                return
            }
            // A successful task whose result or token is null is still reported as an error, so
            // onResult never receives null.
            if (token == null) {
                val error = ErrorResponseBm(
                    errorMessage = "Could not get FCM Token"
                )
                callback.onError(error)
            } else {
                callback.onResult(token)
            }
        } else {
            val error =
                ErrorResponseBm(
                    errorCause = task.exception,
                    errorMessage = "Could not get FCM Token"
                )
            callback.onError(error)
        }
    }

    /**
     * Only registers a completion listener, so the callback runs later from onFcmTokenTask, not
     * before this method returns.
     */
    override fun fetchFcmToken(callback: RequestCallback<String, ErrorResponseBm>) {
        try {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                onFcmTokenTask(callback, task)
            }
        } catch (e: Exception) {
            // This catch covers only the synchronous part, getting the FirebaseInstanceId and
            // registering the listener, and reports it as API_ACCESS_ERROR with the cause.
            callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.API_ACCESS_ERROR,
                    errorCause = e
                )
            )
        }
    }

    /**
     * Maps the delete request and sends it for the request's customerNumber. The response is left
     * to the ResponseHandler that holds the callback.
     */
    override fun deleteNotificationSubscription(
        deleteNotificationSubscriptionRequestBm: DeleteNotificationSubscriptionRequestBm,
        callback: RequestCallback<DeleteNotificationSubscriptionResponseBm, ErrorResponseBm>
    ) {
        try {
            val esbDeleteNotificationSubscriptionRequest =
                DeleteNotificationSubscriptionRequestMapper().transform(
                    deleteNotificationSubscriptionRequestBm
                )

            // The callback goes into the handler along with the response and error mappers, so
            // this method itself never calls onResult.
            val responseHandler =
                ResponseHandler(
                    callback, DeleteNotificationSubscriptionResponseMapper(
                    ), ErrorResponseMapper()
                )
            networkHelper?.send(
                deleteNotificationSubscriptionRequestBm.customerNumber,
                CBRequestMessage(
                    esbDeleteNotificationSubscriptionRequest,
                    responseHandler
                )
            )
        } catch (e: Exception) {

            // Any exception from mapping, building or sending ends here. The exception is dropped,
            // and only UNHANDLED_EXCEPTION reaches the caller.
            callback.onError(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        }
    }

    /**
     * Same flow as deleteNotificationSubscription, using the create request and response mappers.
     */
    override fun createNotificationSubscription(
        createNotificationSubscriptionRequestBm: CreateNotificationSubscriptionRequestBm,
        callback: RequestCallback<CreateNotificationSubscriptionResponseBm, ErrorResponseBm>
    ) {
        try {
            val esbCreateNotificationSubscriptionRequest =
                CreateNotificationSubscriptionRequestMapper().transform(
                    createNotificationSubscriptionRequestBm
                )

            val responseHandler =
                ResponseHandler(
                    callback, CreateNotificationSubscriptionResponseMapper(), ErrorResponseMapper()
                )
            networkHelper?.send(
                createNotificationSubscriptionRequestBm.customerNumber,
                CBRequestMessage(
                    esbCreateNotificationSubscriptionRequest,
                    responseHandler
                )
            )
        } catch (e: Exception) {

            callback.onError(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        }
    }

    /**
     * Same flow as the create and delete methods, using the get-subscription mappers.
     */
    override fun getNotificationSubscription(
        notificationSubscriptionsRequestBm: GetNotificationSubscriptionRequestBm,
        callback: RequestCallback<GetNotificationSubscriptionResponseBm, ErrorResponseBm>
    ) {
        try {
            val esbGetNotificationSubscriptionRequest =
                GetNotificationSubscriptionRequestMapper().transform(
                    notificationSubscriptionsRequestBm
                )

            val responseHandler =
                ResponseHandler(
                    callback, GetNotificationSubscriptionResponseMapper(
                    ), ErrorResponseMapper()
                )
            networkHelper?.send(
                notificationSubscriptionsRequestBm.customerNumber,
                CBRequestMessage(
                    esbGetNotificationSubscriptionRequest,
                    responseHandler
                )
            )
        } catch (e: Exception) {

            callback.onError(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        }
    }

    /**
     * Deletes the instance ID synchronously and reports the outcome directly, before returning.
     */
    override fun deleteInstanceId(callback: RequestCallback<Boolean, ErrorResponseBm>) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId()
            // This line runs only if deleteInstanceId returned without throwing, so true is the
            // only result value ever sent.
            callback.onResult(true)
        } catch (e: Exception) {
            // Unlike the network methods, this error keeps the exception as its cause and uses the
            // UNKNOWN type.
            val error = ErrorResponseBm(
                errorType = ServiceErrors.UNKNOWN,
                errorCause = e
            )
            callback.onError(error)
        }
    }

    /**
     * Fetches the subscription configuration with the same map, handle and send steps, also keyed
     * by customerNumber.
     */
    override fun getSubscriptionConfig(
        configRequestBm: GetSubscriptionConfigRequestBm,
        callback: RequestCallback<GetSubscriptionConfigResponseBm, ErrorResponseBm>
    ) {
        try {
            val getSubscriptionConfigRequest =
                GetSubscriptionConfigRequestMapper().transform(configRequestBm)

            val responseHandler =
                ResponseHandler(
                    callback, GetSubscriptionConfigResponseMapper(), ErrorResponseMapper()
                )
            networkHelper?.send(
                configRequestBm.customerNumber,
                CBRequestMessage(getSubscriptionConfigRequest, responseHandler)
            )
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        }
    }
}
