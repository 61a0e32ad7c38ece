/*
 * Encodes the result of creating a remote server as a list of error reports. Only when that list
 * is empty, the created server follows. Reading mirrors this: errors come first, and a server is
 * read only when none were reported; otherwise the result carries a null server. Subclasses supply
 * the two element serialisers through the constructor.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Abstract serialiser for {@link CreateRemoteServerResult}.
 *
 */
abstract class AbstractCreateRemoteServerResultSerialiser extends AbstractSerialiser<CreateRemoteServerResult> {

    private final AbstractRemoteServerSerialiser theRemoteServerSerialiser;

    private final ErrorReportSerialiser theErrorReportSerialiser;

    AbstractCreateRemoteServerResultSerialiser(
            AbstractRemoteServerSerialiser theRemoteServerSerialiser,
            ErrorReportSerialiser theErrorReportSerialiser) {

        this.theRemoteServerSerialiser = theRemoteServerSerialiser;
        this.theErrorReportSerialiser = theErrorReportSerialiser;
    }

    @Override
    protected final CreateRemoteServerResult readUnchecked(InputStream stream) throws IOException {
        // Errors must be decoded first, because whether the list is empty decides if server bytes
        // follow in the stream.
        List<ErrorReport> errors = readList(stream, theErrorReportSerialiser);
        final RemoteServer remoteServer;

        if (errors.isEmpty()) {
            remoteServer = this.theRemoteServerSerialiser.read(stream);
        } else {
            // On failure no server bytes exist in the stream, so the result holds null, as
            // CreateRemoteServerResult.errors produces.
            remoteServer = null;
        }

        return new CreateRemoteServerResult(remoteServer, errors);
    }

    @Override
    public final void write(OutputStream stream, CreateRemoteServerResult result) {
        List<ErrorReport> errors = result.getErrors();

        writeCollection(stream, theErrorReportSerialiser, errors);

        // Mirrors readUnchecked: when any error is present, no server is written even if the
        // result holds one, so the reader stays aligned.
        if (errors.isEmpty()) {
            this.theRemoteServerSerialiser.write(stream, result.getRemoteServer());
        }
    }
}
