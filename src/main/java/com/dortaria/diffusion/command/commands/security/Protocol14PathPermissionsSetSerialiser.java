/*
 * Converts a role's path permissions to and from bytes using the protocol 14 encoding. Both
 * directions go through the inherited enum helpers with the protocol 14 path permission converter,
 * so the mapping from each permission to its wire value is defined only in that converter.
 */
package com.dortaria.diffusion.command.commands.security;

import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.security.common.RoleSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link PathPermissionsSet} using the protocol
 * 14 encoding.
 */
@CommandSerialiser(spec = "protocol14-path-permission-set", valueType = PathPermissionsSet.class)
@Immutable
public final class Protocol14PathPermissionsSetSerialiser extends AbstractSerialiser<PathPermissionsSet> {
    @Override
    protected PathPermissionsSet readUnchecked(InputStream is) throws IOException {
        return new PathPermissionsSet(readEnumSet(
            PathPermission.class,
            is,
            RoleSerialiser.PROTOCOL_14_PATH_PERMISSION_CONVERTER));
    }

    @Override
    public void write(OutputStream os, PathPermissionsSet value) {
        // Must use the same converter as readUnchecked, or a written set would decode to different
        // permissions.
        writeEnums(os, RoleSerialiser.PROTOCOL_14_PATH_PERMISSION_CONVERTER, value.getPermissions());
    }
}
