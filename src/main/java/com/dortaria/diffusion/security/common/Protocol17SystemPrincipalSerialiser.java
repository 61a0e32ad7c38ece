/*
 * Serialises a system principal as its name, its assigned roles, a flag for whether it is locked
 * and, only when locked, the locking principal's name. On read, an absent locking principal
 * becomes null in the new SystemPrincipalImpl. On write, absence is detected through the Optional
 * returned by getLockingPrincipal.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SystemAuthenticationControl.SystemPrincipal}.
 *
 */
@Immutable
@CommandSerialiser(
    spec = "protocol17-system-principal",
    valueType = SystemAuthenticationControl.SystemPrincipal.class)
public final class Protocol17SystemPrincipalSerialiser extends
    AbstractSerialiser<SystemAuthenticationControl.SystemPrincipal> {

    @Override
    protected SystemAuthenticationControl.SystemPrincipal readUnchecked(final InputStream inputStream) throws IOException {
        final String name = EncodedDataCodec.readString(inputStream);
        // Assigned roles are read into an immutable set.
        final Set<String> assignedRoles = ImmutableSet.from(readStrings(inputStream));
        final String lockingPrincipalString = null;

        // The flag decides whether a string follows; false leaves the locking principal null and
        // consumes no further bytes.
        final boolean isLocked = EncodedDataCodec.readBoolean(inputStream);
        final String lockingPrincipal =
            isLocked ? EncodedDataCodec.readString(inputStream) : lockingPrincipalString;

        return new SystemPrincipalImpl(
            name,
            assignedRoles,
            lockingPrincipal);
    }

    @Override
    public void write(
            final OutputStream outputStream,
            final SystemAuthenticationControl.SystemPrincipal object) {

        EncodedDataCodec.writeString(outputStream, object.getName());
        writeStrings(outputStream, object.getAssignedRoles());

        // The boolean must come before the optional string so that readUnchecked knows whether to
        // read it. An unlocked principal is written as name, roles and false only.
        final boolean isLocked = object.getLockingPrincipal().isPresent();
        EncodedDataCodec.writeBoolean(outputStream, isLocked);
        if (isLocked) {
            EncodedDataCodec.writeString(outputStream, object.getLockingPrincipal().get());
        }
    }

}
