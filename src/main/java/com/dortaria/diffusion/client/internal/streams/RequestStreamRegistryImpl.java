/*
 * Keeps one request stream registration per path or selector string in a map guarded by the map's
 * own monitor. add resolves the response class to a data type before locking, replaces any earlier
 * entry and returns the replaced stream. getStreamToNotify and remove look up or drop an entry.
 * discardAll empties the map, then reports SESSION_CLOSED to each stream once the lock is
 * released.
 */
package com.dortaria.diffusion.client.internal.streams;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Implementation of {@link RequestStreamRegistry}. Stores registered streams by path.
 */
@ThreadSafe
public final class RequestStreamRegistryImpl implements RequestStreamRegistry {
    /**
     * Every access, reads included, synchronizes on this map, since a HashMap is not safe for
     * concurrent use.
     */
    @GuardedBy("streams")
    private final Map<String, RequestStreamParameters> streams;

    /** data types */
    private final DataTypes dataTypes;

    /**
     * Constructor
     *
     * @param dataTypes dataTypes
     */
    public RequestStreamRegistryImpl(DataTypes dataTypes) {
        streams = new HashMap<>();
        this.dataTypes = dataTypes;
    }

    @Override
    public <T, R> Messaging.RequestStream<?, ?> add(String pathOrSelector, Class<? extends T> requestType,
        Class<? super R> responseType, Messaging.RequestStream<T, R> requestStream) {

        // Resolved before taking the lock, so the data-type lookup never runs while other registry
        // calls wait.
        DataType responseDataType = dataTypes.getByClass(responseType);

        synchronized (streams) {
            RequestStreamParameters params =
                new RequestStreamParameters<>(requestType, responseDataType, requestStream);
            RequestStreamParameters previous = streams.put(pathOrSelector, params);
            // Null when the key was new, which lets callers tell a first registration from a
            // replacement.
            return previous != null ? previous.getRequestStream() : null;
        }
    }

    @Override
    public void discardAll() {
        Set<Messaging.RequestStream> requestStreams;
        synchronized (streams) {
            // Collected into a set, so a stream registered under several keys is notified once.
            requestStreams = new HashSet<>();
            for (RequestStreamParameters params : streams.values()) {
                requestStreams.add(params.getRequestStream());
            }
            streams.clear();
        }
        // Notify outside the lock
        for (Messaging.RequestStream stream : requestStreams) {
            // Other threads are not held up by slow callbacks, and the map is already empty when
            // each stream learns of the close.
            stream.onError(ErrorReason.SESSION_CLOSED);
        }
    }

    @Override
    public <T, R> RequestStreamParameters<T, R> getStreamToNotify(String pathOrSelector) {
        synchronized (streams) {
            // Null for an unknown key; the raw entry is handed back unchecked as the caller's T
            // and R.
            return streams.get(pathOrSelector);
        }
    }

    @Override
    public Messaging.RequestStream<?, ?> remove(String path) {
        synchronized (streams) {
            RequestStreamParameters params = streams.remove(path);

            // Null when nothing was registered under the path.
            return params != null ? params.getRequestStream() : null;
        }
    }
}
