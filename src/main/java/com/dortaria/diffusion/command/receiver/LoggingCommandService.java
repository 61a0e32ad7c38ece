package com.dortaria.diffusion.command.receiver;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java8.util.Objects;
import java8.util.concurrent.CompletionStage;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * Simple {@link CommandService} decorator that provides logging.
 *
 * @param <C> The inbound message type.
 * @param <R> The response message type.
 * @param <S> The session type.
 */
@ThreadSafe
public final class LoggingCommandService<C, R, S>
    implements CommandService<C, R, S> {

    /**
     * Debug is checked per request, so only requests arriving while it is on get their outcome
     * logged.
     */
    private static final Logger LOG = I18nLogger.getLogger(LoggingCommandService.class);

    private final CommandService<C, R, S> service;

    private LoggingCommandService(final CommandService<C, R, S> service) {
        this.service = Objects.requireNonNull(service, "Delegate service cannot be null");

    }

    /**
     * Factory to create a {@link LoggingCommandService} instance.
     *
     * @param service the service to create the {@link LoggingCommandService} service for.
     * @param <C> the type of the commands received by the service
     * @param <R> the type of the response returned by the service
     * @param <S> the type of the sessions that send service commands
     * @return a {@link LoggingCommandService}.
     */
    public static <C, R, S> LoggingCommandService<C, R, S> create(CommandService<C, R, S> service) {
        return new LoggingCommandService<C, R, S>(service);
    }

    @Override
    public void onRequest(final S session,
                          final C request,
                          final ServiceCallback<R> callback) {

        // The callback is wrapped only when debug is on, so with debug off the delegate gets the
        // caller's callback directly and nothing extra is allocated.
        if (LOG.isDebugEnabled()) {
            LOG.debug("{}: Has received a request {} from {}",
                service, request, session);
            // The wrapper keeps the session so the eventual response or failure can be logged
            // against it.
            service.onRequest(session, request,
                new LoggingCallback(callback, session));
        }
        else {
            service.onRequest(session, request, callback);
        }
    }

    @Override
    public String toString() {
        // Delegating makes log lines name the wrapped service rather than this decorator.
        return service.toString();
    }

    /**
     * Logs each outcome at debug, then forwards it unchanged to the wrapped callback.
     */
    private final @ThreadSafe
    class LoggingCallback
        implements ServiceCallback<R> {

        private final ServiceCallback<R> callback;
        private final S session;

        LoggingCallback(final ServiceCallback<R> callback, final S session) {
            this.callback = callback;
            this.session = session;
        }

        @Override
        public CompletionStage<R> bind(CompletionStage<R> stage) {
            // Binding through this wrapper, not the inner callback, means stage outcomes are
            // logged too.
            return CompletionBinder.bind(this, stage);
        }

        @Override
        public void fail(ErrorReason errorReason, String message) {
            // Logging comes before forwarding, so the entry appears even if the inner callback
            // throws.
            LOG.debug("CMD_SERVICE_LOGGER_COMMAND_ERROR",
                LoggingCommandService.this.service, session, errorReason, message);
            callback.fail(errorReason, message);
        }

        @Override
        public void respond(R r) {
            LOG.debug("{}: Responding to {} with {}",
                LoggingCommandService.this.service, session, r);
            callback.respond(r);
        }

        @Override
        public String toString() {
            return callback.toString();
        }
    }
}
