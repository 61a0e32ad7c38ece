package de.melretix.apprating.view

import android.net.Uri
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DateUtils

/**
 * Decides when the app rating dialog should be shown and handles the user's choices in it. 0 for interval(s) will
 * cause that each login/app launch will show the dialog.
 * Object should be consumed by {@link de.melretix.apprating.view.AppRatingDisplayManager}, which can hold its reference.
 */
class AppRatingDisplayHandler(
    private val cbConfigHelper: CBConfigHelper,
    private val preferenceStorage: PreferenceStorage
) {
    /**
     * The int values are stored in preferences under APP_RATING_DISPLAY_STATUS, so existing values
     * must not be renumbered.
     */
    private enum class AppRatingDisplayState(val value: Int) {

        DISPLAY_BY_LOGIN_COUNT(0),
        DISPLAY_BY_APP_LAUNCH_COUNT(1),
        FINAL_DISPLAY(2),
        NEVER_SHOW_AGAIN(3)
        ;

        companion object {

            /**
             * Returns null for a stored value that matches no state; the callers then take no
             * display action.
             */
            fun fromValue(value: Int): AppRatingDisplayState? {
                return values().firstOrNull { it.value == value }
            }
        }
    }

    private var displayListener: OnAppRatingDisplayListener? = null

    /**
     * The date counts from the server timestamp, not the device clock. A missing or non-numeric
     * APP_RATING_PERIOD adds 0 days, so the final display is due at once. With a period of "14",
     * the dialog is due 14 days after the server time.
     */
    private fun setNextDisplayDate() {
        val nextDisplayDate = CCDateFormatter.calendarFromMillisPlusDays(
            millis = cbConfigHelper.serverTimestamp.toLong(),
            days = cbConfigHelper.getHandshakeValue(APP_RATING_PERIOD).toIntOrNull() ?: 0
        )
        preferenceStorage.putLong(
            NEXT_RATING_DISPLAY_DATE,
            nextDisplayDate.timeInMillis
        )
    }

    /**
     * Called when user does not want to see the rating dialog again. It will save the state to never display the
     * dialog again. Further, it dismisses the dialog and informs the listener after.
     */
    fun neverShowAgain() {
        // The state is saved before the listener is told, so the choice holds even if the listener
        // fails.
        preferenceStorage.putInt(APP_RATING_DISPLAY_STATUS, AppRatingDisplayState.NEVER_SHOW_AGAIN.value)
        displayListener?.onDismissed()
        displayListener?.onNeverShowAgain()
    }

    /**
     * Called when user approved the rating. It will save the state to never display the dialog again. Further, it
     * dismisses the dialog and lets the listener open the store.
     */
    fun openRatingStore() {
        // NEVER_SHOW_AGAIN is saved before the store link is opened, so the dialog stays hidden
        // whether or not the store opens.
        preferenceStorage.putInt(APP_RATING_DISPLAY_STATUS, AppRatingDisplayState.NEVER_SHOW_AGAIN.value)
        val appRatingLink = Uri.parse(cbConfigHelper.getHandshakeValue(CBConfigHelper.appRatingUrlKey))
        displayListener?.onDismissed()
        displayListener?.onOpenStore(appRatingLink)
    }

    /**
     * When user wants to rate later, reset counter and state to begin tracking app launches again. Dialog should be
     * dismissed.
     */
    fun remindAfterLaunches() {
        // Starting from 0, the next checkAppLaunch counts 1.
        preferenceStorage.putLong(APP_RATING_COUNTER, 0L)
        preferenceStorage.putInt(APP_RATING_DISPLAY_STATUS, AppRatingDisplayState.DISPLAY_BY_APP_LAUNCH_COUNT.value)
        displayListener?.onDismissed()
    }

    /**
     * If user decided to postpone in the final display phase, he will never see it again. Otherwise we will display
     * the final dialog after {APP_RATING_PERIOD} days.
     */
    fun postpone() {
        val statusValue = preferenceStorage.getInt(APP_RATING_DISPLAY_STATUS)
        val status = AppRatingDisplayState.fromValue(statusValue)
        // A null or unknown state takes the else branch and schedules the final display.
        if (status == AppRatingDisplayState.FINAL_DISPLAY) {
            preferenceStorage.putInt(
                APP_RATING_DISPLAY_STATUS,
                AppRatingDisplayState.NEVER_SHOW_AGAIN.value)
        } else {
            setNextDisplayDate()
            preferenceStorage.putInt(
                APP_RATING_DISPLAY_STATUS,
                AppRatingDisplayState.FINAL_DISPLAY.value)
        }
        displayListener?.onDismissed()
    }

    /**
     * Method should be called on each user login. When app rating is enabled and state is DISPLAY_BY_LOGIN_COUNT,
     * each login will increase the counter and, when total count is reached, listener will be informed to display
     * the dialog.
     */
    fun countLogin() {
        if (!cbConfigHelper.isAppRatingEnabled()) return
        val statusValue = preferenceStorage.getInt(APP_RATING_DISPLAY_STATUS)
        val status = AppRatingDisplayState.fromValue(statusValue)
        if (status == AppRatingDisplayState.DISPLAY_BY_LOGIN_COUNT) {
            // The count is saved after the listener is told, and it keeps rising while the state
            // is unchanged. With APP_RATING_INITIAL_PERIOD "3", logins 1 and 2 show nothing, and
            // login 3 and each later login request the dialog until a choice changes the state.
            val currentCount = preferenceStorage.getLong(APP_RATING_COUNTER) + 1L
            // A missing or non-numeric value counts as 0, so every login requests the dialog.
            val initialPeriod = cbConfigHelper.getHandshakeValue(APP_RATING_INITIAL_PERIOD).toLongOrNull() ?: 0L
            if (currentCount >= initialPeriod) {
                displayListener?.onShowRequested()
            }
            preferenceStorage.putLong(APP_RATING_COUNTER, currentCount)
        }
    }

    /**
     * Method should be called on each app launch. When state is DISPLAY_BY_APP_LAUNCH_COUNT, each launch will increase
     * the counter and, when total count is reached, listener will be informed to display the dialog. When state is
     * FINAL_DISPLAY and the next display date is today or expired, listener will be informed as well.
     */
    fun checkAppLaunch() {
        if (!cbConfigHelper.isAppRatingEnabled()) return
        val statusValue = preferenceStorage.getInt(APP_RATING_DISPLAY_STATUS)
        val status = AppRatingDisplayState.fromValue(statusValue)
        when (status) {
            AppRatingDisplayState.DISPLAY_BY_APP_LAUNCH_COUNT -> {
                // Works like countLogin but uses APP_RATING_RATE_LATER_COUNT. A missing or
                // non-numeric value asks for the dialog on every launch.
                val currentCount = preferenceStorage.getLong(APP_RATING_COUNTER) + 1L
                val ratingKickInPeriod = cbConfigHelper.getHandshakeValue(APP_RATING_RATE_LATER_COUNT).toLongOrNull()
                    ?: 0L

                if (currentCount >= ratingKickInPeriod) {
                    displayListener?.onShowRequested()
                }
                preferenceStorage.putLong(APP_RATING_COUNTER, currentCount)
            }
            AppRatingDisplayState.FINAL_DISPLAY -> {
                val nextRatingDateMillis = preferenceStorage.getLong(NEXT_RATING_DISPLAY_DATE)
                // Formatting to dd.MM.yyyy in the default zone drops the time of day, so the check
                // compares calendar days only. The counter is not touched in this state.
                val date = CCDateFormatter.formatMillisInDefaultZone(
                    nextRatingDateMillis,
                    DATE_FORMAT_TO_DISPLAY
                )
                val daysFromToday = DateUtils.daysFromToday(date)
                if (daysFromToday <= 0) {
                    // days expired or today show dialog
                    displayListener?.onShowRequested()
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    fun setDisplayListener(displayListener: OnAppRatingDisplayListener?) {
        this.displayListener = displayListener
    }
}

/**
 * Preference keys. Renaming one makes stored state unreadable under the new name.
 */
private const val APP_RATING_DISPLAY_STATUS = "app_rating_display_status"
private const val APP_RATING_COUNTER = "app_rating_counter"
private const val NEXT_RATING_DISPLAY_DATE = "date_to_show_rating_dialog"
/**
 * Handshake configuration keys read through CBConfigHelper.
 */
private const val APP_RATING_PERIOD = "APP_RATING_PERIOD"
private const val APP_RATING_INITIAL_PERIOD = "APP_RATING_INITIAL_PERIOD"
private const val APP_RATING_RATE_LATER_COUNT = "APP_RATING_RATE_LATER_COUNT"
private const val DATE_FORMAT_TO_DISPLAY = "dd.MM.yyyy"
