package de.melretix.module.leverage.model;

import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;

import java.util.ArrayList;

/**
 * Cache for leverage model security
 */
public class CBUnderlyingListCache {
    private static CBUnderlyingListCache sInstance;
    private ArrayList<CBLeverageSecurityModel> mLeverageSecurityModels;

    /**
     * Get singleton instance
     *
     * @return the cache singleton
     */
    public static CBUnderlyingListCache getInstance() {
        // Created on first use. The facade and the service's response handler share this one
        // instance.
        if (sInstance == null) {
            sInstance = new CBUnderlyingListCache();
        }
        return sInstance;
    }

    /**
     * Get in-memory stored leverage security models.
     *
     * @return list with leverage models (Underlying)
     */
    public ArrayList<CBLeverageSecurityModel> getLeverageSecurityModels() {
        // Never returns null. Before the first save, or after saving null, callers get a new empty
        // list that is not stored.
        return mLeverageSecurityModels == null ? new ArrayList<>() : mLeverageSecurityModels;
    }

    /**
     * Set in-memory leverage security models.
     *
     * @param pLeverageSecurityModels list with leverage security model
     */
    public void save(final ArrayList<CBLeverageSecurityModel> pLeverageSecurityModels) {
        // Keeps the given list reference. Saving null or an empty list makes the facade request
        // the list again.
        mLeverageSecurityModels = pLeverageSecurityModels;
    }
}
