/*
 * Handles watchlist traffic from a wear device through one eagerly created shared instance.
 * Changed data items at path "/watchlist" carry a serialized CBSecurity under "/open_watchlist".
 * Each one is decoded, and the app's launcher activity is restarted with the security's identifier
 * type and identifier as extras. A "/watchlist_start" message makes the held CBWatchlistForWear
 * fetch watchlist data, while "/watchlist_stop" and other paths are ignored.
 */
package de.melretix.wear;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;

import de.melretix.Melretix;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.shared.CBSecurity;
import de.melretix.wear.watchlist.CBWatchlistForWear;

public class CBMessageHandler {

    private static CBMessageHandler INSTANCE = new CBMessageHandler();

    /**
     * One CBWatchlistForWear is reused for every start message, because the handler itself is a
     * singleton.
     */
    private CBWatchlistForWear watchlist = new CBWatchlistForWear();

    private CBMessageHandler() {

    }

    /**
     * Singleton implementation
     *
     * @return CBMessageHandler instance
     */
    public static CBMessageHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Each changed event is processed on its own: paths match case-insensitively and a zero-length
     * payload is skipped. Any exception raised while reading, decoding or launching is logged, and
     * the loop moves on to the next event. A payload that is not a CBSecurity fails the cast and
     * is logged the same way.
     */
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                try {
                    String uriEndpoint = item.getUri().getPath();
                    if (uriEndpoint.equalsIgnoreCase("/watchlist")) {
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        byte[] data = dataMapItem.getDataMap().getByteArray("/open_watchlist");
                        if (data != null && data.length == 0) {
                            continue;
                        }
                        CBSecurity security = (CBSecurity) CBWearUtils.deserialize(data);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        bundle.putString("identifier_type", security.getIdentifierType());
                        // Underscores are stripped from the identifier, so "AB_12" is passed on as
                        // "AB12".
                        bundle.putString("identifier", security.getIdentifier().replace("_", ""));

                        intent.putExtras(bundle);
                        startLauncherActivity(ApplicationContextHolder.getContext(), intent);
                    }
                } catch (Exception e) {
                    CCLogger.errorWithClass(null, getClass().getSimpleName(), "Exception in handleData() ", e);
                }
            }

        }

    }


    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        if ("/watchlist_start".equalsIgnoreCase(path)) {
            watchlist.fetchWatchlistData();

        } else if ("/watchlist_stop".equalsIgnoreCase(path)) {
            // nothing to do when the watch stops the watchlist
        }
    }

    /**
     * Starts the Melretix launcher entry as a fresh task: NEW_TASK is required when starting from
     * a non-activity context, and CLEAR_TASK removes any existing task first. The "WEAR" and
     * "/open_watchlist" flags are put before the caller's extras, so an extra with the same key
     * would replace them.
     */
    private static void startLauncherActivity(Context context, Intent intent) {
        final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Bundle bundle = new Bundle();
        bundle.putBoolean("WEAR", true);
        bundle.putBoolean("/open_watchlist", true);
        bundle.putAll(intent.getExtras());
        launchIntent.putExtras(bundle);
        launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.setComponent(new ComponentName(context, Melretix.class));
        context.startActivity(launchIntent);
    }

}
