package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Abstract {@link Serialiser} for {@link SecurityControl.SecurityConfiguration}.
 *
 */
@Immutable
abstract class AbstractSecurityConfigurationSerialiser
    extends AbstractSerialiser<SecurityControl.SecurityConfiguration> {

    /** Serialiser for session roles. */
    private final RoleSerialiser theRoleSerialiser;

    /**
     * Creates a new instance of {@link AbstractSecurityConfigurationSerialiser}.
     *
     * @param theRoleSerialiser The serialiser for roles
     */
    protected AbstractSecurityConfigurationSerialiser(
        final RoleSerialiser theRoleSerialiser) {
        this.theRoleSerialiser = theRoleSerialiser;
    }

    /**
     * Extract isolated paths from stream. This is here for subclasses to override. By default
     * no isolated paths are read and an empty set is returned.
     * @param inputStream stream to read bytes from
     * @return isolated paths set
     * @throws IOException if an I/O error occurs reading data from the stream
     */
    protected Set<String> readIsolatedPaths(final InputStream inputStream) throws IOException {
        // The default reads nothing, so the base format ends after the role list. A subclass must
        // override this method and writeIsolatedPaths together, or reads and writes fall out of
        // step.
        return ImmutableSet.empty();
    }

    /**
     * @return the role serialiser
     */
    protected final RoleSerialiser roleSerialiser() {
        return theRoleSerialiser;
    }

    @Override
    protected final SecurityControl.SecurityConfiguration readUnchecked(final InputStream inputStream) throws IOException {
        // Wire order is anonymous roles, named roles, the role list, then isolated paths. write
        // must keep this exact order.
        final Set<String> rolesForAnonymous = ImmutableSet.from(readStrings(inputStream));
        final Set<String> rolesForNamed = ImmutableSet.from(readStrings(inputStream));
        final List<SecurityControl.Role> roles = readList(inputStream, theRoleSerialiser);
        final Set<String> isolatedPaths = readIsolatedPaths(inputStream);

        return new SecurityConfigurationImpl(rolesForAnonymous, rolesForNamed, roles, isolatedPaths);
    }

    /**
     * Final so that subclasses can change only the isolated-path step, never the order of the
     * other fields.
     */
    @Override
    public final void write(final OutputStream outputStream, final SecurityControl.SecurityConfiguration object) {
        writeStrings(outputStream, object.getRolesForAnonymousSessions());
        writeStrings(outputStream, object.getRolesForNamedSessions());
        writeCollection(outputStream, theRoleSerialiser, object.getRoles());
        // Written last, so the empty default adds no bytes to the base format.
        writeIsolatedPaths(outputStream, object.getIsolatedPaths());
    }

    /**
     * Write isolated paths to stream. This is here for subclasses to override. By default
     * nothing is written.
     * @param outputStream stream to write to
     * @param isolatedPaths set to write
     */
    protected void writeIsolatedPaths(final OutputStream outputStream, final Set<String> isolatedPaths) {
    }

}
