package com.dortaria.diffusion.conversation;

/**
 * A {@link ResponseHandler} for responses of one type. A response of another type discards the
 * conversation.
 *
 * @param <T> the response type
 */
public abstract class AbstractResponseHandler<T> implements ResponseHandler {
    private final Class<T> responseType;

    /**
     * @param responseType the response type
     */
    protected AbstractResponseHandler(Class<T> responseType) {
        this.responseType = responseType;
    }

    @Override
    public final boolean onResponse(ConversationId cid, Object response) throws Exception {
        if (response != null && !responseType.isInstance(response)) {
            onDiscard(cid, new ClassCastException(
                "Expected " + responseType.getName() + " but got " + response.getClass().getName()));
            return true;
        }
        return onTypedResponse(cid, responseType.cast(response));
    }

    /**
     * @param cid the conversation
     * @param response a response
     * @return true if the conversation is complete
     * @throws Exception if the response cannot be handled
     */
    protected abstract boolean onTypedResponse(ConversationId cid, T response) throws Exception;
}
