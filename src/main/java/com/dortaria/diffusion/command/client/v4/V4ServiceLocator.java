/*
 * Creates references to command services for one session. obtainService asks the service
 * definition for a command and response serialiser pair for a Java client and the session's
 * protocol version byte. It wraps that pair, the session and the sender in a ServiceReferenceImpl,
 * or logs a warning and returns the shared UNSUPPORTED_SERVICE reference when the definition has
 * no pair.
 */
package com.dortaria.diffusion.command.client.v4;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.message.Sender;
import com.dortaria.diffusion.utils.tuple.Pair;
import com.dortaria.diffusion.v4.services.ServiceReferenceImpl;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Command service locator for a V4 session.
 */
@ThreadSafe
final class V4ServiceLocator implements ServiceLocator {
    private static final Logger LOG = LoggerFactory.getLogger(V4ServiceLocator.class);

    /**
     * Puts outgoing service messages on the wire; V4InternalSession supplies its send method here,
     * which drops messages while it has no connection.
     */
    private final Sender sender;
    private final InternalSession session;
    private final SerialisationContext commandSerialisers;

    V4ServiceLocator(InternalSession session,
                     SerialisationContext commandSerialisers,
                     Sender sender) {
        this.sender = sender;
        this.session = session;
        this.commandSerialisers = commandSerialisers;
    }

    @Override
    public <C, R> ServiceReference<C, R> obtainService(
        ServiceDefinition<C, R> serviceDefinition) {

        Pair<Serialiser<C>, Serialiser<R>> serialisers =
            serviceDefinition.serialisersFor(
                commandSerialisers,
                ClientType.JAVA,
                session.getProtocolVersion().asByte());
        // A null pair means the definition offers no serialisers for this client type and protocol
        // version.
        if (serialisers == null) {
            LOG.warn(
                "Session {} attempted to obtain unsupported service {}",
                session,
                serviceDefinition);
            // The unchecked cast lets the single untyped constant be returned for any command and
            // response types.
            @SuppressWarnings("unchecked")
            ServiceReference<C, R> unsupported = (ServiceReference<C, R>)UNSUPPORTED_SERVICE;
            return unsupported;
        }

        ServiceReferenceImpl<C, R> serviceReference =
            new ServiceReferenceImpl<>(
                serviceDefinition,
                serialisers.getFirst(),
                serialisers.getSecond(),
                session,
                sender);

        LOG.trace("\'{}\' : Created {}", this, serviceReference);
        return serviceReference;
    }

    @Override
    public String toString() {
        return "ServiceLocator<" + session + '>';
    }
}
