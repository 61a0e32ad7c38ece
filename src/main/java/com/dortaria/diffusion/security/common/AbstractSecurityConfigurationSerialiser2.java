package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Abstract {@link Serialiser} for security configurations that also
 * serialises isolated paths.
 *
 */
@Immutable
abstract class AbstractSecurityConfigurationSerialiser2 extends AbstractSecurityConfigurationSerialiser {

    /**
     * Creates a new instance of {@link AbstractSecurityConfigurationSerialiser2}.
     *
     * @param roleSerialiser The serialiser for roles
     */
    protected AbstractSecurityConfigurationSerialiser2(final RoleSerialiser roleSerialiser) {
        // Keeps the base field order and only adds isolated paths after the role list.
        super(roleSerialiser);
    }

    @Override
    protected Set<String> readIsolatedPaths(final InputStream inputStream) throws IOException {
        // Isolated paths are read as a string collection, which must match the form
        // writeIsolatedPaths emits.
        return ImmutableSet.from(AbstractSerialiser.readStrings(inputStream));
    }

    @Override
    protected void writeIsolatedPaths(final OutputStream outputStream, final Set<String> isolatedPaths) {
        // Writes the same string-collection form that readIsolatedPaths expects.
        AbstractSerialiser.writeStrings(outputStream, isolatedPaths);
    }
}
