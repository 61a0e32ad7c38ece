/*
 * Encodes a system principal as its name string followed by its assigned role names, and decodes
 * them in the same order. The roles are stored as an ImmutableSet in the new SystemPrincipalImpl.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SystemPrincipal;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link com.dortaria.diffusion.client.features.control
 * .clients.SystemAuthenticationControl.SystemPrincipal}.
 *
 */
@CommandSerialiser(
    spec = "protocol4-system-principal",
    valueType = SystemPrincipal.class)
@Immutable
public final class Protocol4SystemPrincipalSerialiser
extends AbstractSerialiser<SystemPrincipal> {

    @Override
    public void write(OutputStream stream, SystemPrincipal value) {
        EncodedDataCodec.writeString(stream, value.getName());
        writeStrings(stream, value.getAssignedRoles());
    }

    @Override
    protected SystemPrincipal readUnchecked(InputStream stream) throws IOException {
        // The name is read first because write puts it before the roles. Reversing either side
        // would read role data as the name.
        final String name = EncodedDataCodec.readString(stream);
        final ImmutableSet<String> roles = ImmutableSet.from(readStrings(stream));
        return new SystemPrincipalImpl(name, roles);
    }
}
