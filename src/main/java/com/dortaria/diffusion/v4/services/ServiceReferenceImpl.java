package com.dortaria.diffusion.v4.services;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.OneWayServiceDefinition;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ResponseHandler;
import com.dortaria.diffusion.io.serialisation.ReadSerialiser;
import com.dortaria.diffusion.io.serialisation.WriteSerialiser;
import com.dortaria.diffusion.message.Sender;
import com.dortaria.diffusion.message.ServiceMessage;

import java.io.IOException;
import java.io.InputStream;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.ThreadSafe;

/**
 * Sends the commands of one service to the server. Each request opens a conversation of the
 * session; the server's response, read with the response serialiser, or its error completes it.
 * Requests to one-way services complete once sent.
 *
 * @param <C> the command type
 * @param <R> the response type
 */
@ThreadSafe
public final class ServiceReferenceImpl<C, R> implements ServiceReference<C, R> {

    private final ServiceDefinition<C, R> definition;
    private final WriteSerialiser<C> requestSerialiser;
    private final ReadSerialiser<R> responseSerialiser;
    private final InternalSession session;
    private final Sender sender;

    /**
     * Constructor.
     *
     * @param definition the service
     * @param requestSerialiser writes the commands
     * @param responseSerialiser reads the responses
     * @param session the session whose conversations carry the requests
     * @param sender sends the messages
     */
    public ServiceReferenceImpl(
        ServiceDefinition<C, R> definition,
        WriteSerialiser<C> requestSerialiser,
        ReadSerialiser<R> responseSerialiser,
        InternalSession session,
        Sender sender) {
        this.definition = definition;
        this.requestSerialiser = requestSerialiser;
        this.responseSerialiser = responseSerialiser;
        this.session = session;
        this.sender = sender;
    }

    @Override
    public CompletableFuture<R> sendCommand(C command) {
        final CompletableFuture<R> result = new CompletableFuture<>();
        sendCommand(command, new ReferenceCallback<R>() {
            @Override
            public void onResponse(R response) {
                result.complete(response);
            }

            @Override
            public void onFailure(Throwable cause) {
                result.completeExceptionally(cause);
            }
        });
        return result;
    }

    @Override
    public void sendCommand(C command, ReferenceCallback<R> callback) {
        if (definition instanceof OneWayServiceDefinition) {
            sender.send(ServiceMessage.createRequest(
                definition.getID(), ConversationId.ONEWAY_CID.getId(), requestSerialiser, command));
            callback.onResponse(null);
            return;
        }
        final ConversationId cid = session.getConversations().newConversation(new ResponseHandler() {
            @Override
            public boolean onResponse(ConversationId id, Object response) {
                final R value;
                try {
                    value = responseSerialiser.read((InputStream) response);
                }
                catch (IOException | RuntimeException e) {
                    callback.onFailure(e);
                    return true;
                }
                callback.onResponse(value);
                return true;
            }

            @Override
            public void onDiscard(ConversationId id, Throwable cause) {
                callback.onFailure(cause);
            }
        });
        sender.send(ServiceMessage.createRequest(definition.getID(), cid.getId(), requestSerialiser, command));
    }

    @Override
    public String toString() {
        return "ServiceReference<" + definition.getName() + ", " + session + '>';
    }
}
