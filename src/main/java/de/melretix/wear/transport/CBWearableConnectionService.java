/*
 * Receives Wearable Data Layer callbacks as an Android service and forwards incoming messages and
 * data changes to the shared CBMessageHandler instance. onCreate obtains the process-wide
 * connector through CBWearableConnectorImpl.create and takes the handler. onDestroy disconnects
 * that connector. The peer, start and construction callbacks only log.
 */
package de.melretix.wear.transport;

import android.content.Intent;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import de.melretix.core.logging.CCLogger;
import de.melretix.wear.CBMessageHandler;

public class CBWearableConnectionService extends WearableListenerService {

    private static final String TAG = "CBWearableConnectionService";

    private CBWearableConnector connector;
    private CBMessageHandler messageHandler;

    public CBWearableConnectionService() {
        CCLogger.verboseTagged(TAG, "CBWearableConnectionService initialized.");
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        CCLogger.verboseTagged(TAG, "onMessageReceived. " + messageEvent.getPath());
        // Depends on onCreate having set messageHandler. Android calls onCreate before it delivers
        // any event to the service.
        messageHandler.onMessageReceived(messageEvent);
    }

    @Override
    public void onPeerConnected(final Node peer) {
        CCLogger.verboseTagged(TAG, "Peer connected " + peer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CCLogger.verboseTagged(TAG, "CBWearableConnectionService created.");
        // The null check stops a second onCreate on the same object from replacing the fields.
        // Because create returns the one shared connector, later service instances reuse it.
        if(connector == null){
            connector = CBWearableConnectorImpl.create(this);
            messageHandler = CBMessageHandler.getInstance();
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        CCLogger.verboseTagged(TAG, "onDataChanged. " + dataEvents);
        messageHandler.onDataChanged(dataEvents);
    }

    @Override
    public void onDestroy() {
        // This disconnects the shared connector and removes its message and data listeners, so
        // every other holder of that same instance loses the link as well.
        connector.disconnect();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CCLogger.verboseTagged(TAG, "CBWearableConnectionService onStartCommand.");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        CCLogger.verboseTagged(TAG, "Peer disconnected " + peer);
    }
}
