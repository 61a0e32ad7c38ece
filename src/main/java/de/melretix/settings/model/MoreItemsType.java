/*
 * Enumerates the twelve item kinds that a CBMoreSettingsItem can carry.
 */
package de.melretix.settings.model;

public enum MoreItemsType {
    NEO_ACTIVATION_BANNER, ATM_SEARCH, CONTACT, PROMOTIONS, INFO, ONLINE_ARCHIVE, MEINE_FINANZEN, SETTINGS, NEWS, GOOGLE_PAY, ALERT_CENTER, DEVELOPER_MENU
}
