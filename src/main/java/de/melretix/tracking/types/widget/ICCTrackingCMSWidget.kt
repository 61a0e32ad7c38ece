package de.melretix.tracking.types.widget

//Datentyp für CMS Widgets

interface ICCTrackingCMSWidget {
    /**
     * Non-null: every CMS widget must have a content id.
     */
    val cmsContentId: String
}
