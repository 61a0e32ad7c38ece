package com.dortaria.diffusion.command.receiver;

import com.dortaria.diffusion.command.ErrorReasonException;

/**
 * Base for command services whose handling may throw: an exception fails the request with the
 * {@link com.dortaria.diffusion.client.callbacks.ErrorReason} it maps to.
 *
 * @param <C> The inbound message type.
 * @param <R> The response message type.
 * @param <S> The session type.
 */
public abstract class AbstractCommandService<C, R, S> implements CommandService<C, R, S> {

    @Override
    public final void onRequest(S session, C request, ServiceCallback<R> callback) {
        try {
            safeOnRequest(session, request, callback);
        }
        catch (Exception e) {
            callback.fail(ErrorReasonException.serviceExceptionToErrorReason(e), e.getMessage());
        }
    }

    /**
     * Process a request; the callback must be answered exactly once unless this throws.
     *
     * @param session the session that sent the request
     * @param request the request
     * @param callback the callback for the response
     * @throws Exception if the request cannot be processed
     */
    protected abstract void safeOnRequest(S session, C request, ServiceCallback<R> callback) throws Exception;
}
