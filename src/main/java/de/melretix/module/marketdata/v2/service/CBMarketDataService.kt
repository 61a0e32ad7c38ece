package de.melretix.module.marketdata.v2.service

import com.dortaria.diffusion.datatype.json.JSON

import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.network.ResultData
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest

/***
 * Market data service is responsible to call diffusion for various request types such snapshot, single topic and push topics
 * [.requestMarketData]  is to be used with snapshot topic like
 * [.requestMarketData] is to be used for single topic
 * [.subscribeTopFlop] and [.subscribeMOV]  is to be used for Push topics
 */
interface CBMarketDataService {

    /** requests snapshot generating component for network call
     * @param request Builder has to prepare [CustomizedSnapshotRequest] and provide
     * @return ResultData< T >
     */
    suspend fun <T : Any>  requestMarketData(request: CustomizedSnapshotRequest, transform: Transform< CustomizedSecurityResponse, T>): ResultData<T>


    /** Single topic generating component for network call based on their components parameter
     * @param component component name who's request/response provide as byte array
     */
    fun requestMarketData(component: CBMarketDataConst.COMPONENT?, params: CBMarketDataParams?, callback: Callback?)

    /** Single topic generating component for network call to provide corresponding byte array data
     * @param component component name
     */
    fun requestMarketData(component: CBMarketDataConst.COMPONENT?, params: List<CBMarketDataParams>?, callback: Callback?)

    /** convenience method supports only for the movExpanded type of components
     * @param component
     * @param isRealTime whether the realtime push topics are subscribed instead of the plain ones
     * @param callback  callback will provide [JSON] type data requested by [component]
     */
    fun subscribeMOV(component: CBMarketDataConst.COMPONENT, isRealTime: Boolean, callback: SubscriptionCallback)

    /** convenience method
     * @param component name of the component for which price is to be subscribe or unsubscribe
     */
    fun subscribePrice(component: CBMarketDataConst.COMPONENT?, params: CBMarketDataParams?, callback: SubscriptionCallback?)

    /** convenience method
     * @param component
     */
    fun subscribePrice(component: CBMarketDataConst.COMPONENT?, params: List<CBMarketDataParams>?, callback: SubscriptionCallback?)

    /**
     * Unlike subscribePrice, this has no list overload and takes a single nullable params.
     */
    fun subscribeTopFlop(component: CBMarketDataConst.COMPONENT?, params: CBMarketDataParams?, callback: SubscriptionCallback?)

    /** returns nothing, stops diffusion components subscription and remove internal reference
     * @param component name of the component to be removed
     */
    fun unsubscribeMarketData(component: CBMarketDataConst.COMPONENT)

    /**
     * Used to get snapshot blocks response as byte array
     */
    interface Callback {
        // Called instead of onSuccess or onFailWithError when the request gets no answer in time.
        fun onTimeout()

        // data is nullable, so implementations check it before decoding.
        fun onSuccess(data: ByteArray?)

        // The error payload arrives as raw bytes and may be null.
        fun onFailWithError(byteData: ByteArray?)
    }

    /** Used to get subscription response for top-flop, price updates etc...
     *
     */
    interface SubscriptionCallback {

        /**
         * component and data may be null. json is the only argument guaranteed non-null.
         */
        fun onUpdate(component: CBMarketDataConst.COMPONENT?, data: Any?, json: JSON)

        /**
         * error may be null, so handlers must not dereference it unchecked.
         */
        fun onServiceError(component: CBMarketDataConst.COMPONENT?, error: CBServiceError?)

    }

}
