/*
 * Encodes a ChangeAuthorisationRolesFilterRequest as the filter string followed by the two role
 * collections, and decodes it in the same order.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ChangeAuthorisationRolesFilterRequest}: the filter, the roles to remove,
 * then the roles to add.
 */
@CommandSerialiser(
    spec = "change-authorisation-roles-filter-request",
    valueType = ChangeAuthorisationRolesFilterRequest.class)
@Immutable
public final class ChangeAuthorisationRolesFilterRequestSerialiser
    extends AbstractSerialiser<ChangeAuthorisationRolesFilterRequest> {

    @Override
    protected ChangeAuthorisationRolesFilterRequest readUnchecked(InputStream in) throws IOException {
        // Java evaluates constructor arguments left to right, so the filter is read first, then
        // the roles to remove, then the roles to add, matching write. Each collection is gathered
        // into a new HashSet, so the order on the wire is lost and a role sent twice is kept once.
        return new ChangeAuthorisationRolesFilterRequest(
            EncodedDataCodec.readString(in),
            readCollection(in, HashSet::new, EncodedDataCodec::readString),
            readCollection(in, HashSet::new, EncodedDataCodec::readString));
    }

    @Override
    public void write(OutputStream out, ChangeAuthorisationRolesFilterRequest request) {
        // The order of these three writes is the wire format; changing it would make readUnchecked
        // hand back the wrong fields.
        EncodedDataCodec.writeString(out, request.getFilter());
        writeStrings(out, request.getRolesToRemove());
        writeStrings(out, request.getRolesToAdd());
    }
}
