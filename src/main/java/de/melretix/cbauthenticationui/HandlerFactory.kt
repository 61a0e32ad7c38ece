/*
 * Holds two handlers that callers supply from outside. Their setters are private, so only the
 * register functions change them, and a later call replaces the earlier handler. Reading
 * triggersDisplayHandler before it is registered throws.
 */
package de.melretix.cbauthenticationui

import de.melretix.coreui.TriggersHandler

internal object HandlerFactory {
    /**
     * This handler is getting as an external dependency from external components.
     */
    var postLoginHandler: PostLoginHandler? = null
        private set

    lateinit var triggersDisplayHandler: TriggersHandler
        private set

    fun registerPostLoginHandler(postLoginHandler: PostLoginHandler) {
        this.postLoginHandler = postLoginHandler
    }

    fun registerTriggersDisplayHandler(triggersDisplayHandler: TriggersHandler) {
        this.triggersDisplayHandler = triggersDisplayHandler
    }
}
