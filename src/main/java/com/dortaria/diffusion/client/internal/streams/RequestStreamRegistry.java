package com.dortaria.diffusion.client.internal.streams;

import com.dortaria.diffusion.client.features.Messaging;

/**
 * The request streams of a session, by path.
 */
public interface RequestStreamRegistry {

    /**
     * @return the stream replaced, or null
     */
    <T, R> Messaging.RequestStream<?, ?> add(
        String path,
        Class<? extends T> requestType,
        Class<? super R> responseType,
        Messaging.RequestStream<T, R> requestStream);

    /**
     * @return the stream removed, or null
     */
    Messaging.RequestStream<?, ?> remove(String path);

    /**
     * @return the stream for the path, or null
     */
    <T, R> RequestStreamParameters<T, R> getStreamToNotify(String path);

    /**
     * Remove every stream, telling each that the session closed.
     */
    void discardAll();
}
