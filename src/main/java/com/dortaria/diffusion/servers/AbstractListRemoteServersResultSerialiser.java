/*
 * Encodes the result of listing remote servers as a collection of server entries, each handled by
 * the server serialiser the subclass provides. Reading decodes that list and wraps it in a new
 * ListRemoteServersResult.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract serialiser for {@link ListRemoteServersResult}.
 *
 */
abstract class AbstractListRemoteServersResultSerialiser extends AbstractSerialiser<ListRemoteServersResult> {

    private final AbstractRemoteServerSerialiser theRemoteServerSerialiser;

    AbstractListRemoteServersResultSerialiser(
            AbstractRemoteServerSerialiser theRemoteServerSerialiser) {
        this.theRemoteServerSerialiser = theRemoteServerSerialiser;
    }

    @Override
    protected final ListRemoteServersResult readUnchecked(InputStream stream) throws IOException {
        // The decoded list is copied by the ListRemoteServersResult constructor into its own
        // ArrayList.
        return new ListRemoteServersResult(
            readList(stream, this.theRemoteServerSerialiser));
    }

    @Override
    public final void write(OutputStream stream, ListRemoteServersResult result) {
        writeCollection(stream, this.theRemoteServerSerialiser, result.getServers());
    }
}
