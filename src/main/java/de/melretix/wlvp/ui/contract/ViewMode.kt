package de.melretix.wlvp.ui.contract

/**
 * Represents the different view modes in which the data can be displayed. The view modes are:
 * - [DETAILED_VIEW]: A detailed view of the data (default mode).
 * - [COMPACT_VIEW]: A compact view of the data.
 * - [CHART_VIEW]: A chart view of the data.
 * - [EXTENDED_VIEW]: An extended view of the data.
 *
 */
enum class ViewMode(val id: Int) {
    /**
     * The ids are matched as literals in fromId, so changing one here requires the same change
     * there.
     */
    COMPACT_VIEW(-112),
    DETAILED_VIEW(-111),
    EXTENDED_VIEW(-113),
    CHART_VIEW(-114);

    companion object {
        /**
         * Null and any unknown id map to DETAILED_VIEW, and so does its own id -111.
         */
        fun fromId(id: Int?): ViewMode {
            return when (id) {
                -112 -> COMPACT_VIEW
                -113 -> EXTENDED_VIEW
                -114 -> CHART_VIEW
                else -> DETAILED_VIEW
            }
        }
    }
}
