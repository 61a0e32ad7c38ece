/*
 * Sends a replacement server licence as a wrapped byte payload through a service reference that is
 * looked up once, at construction, from the internal session's service locator. Each setLicence
 * call only wraps the bytes, sends the command, invokes the command hook and hands back a future
 * for the server's response.
 */
package com.dortaria.diffusion.client.features.internal;

import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.command.commands.control.client.ReplaceLicenceResponse;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;

import java8.util.concurrent.CompletableFuture;

import hooks.CommandHook;

import net.jcip.annotations.Immutable;

/**
 * Implementation of a feature for managing the server licence.
 */
@Immutable
public class LicenceUpdateFeatureImpl extends AbstractFeature implements LicenceUpdateFeature {
    private final ServiceReference<IBytes, ReplaceLicenceResponse> replaceLicence;

    /**
     * Constructor.
     *
     * @param session
     *            The session.
     * @param internalSession
     *            The underlying internal session.
     */
    public LicenceUpdateFeatureImpl(Session session, InternalSession internalSession) {
        super(session, internalSession);
        // The service reference is resolved after the superclass constructor has run and is kept
        // in a final field, so every later setLicence call reuses the same reference.
        replaceLicence = internalSession.getServiceLocator().obtainService(CommonServices.REPLACE_LICENCE);
    }

    @Override
    public CompletableFuture<ReplaceLicenceResponse> setLicence(byte[] licence) {
        final CompletableFuture<ReplaceLicenceResponse> future =
            replaceLicence.sendCommand(IBytesUtils.wrap(licence));
        // The hook runs once sendCommand has returned and before the caller gets the future,
        // whether or not a response has arrived yet.
        CommandHook.afterSend();
        // The identity thenApply returns a new dependent future that completes with the same
        // response or exception, so completing or cancelling the returned future does not act on
        // the sender's own future.
        return future.thenApply(response -> response);
    }
}
