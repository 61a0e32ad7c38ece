/*
 * Turns each subscription update into a list of CBMarketSecurity objects kept per request object
 * and hands that list to a listener. onUpdate forwards to update, which has the subclass's
 * transform parse the JSON into records. getUpdatedSecurity then refills the cached list for that
 * request object by index, or builds a new list that update caches. The resulting list is stored
 * in mResponseMap and reported through mListener, while service errors go to mListener.onError.
 */
package de.melretix.module.marketdata.v2.domain.models

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.cache.CBCache
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import org.apache.commons.lang.StringUtils

abstract class CBBaseMultiRecordUpdater<T> : CBMarketDataService.SubscriptionCallback {

    private val mCache: CBCache = CBCache()
    protected var mListener: IUpdateListener? = null

    /**
     * Receives the latest security list for each request object on every update.
     */
    private val mResponseMap = HashMap<Any, List<CBMarketSecurity>>()

    override fun onServiceError(id: CBMarketDataConst.COMPONENT?, error: CBServiceError?) {
        // Requires both a listener and a non-null id, or this throws.
        mListener!!.onError(id!!)
    }

    override fun onUpdate(
            id: CBMarketDataConst.COMPONENT?,
            requestObject: Any?,
            response: JSON
    ) {
        update(response, requestObject, id)
    }

    protected abstract fun transform(json : JSON) : List<T>
    protected abstract fun setData(security : CBMarketSecurity, data : T)

    private fun getUpdatedSecurity(
            securities: List<T>,
            existingSecurities: MutableList<CBMarketSecurity>?
    ): MutableList<CBMarketSecurity> {
        val newSize    = securities.size
        val updateList = existingSecurities ?: ArrayList(newSize)
        val oldSize = updateList.size
        for (i in 0 until newSize) {
            val security = securities[i]
            // Indices below the old size reuse existing objects, and the rest get new ones. For
            // example, with 2 cached and 3 incoming, indices 0 and 1 are updated in place and
            // index 2 is new. If fewer records arrive, the extra old entries stay in the list.
            if (oldSize > 0 && i < oldSize) {
                // just update the values of already existing security object
                setData(updateList[i], security)
            } else {
                val newSecurity =
                        CBMarketSecurity()
                setData(newSecurity, security)

                // New securities that have no defaultIdnotation after setData are not added, so
                // the list can end up shorter than the record count.
                if (!StringUtils.isEmpty(newSecurity.defaultIdnotation)) {
                    updateList.add(newSecurity)
                }
            }
        }
        return updateList
    }


    protected fun update(
            response: JSON,
            requestObject: Any?,
            componentId: CBMarketDataConst.COMPONENT?
    ) {

        val securities = transform(response)
        val updatedSecurities: MutableList<CBMarketSecurity>
        // The request object must be non-null, because it is the cache key.
        if (mCache.contains(requestObject!!)) {
            updatedSecurities = getUpdatedSecurity(
                    securities,
                    mCache[requestObject] as? MutableList<CBMarketSecurity>
            )
        } else {
            updatedSecurities = getUpdatedSecurity(
                    securities,
                    null
            )
            mCache.put(requestObject, updatedSecurities)
        }

        mResponseMap[requestObject] = updatedSecurities

        // The listener is optional here, but componentId must be non-null when one is set.
        mListener?.onUpdate(componentId!!, requestObject, updatedSecurities)
    }

}
