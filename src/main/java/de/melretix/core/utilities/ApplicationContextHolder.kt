/*
 * Holds one application Context for the process in a lazily created holder, so setContext must run
 * before either getter is read. Both getters call CCUtils.fail when no context is set; context
 * then also asserts non-null, while contextOrNull returns whatever is stored.
 */
package de.melretix.core.utilities

import android.annotation.SuppressLint
import android.content.Context

class ApplicationContextHolder {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ApplicationContextHolder? = null

        @JvmStatic
        val contextOrNull: Context?
            get() {
                contextHolderInstance.apply {
                    if(this.context == null){
                        CCUtils.fail("application context can not be null. Use setContext() method to set Context.")
                    }
                }
                return contextHolderInstance.context
            }
        @JvmStatic
        val contextHolderInstance: ApplicationContextHolder
        get(){
            if (instance == null) {
                instance = ApplicationContextHolder()
            }
            return instance!!
        }

        @JvmStatic
        val context: Context
            get() {
                contextHolderInstance.apply {
                    if(this.context == null){
                        CCUtils.fail("application context can not be null. Use setContext() method to set Context.")
                    }
                }
                // If CCUtils.fail returns without throwing, this non-null assertion throws
                // NullPointerException.
                return contextHolderInstance.context!!
            }

        @JvmStatic
        fun setContext(appContext: Context) {
            contextHolderInstance.context = appContext
        }
    }

    /**
     * Only setContext writes this field, and nothing here clears it again.
     */
    private var context: Context? = null


}
