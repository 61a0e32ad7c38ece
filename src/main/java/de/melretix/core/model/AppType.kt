/*
 * Lists the app variants per platform, with separate iOS dev entries; ordinals follow declaration
 * order.
 */
package de.melretix.core.model

enum class AppType {
    CB_ANDROID_APP,
    WM_ANDROID_APP,
    CB_IOS_APP,
    CB_IOS_DEV_APP,
    CB_WEB_APP,
    WM_IOS_APP,
    WM_IOS_DEV_APP,
    WM_WEB_APP,
    CFD_ANDROID_APP,
    CFD_IOS_APP
}
