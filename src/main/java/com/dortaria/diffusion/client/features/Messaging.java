package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionId;

import java.util.Map;

import java8.util.concurrent.CompletableFuture;

/**
 * Send requests to paths or sessions and receive their responses; handle the requests sent to
 * this session.
 */
public interface Messaging extends Feature {

    /**
     * Send a request to the handler registered for a path.
     *
     * @param path the path
     * @param request the request
     * @param requestType the request type
     * @param responseType the type to read the response as
     * @param <T> the request type
     * @param <R> the response type
     * @return a future completed with the response
     */
    <T, R> CompletableFuture<R> sendRequest(String path, T request, Class<T> requestType, Class<R> responseType);

    /**
     * Send a request to the request stream of a session.
     *
     * @param sessionId the session
     * @param path the path
     * @param request the request
     * @param requestType the request type
     * @param responseType the type to read the response as
     * @param <T> the request type
     * @param <R> the response type
     * @return a future completed with the response
     */
    <T, R> CompletableFuture<R> sendRequest(
        SessionId sessionId,
        String path,
        T request,
        Class<T> requestType,
        Class<R> responseType);

    /**
     * Send a request to the sessions a filter selects.
     *
     * @param sessionFilter the filter
     * @param path the path
     * @param request the request
     * @param requestType the request type
     * @param responseType the type to read the responses as
     * @param callback receives each response
     * @param <T> the request type
     * @param <R> the response type
     * @return a future completed with the number of sessions sent to
     */
    <T, R> CompletableFuture<Integer> sendRequestToFilter(
        String sessionFilter,
        String path,
        T request,
        Class<T> requestType,
        Class<R> responseType,
        FilteredRequestCallback<? super R> callback);

    /**
     * Register a handler of the requests sent to a path.
     *
     * @param path the path
     * @param requestType the type to read requests as
     * @param responseType the response type
     * @param handler the handler
     * @param sessionProperties the session properties to pass with each request
     * @param <T> the request type
     * @param <R> the response type
     * @return a future completed with the registration
     */
    <T, R> CompletableFuture<Registration> addRequestHandler(
        String path,
        Class<? extends T> requestType,
        Class<? super R> responseType,
        RequestHandler<T, R> handler,
        String... sessionProperties);

    /**
     * Set the stream that receives the requests sent to this session on a path.
     *
     * @param path the path
     * @param requestType the type to read requests as
     * @param responseType the response type
     * @param stream the stream
     * @param <T> the request type
     * @param <R> the response type
     * @return the stream it replaced, or null
     */
    <T, R> RequestStream<?, ?> setRequestStream(
        String path,
        Class<? extends T> requestType,
        Class<? super R> responseType,
        RequestStream<T, R> stream);

    /**
     * @param path the path
     * @return the stream removed, or null
     */
    RequestStream<?, ?> removeRequestStream(String path);

    /**
     * Handles requests sent to a path.
     *
     * @param <T> the request type
     * @param <R> the response type
     */
    interface RequestHandler<T, R> extends Stream {

        void onRequest(T request, RequestContext context, Responder<R> responder);

        /**
         * Where a request came from.
         */
        interface RequestContext {

            SessionId getSessionId();

            String getPath();

            Map<String, String> getSessionProperties();
        }

        /**
         * Answers one request.
         *
         * @param <R> the response type
         */
        interface Responder<R> {

            void respond(R response);

            void reject(String message);
        }
    }

    /**
     * Receives the requests sent to this session on a path.
     *
     * @param <T> the request type
     * @param <R> the response type
     */
    interface RequestStream<T, R> extends Stream {

        void onRequest(String path, T request, Responder<R> responder);

        /**
         * Answers one request.
         *
         * @param <R> the response type
         */
        interface Responder<R> {

            void respond(R response);

            void reject(String message);
        }
    }

    /**
     * Receives the responses of the sessions a filtered request was sent to.
     *
     * @param <R> the response type
     */
    interface FilteredRequestCallback<R> {

        void onResponse(SessionId sessionId, R response);

        void onResponseError(SessionId sessionId, Throwable error);
    }
}
