/*
 * Converts a role's global permissions to and from bytes using the protocol 16 encoding. The set
 * goes through the inherited collection helpers, and each permission maps to a single byte through
 * the protocol 16 converter held by RoleSerialiser.
 */
package com.dortaria.diffusion.command.commands.security;

import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.security.common.RoleSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link GlobalPermissionsSet}
 */
@CommandSerialiser(spec = "protocol16-global-permission-set", valueType = GlobalPermissionsSet.class)
@Immutable
public final class GlobalPermissionsSetSerialiser extends AbstractSerialiser<GlobalPermissionsSet> {
    private static GlobalPermission readPermission(InputStream is) throws IOException {
        // Turns one encoded byte back into a permission. It is the reverse of writePermisssion, so
        // the two must use the same converter, or a written set would decode differently.
        return RoleSerialiser.PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER.fromByte(EncodedDataCodec.readByte(is));
    }

    private static void writePermisssion(OutputStream os, GlobalPermission permission) {
        EncodedDataCodec.writeByte(os, RoleSerialiser.PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER.toByte(permission));
    }

    @Override
    protected GlobalPermissionsSet readUnchecked(InputStream is) throws IOException {
        // The factory ignores its size argument and returns an empty EnumSet of GlobalPermission
        // to hold the decoded permissions.
        return new GlobalPermissionsSet(readCollection(is, size -> EnumSet.noneOf(GlobalPermission.class),
            GlobalPermissionsSetSerialiser::readPermission));
    }

    @Override
    public void write(OutputStream os, GlobalPermissionsSet value) {
        writeCollection(os, GlobalPermissionsSetSerialiser::writePermisssion, value.getPermissions());
    }
}
