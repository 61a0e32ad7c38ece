/*
 * Keeps one process-wide mapping from IBAN to a PfmAccountStatus, which holds a menigaId and a
 * status flag, plus a separate nullable PFM-active flag. The only instance comes from getInstance,
 * which also creates the shared ConcurrentHashMap, so every instance method sees an initialised
 * map. Writers go through storeInCache and remove. Readers look up by IBAN, search by menigaId for
 * the IBAN, or collect the ids of entries whose status is true.
 */
package de.melretix.module.accounts.model.helper

import com.google.common.collect.Lists
import java.util.concurrent.ConcurrentHashMap
import org.apache.commons.lang.StringUtils

/**
 * This is a Singleton Cache class for storing iban, menigaId and status values
 */
class PfmIbanMenigaCache private constructor() {

    /**
     * Stays null until setPfmActive is called, and isPfmActive reports that null as false.
     */
    private var isPfmActive: Boolean? = null

    //clear the IBanCache
    fun clearCache() {
        ibanMenigaMap.clear()
    }

    fun getAllMenigaIds(): MutableList<String?> {
        val meingaAccounts = Lists.newArrayList<String?>()
        for ((_, menigaIdStatus) in ibanMenigaMap) {
            // Only entries with a true status contribute, so an IBAN stored with false is skipped.
            if (menigaIdStatus.fPlanAccountStatus) {
                meingaAccounts.add(menigaIdStatus.menigaId)
            }
        }
        return meingaAccounts
    }

    fun getAllMenigaIdsAsLong(): MutableList<Long> {
        val menigaAccounts = Lists.newArrayList<Long>()
        for ((_, menigaIdStatus) in ibanMenigaMap) {
            if (menigaIdStatus.fPlanAccountStatus) {
                // Entries for which getMenigaIdAsLong yields null are left out, so this list can
                // be shorter than the one from getAllMenigaIds.
                menigaIdStatus.getMenigaIdAsLong()?.let { menigaAccounts.add(it) }
            }
        }

        return menigaAccounts
    }


    fun getFPlanStatus(iban: String): Boolean? {
        val menigaIdStatus = ibanMenigaMap[iban]
        return menigaIdStatus?.fPlanAccountStatus
    }

    fun getIban(meingaid: String): String? {
        // Linear scan that returns the first match; if several IBANs share the id, the one
        // returned depends on the map's iteration order.
        for ((iban, menigaIdStatus) in ibanMenigaMap) {
            if (meingaid == menigaIdStatus.menigaId) {
                return iban
            }
        }
        return null
    }


    //get the menigaId stored for the iban
    fun getMenigaId(iban: String?): String? {
        // A null IBAN returns null without reading the map.
        val status = iban?.let { ibanMenigaMap[it] }
        return status?.menigaId
    }

    fun getStatus(s: String?): Boolean? {
        // Returns null both for a null key and for an IBAN that is not in the map.
        val cache = getInstance()
        if (s != null) {
            return cache.getFPlanStatus(s)
        }
        return null
    }

    fun isEmpty(): Boolean {
        return ibanMenigaMap.isEmpty()
    }


    fun isPfmActive(): Boolean? {
        return isPfmActive ?: false
    }

    fun remove(iban: String) {
        ibanMenigaMap.remove(iban)
    }

    fun setPfmActive(pfmActive: Boolean?) {
        isPfmActive = pfmActive
    }

    fun storeInCache(iban: String?, menigaId: String?, fPlanAccountStatus: Boolean) {
        // Null IBANs and null or empty menigaIds are ignored, and a stored IBAN is overwritten
        // with the new values.
        if (iban != null && !StringUtils.isEmpty(menigaId)) {
            val menigaStatus = PfmAccountStatus(menigaId, fPlanAccountStatus)
            ibanMenigaMap[iban] = menigaStatus

        }
    }

    companion object {
        private var sInstance: PfmIbanMenigaCache? = null
        private lateinit var ibanMenigaMap: MutableMap<String?, PfmAccountStatus>

        @JvmStatic
        @Synchronized
        fun getInstance(): PfmIbanMenigaCache {
            // Runs under @Synchronized, so two threads cannot each create their own instance and
            // map.
            if (sInstance == null) {
                sInstance = PfmIbanMenigaCache()
                ibanMenigaMap = ConcurrentHashMap<String?, PfmAccountStatus>()
            }
            return sInstance as PfmIbanMenigaCache
        }
    }
}
