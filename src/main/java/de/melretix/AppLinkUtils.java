package de.melretix;

import android.app.Notification;
import android.os.Bundle;

import androidx.annotation.Nullable;

import de.melretix.shared.SharedConstants;

/**
 * Classifies the extras a launch of the app carries: push notifications, wear and widget calls,
 * inter-app messages, shared documents, the system's notification settings, launcher shortcuts
 * and a target tab. Melretix forwards these extras to the main activity.
 */
public class AppLinkUtils {

    private static final String NOTIFICATION_CALL = "notification_call";
    private static final String SECURITY_IDENTIFIER = "identifier";
    private static final String INTER_APP_INVOKED = "inter_app_com_invoked";
    private static final String GINI_IMPLICIT_CALL = "implicit_call_for_gini";
    private static final String SHORTCUT = "shortcut";
    private static final String TARGET = "target";

    @Nullable
    private final Bundle extras;

    public AppLinkUtils(@Nullable Bundle extras) {
        this.extras = extras;
    }

    /**
     * True when the launch carries any extra this class classifies.
     */
    public boolean hasAnyAppLinkExtra() {
        return isNotificationCall() || isFromAppWidget() || isFromWear() || isInterAppInvoked()
                || isGiniImplicitCall() || isCategoryNotificationSettings() || getShortcut() != null
                || hasTarget();
    }

    public boolean isNotificationCall() {
        return extras != null && extras.getBoolean(NOTIFICATION_CALL);
    }

    /**
     * A widget or watch launch names one security by identifier and identifier_type.
     */
    public boolean isFromAppWidget() {
        return extras != null && extras.getString(SECURITY_IDENTIFIER) != null;
    }

    public boolean isFromWear() {
        return extras != null && extras.getBoolean(SharedConstants.WEAR);
    }

    public boolean isInterAppInvoked() {
        return extras != null && extras.getBoolean(INTER_APP_INVOKED);
    }

    public boolean isGiniImplicitCall() {
        return extras != null && extras.getBoolean(GINI_IMPLICIT_CALL);
    }

    /**
     * The system's notification settings open the app with the channel of the setting.
     */
    public boolean isCategoryNotificationSettings() {
        return extras != null && (extras.containsKey(Notification.EXTRA_CHANNEL_ID)
                || extras.containsKey(Notification.EXTRA_CHANNEL_GROUP_ID));
    }

    public boolean isCashTransferShortcut() {
        return "CASH_TRANSFER".equals(getShortcut());
    }

    public boolean isSecurityShortcut() {
        return "SECURITY".equals(getShortcut());
    }

    public boolean isAtmCall() {
        return "ATM".equals(getShortcut());
    }

    public boolean hasTarget() {
        return resolveTarget() != null;
    }

    /**
     * The tab name to open (FINANCE, MARKET, ANALYSEN, WATCHLIST or SETTINGS), upper-cased.
     */
    @Nullable
    public String resolveTarget() {
        String target = extras == null ? null : extras.getString(TARGET);
        return target == null ? null : target.toUpperCase(java.util.Locale.ROOT);
    }

    @Nullable
    private String getShortcut() {
        return extras == null ? null : extras.getString(SHORTCUT);
    }
}
