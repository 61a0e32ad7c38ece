package de.melretix.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melretix.core.logging.CCLogger;

/**
 * Receives the screen on and off broadcasts of the activity that registers it and logs them.
 */
public class CBScreenListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            CCLogger.debug(CBScreenListener.class.getSimpleName(), "screen off");
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            CCLogger.debug(CBScreenListener.class.getSimpleName(), "screen on");
        }
    }
}
