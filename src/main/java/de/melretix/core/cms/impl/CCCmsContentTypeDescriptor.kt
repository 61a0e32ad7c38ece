package de.melretix.core.cms.impl

/**
 * Descriptor class for the CMS
 * Hold mandatory parameter for a successful retrieval of cms-content
 *
 */
class CCCmsContentTypeDescriptor {
    /**
     * Constructor with a security content type
     *
     * @property type
     * @property widgetType
     * @property postprocess
     * @property trading
     */
    constructor(type: Int, widgetType: String, postprocess: Boolean, trading: Boolean) {
        this.type = type
        this.widgetType = widgetType
        this.postprocess = postprocess
        this.trading = trading
    }

    /**
     * Constructor without a security content type
     *
     * @property widgetType
     * @property postprocess
     * @property trading
     */
    constructor(widgetType: String, postprocess: Boolean, trading: Boolean) {
        this.widgetType = widgetType
        this.postprocess = postprocess
        this.trading = trading
    }

    /**
     * Constructor for additional suffix handling
     *
     * @property widgetType
     * @property additionalSuffix
     * @property postprocess
     * @property trading
     */
    constructor(widgetType: String, additionalSuffix: String, postprocess: Boolean, trading: Boolean) {
        this.widgetType = widgetType
        this.additionalSuffix = additionalSuffix
        this.postprocess = postprocess
        this.trading = trading
    }

    /**
     * Constructor with a widget sub type
     *
     * @property type
     * @property widgetType
     * @property postprocess
     * @property trading
     * @property widgetSubType
     */
    constructor(type: Int, widgetType: String, postprocess: Boolean, trading: Boolean, widgetSubType: String) {
        this.type = type
        this.widgetType = widgetType
        this.postprocess = postprocess
        this.trading = trading
        this.widgetSubType = widgetSubType
    }

    /**
     * Constructor with a widget sub type
     * With additional flag
     *
     * @property type
     * @property widgetType
     * @property postprocess
     * @property trading
     * @property widgetSubType
     * @property extended
     */
    constructor(type: Int, widgetType: String, postprocess: Boolean, trading: Boolean, widgetSubType: String, extended: Boolean) {
        this.type = type
        this.widgetType = widgetType
        this.postprocess = postprocess
        this.trading = trading
        this.widgetSubType = widgetSubType
        this.extended = extended
    }

    /**
     * Constructor with a widget sub type
     * With additional flag and mime type
     *
     * @property widgetType
     * @property postprocess
     * @property trading
     * @property widgetSubType
     * @property extended
     * @property mimeType
     */
    constructor(widgetType: String, postprocess: Boolean, trading: Boolean, widgetSubType: String, extended: Boolean, mimeType: String) {
        // The explicit 0 matches the default. This is the only constructor that sets mimeType, and
        // so the only one through which chooseMediaSuffix can return something other than its
        // plain suffix.
        this.type = 0
        this.widgetType = widgetType
        this.postprocess = postprocess
        this.trading = trading
        this.widgetSubType = widgetSubType
        this.extended = extended
        this.mimeType = mimeType
    }

    /**
     * quick access security content type
     */
    var type = 0
        /**
         * All setters are private, so a descriptor never changes after construction. Fields a
         * constructor skips keep these defaults: type 0, nulls, false.
         */
        private set

    /**
     * quick access widget type
     */
    var widgetType: String? = null
        private set

    /**
     * quick access postprocess flag
     */
    var postprocess = false
        private set

    /**
     * quick access trading
     */
    var trading = false
        private set

    /**
     * quick access the widget sub type
     */
    var widgetSubType: String? = null
        /**
         * Null for constructors without a sub type; the guided resolvers then return empty.
         */
        private set

    /**
     * quick access the extended boolean
     */
    var extended = false
        private set

    /**
     * quick access the suffix
     */
    var additionalSuffix: String? = null
        /**
         * Set only by the additional-suffix constructor. requestContent appends it after the
         * resolved key; sendContent ignores it.
         */
        private set

    /**
     * quick access the mimeType
     */
    var mimeType: String? = null
        /**
         * Null keeps the plain text key; see chooseMediaSuffix.
         */
        private set

    /**
     * quick access force flag
     */
    var force = false
        private set

    /**
     * quick access preview mode flag
     */
    var previewMode = false
        private set

    companion object {
        /**
         * Descriptor of a content by its key (the widget type), with force and preview mode.
         * Not a constructor, nor invoke: one of (String, Boolean, Boolean) exists already and
         * would take a plain call, so it is called by name.
         */
        fun withFlags(contentResolverKey: String, force: Boolean, previewMode: Boolean) =
            CCCmsContentTypeDescriptor(contentResolverKey, false, false).also {
                it.force = force
                it.previewMode = previewMode
            }
    }
}
