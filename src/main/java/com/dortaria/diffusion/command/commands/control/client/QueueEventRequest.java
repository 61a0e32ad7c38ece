package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.control.clients.MessageQueuePolicy;
import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * The request for queueEvent message.
 *
 * Function: Carries the queue event, the session ID and the message queue
 * policy.
 *
 */
@Immutable
public final class QueueEventRequest extends AbstractContextInjectable {
    /**
     * The queue event.
     */
    private final QueueEvent queueEvent;

    /**
     * The session ID.
     */
    private final InternalSessionId sessionId;

    /**
     * The message queue policy
     */
    private final MessageQueuePolicy messageQueuePolicy;

    /**
     * Constructor with a context.
     *
     * @param queueEvent the queue event
     * @param sessionId the session ID
     * @param messageQueuePolicy the message queue policy
     * @param context the context
     */
    public QueueEventRequest(
            QueueEvent queueEvent,
            InternalSessionId sessionId,
            MessageQueuePolicy messageQueuePolicy,
            ConversationId context
            ) {
        super(context);
        this.queueEvent = queueEvent;
        this.sessionId = sessionId;
        this.messageQueuePolicy = messageQueuePolicy;
    }

    /**
     * Constructor without a context.
     *
     * @param queueEvent the queue event
     * @param sessionId the session ID
     * @param messageQueuePolicy the message queue policy
     */
    public QueueEventRequest(
            QueueEvent queueEvent,
            InternalSessionId sessionId,
            MessageQueuePolicy messageQueuePolicy
            ) {
        // A request built this way has a null context.
        this(queueEvent, sessionId, messageQueuePolicy, null);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        // The cast below assumes super.equals returned false for any object that is not a
        // QueueEventRequest. Otherwise the cast throws ClassCastException.
        if (!super.equals(object)) {
            return false;
        }

        QueueEventRequest other = (QueueEventRequest) object;

        // All three fields are dereferenced, so none may be null for equals or hashCode to work.
        return queueEvent.equals(other.queueEvent)
                && sessionId.equals(other.sessionId)
                && messageQueuePolicy.equals(other.messageQueuePolicy);
    }

    /**
     * @return the message queue policy
     */
    public MessageQueuePolicy getMessageQueuePolicy() {
        return messageQueuePolicy;
    }

    /**
     * @return the queue event
     */
    public QueueEvent getQueueEvent() {
        return queueEvent;
    }

    /**
     * @return the session Id
     */
    public InternalSessionId getSessionId() {
        return sessionId;
    }

    @Override
    public int hashCode() {
        // The hash starts from the superclass hash, so the context is included just as
        // super.equals includes it in equality.
        int hash = super.hashCode();
        hash = hash * 31 + queueEvent.hashCode();
        hash = hash * 31 + sessionId.hashCode();
        hash = hash * 31 + messageQueuePolicy.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return String.format(
                "%s : %s : %s : %s : %s",
                QueueEventRequest.class.getSimpleName(),
                queueEvent,
                sessionId,
                messageQueuePolicy,
                getContextUnchecked());
    }
}
