/*
 * Describes a link to a wearable. Callers connect, send messages or data items with an optional
 * callback, query the connection state and watch connection changes through one
 * ConnectionCallback.
 */
package de.melretix.wear.transport;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;

public interface CBWearableConnector {

    interface Callback {
        void onMessage(MessageEvent messageEvent);
    }

    interface ConnectionCallback{
        void onConnectionChanged(boolean connected);
    }

    void setConnectionCallback(ConnectionCallback callback);

    void connect();

    void sendMessage(String path, String message, Callback callback);

    void disconnect();

    void sendData(PutDataRequest dataMap, Callback callback);

    boolean isConnected();
}
