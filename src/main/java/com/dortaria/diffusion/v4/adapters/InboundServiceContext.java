package com.dortaria.diffusion.v4.adapters;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.io.bytes.IBytesInputStream;
import com.dortaria.diffusion.io.serialisation.ReadSerialiser;

import java.io.IOException;

/**
 * An interface through which an adapter can access service processing related services.
 *
 * @param <E> The session 'handle' type
 */
public interface InboundServiceContext<E> {

    /**
     * Get the client type for the given session.
     *
     * @param session the session
     * @return the client type
     */
    ClientType getClientType(E session);

    /**
     * Get the conversation set for the given session.
     *
     * @param session the session
     *
     * @return the conversation set for the session.
     */
    ConversationSet getConversations(E session);

    /**
     * Returns the protocol version the client used to create the session.
     *
     * @param session the session
     *
     * @return the protocol version
     */
    ProtocolVersion getProtocolVersion(E session);

	/**
	 * Notify that an error has occurred.
	 * 
	 * @param serviceId the service id
	 */
	void onError(int serviceId);

	/**
	 * Notify that a request has been received.
	 * 
	 * @param   serviceId           the service id
     * @param   callback            the callback to return a response on
     * @param   requestSerialiser   the way to deserialise the command
     * @param   responseSerialiser  the means to serialise the result of
     *                              handling the request
     * @param   receiver            the receiver of the command
     * @param   session             the originating session
     * @param   stream              the contents of the message
     * @throws  IOException on a deserialisation failure
	 */
	<C, R> void onRequest(
            int serviceId,
            ReadSerialiser<C> requestSerialiser,
            final ReadSerialiser<R> responseSerialiser,
            CommandService<C, R, ? super E> receiver,
            E session,
            IBytesInputStream stream,
            CommandService.ServiceCallback<R> callback
            ) throws IOException;

	/**
	 * Notify that a response has been sent.
	 * 
	 * @param serviceId the service id
	 */
	void onResponse(int serviceId);
}
