/*
 * Wraps a GoogleApiClient bound to the Wearable API as a process-wide singleton: create builds it
 * once, and getInstance returns it or throws if create has not run. connect starts the client and
 * registers this object as message and data listener, and disconnect removes both and closes the
 * client. Messages go out through CBWearUtils. A callback passed with a message is stored under
 * its path, so a later incoming message on that path reaches it. Connection and suspension are
 * reported to the single ConnectionCallback.
 */
package de.melretix.wear.transport;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import de.melretix.core.logging.CCLogger;
import de.melretix.wear.CBWearUtils;

import java.util.HashMap;
import java.util.Map;

public class CBWearableConnectorImpl implements CBWearableConnector, GoogleApiClient.ConnectionCallbacks
		, GoogleApiClient.OnConnectionFailedListener, MessageApi.MessageListener, DataApi.DataListener {

	private static final String TAG = CBWearableConnector.class.getSimpleName();

	private static CBWearableConnectorImpl instance;

	/**
	 * Keyed by message path. A newer callback for a path replaces the older one, and this class
	 * never removes entries.
	 */
	private Map<String, Callback> callbacks = new HashMap<>();
	private GoogleApiClient apiClient;
	private ConnectionCallback connectionCallback;

	private CBWearableConnectorImpl(Context context) {
		this.apiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	/**
	 * Later calls ignore their context and return the first instance. The method is synchronized
	 * so two threads cannot build two clients.
	 */
	public static synchronized CBWearableConnector create(Context context) {
		if (instance == null) {
			instance = new CBWearableConnectorImpl(context);
		}
		return instance;
	}

	public static synchronized CBWearableConnector getInstance() {
		if(instance == null){
			throw new RuntimeException("CBWearableConnector not initialized. Use CBWearableConnectorImpl.create method");
		}
		return instance;
	}

	@Override
	public void setConnectionCallback(ConnectionCallback callback) {
		this.connectionCallback = callback;
	}

	@Override
	public void onConnected(Bundle bundle) {
		CCLogger.verboseTagged(TAG, "Wearable connected!");
		if (connectionCallback != null) {
			connectionCallback.onConnectionChanged(true);
		}
	}

	@Override
	public void onMessageReceived(final MessageEvent messageEvent) {
		CCLogger.verboseTagged(TAG, "onMessageReceived " + messageEvent.getPath());
		// A message whose path has no stored callback is dropped after logging.
		if (callbacks.get(messageEvent.getPath()) != null) {
			callbacks.get(messageEvent.getPath()).onMessage(messageEvent);
		}
	}

	@Override
	public void connect() {
		this.apiClient.connect();
		Wearable.DataApi.addListener(apiClient, this);
		Wearable.MessageApi.addListener(apiClient, this);
	}

	@Override
	public void sendMessage(String path, String message, Callback callback) {
		// A null callback leaves any callback already stored for this path in place.
		if(callback != null){
			callbacks.put(path, callback);
		}
		CCLogger.verboseTagged(TAG, "Send Message.");
		CBWearUtils.sendMessage(path, message, apiClient);
	}

	@Override
	public void disconnect() {
		Wearable.MessageApi.removeListener(apiClient, this);
		Wearable.DataApi.removeListener(apiClient, this);
		this.apiClient.disconnect();
	}

	@Override
	public void sendData(PutDataRequest dataMap, Callback callback) {
		CCLogger.verboseTagged(TAG, "Send Data.");
		CBWearUtils.sendData(apiClient, dataMap);
	}

	@Override
	public void onConnectionSuspended(int i) {
		CCLogger.verboseTagged(TAG, "Wearable disconnected " + i);
		// A suspension is reported to the callback as a disconnect, with false.
		if (connectionCallback != null) {
			connectionCallback.onConnectionChanged(false);
		}
	}

	@Override
	public boolean isConnected(){
		// Reflects the client's own state, so it stays false until the asynchronous connect has
		// finished.
		return this.apiClient != null && this.apiClient.isConnected();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Failures are only logged. The ConnectionCallback is not told, so it keeps the last state
		// it received.
		CCLogger.verboseTagged(TAG, "onConnectionFailed " + connectionResult);
	}

	@Override
	public void onDataChanged(DataEventBuffer datas) {
		CCLogger.verboseTagged(TAG, "onDataChanged ");
	}
}
