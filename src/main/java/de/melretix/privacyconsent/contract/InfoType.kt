package de.melretix.privacyconsent.contract

/**
 * Enum describing which info type should be opened
 */
enum class InfoType {
    /**
     * Shared by ConsentContainerNavigator.showInfo and the settings view's info screen and dialog.
     */
    TECH, STAT
}
