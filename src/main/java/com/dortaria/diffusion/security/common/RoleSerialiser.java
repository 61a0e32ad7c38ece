package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.client.types.GlobalPermission;
import com.dortaria.diffusion.client.types.PathPermission;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.ReadSerialiser;
import com.dortaria.diffusion.io.serialisation.WriteSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import java8.util.Optional;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link com.dortaria.diffusion.client.features.control.clients.SecurityControl.Role}.
 */
@Immutable
public final class RoleSerialiser
    extends AbstractSerialiser<SecurityControl.Role> {

    /**
     * Converter between {@link com.dortaria.diffusion.client.types.PathPermission} and byte.
     */
    public static final EnumConverter<PathPermission> PROTOCOL_22_PATH_PERMISSION_CONVERTER;

    /**
     * Converter between {@link com.dortaria.diffusion.client.types.GlobalPermission} and byte.
     */
    public static final EnumConverter<GlobalPermission> PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER;

    /**
     * Converter between {@link com.dortaria.diffusion.client.types.PathPermission} and byte.
     */
    public static final EnumConverter<PathPermission> PROTOCOL_14_PATH_PERMISSION_CONVERTER;

    /**
     * Interface to read optional lock principal.
     */
    @FunctionalInterface
    private interface LockedPrincipalReader
        extends ReadSerialiser<String> {
    }

    /**
     * Interface to write optional lock principal.
     */
    @FunctionalInterface
    private interface LockedPrincipalWriter
        extends WriteSerialiser<SecurityControl.Role> {
    }

    static {
        // These are the protocol 22 path permission codes. Codes 0 to 10 match
        // PROTOCOL_14_PATH_PERMISSION_CONVERTER, and code 11 gives EXPOSE_BRANCH a value of its
        // own. They are wire values, so existing codes must not change.
        PROTOCOL_22_PATH_PERMISSION_CONVERTER = new EnumConverter.Builder<>(PathPermission.class)
            .bimap(0, PathPermission.READ_TOPIC)
            .bimap(1, PathPermission.UPDATE_TOPIC)
            .bimap(2, PathPermission.MODIFY_TOPIC)
            .bimap(3, PathPermission.SEND_TO_MESSAGE_HANDLER)
            .bimap(4, PathPermission.SEND_TO_SESSION)
            .bimap(5, PathPermission.SELECT_TOPIC)
            .bimap(6, PathPermission.QUERY_OBSOLETE_TIME_SERIES_EVENTS)
            .bimap(7, PathPermission.EDIT_TIME_SERIES_EVENTS)
            .bimap(8, PathPermission.EDIT_OWN_TIME_SERIES_EVENTS)
            .bimap(9, PathPermission.ACQUIRE_LOCK)
            .bimap(10, PathPermission.UNKNOWN_PATH_PERMISSION)
            .bimap(11, PathPermission.EXPOSE_BRANCH)
            .build();

        // Codes 0 to 8 match the global converter built in createProtocol14RoleSerialiser. Codes 9
        // and 10 add the two topic view permissions.
        PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER = new EnumConverter.Builder<>(GlobalPermission.class)
            .bimap(0, GlobalPermission.AUTHENTICATE)
            .bimap(1, GlobalPermission.VIEW_SESSION)
            .bimap(2, GlobalPermission.MODIFY_SESSION)
            .bimap(3, GlobalPermission.REGISTER_HANDLER)
            .bimap(4, GlobalPermission.VIEW_SERVER)
            .bimap(5, GlobalPermission.CONTROL_SERVER)
            .bimap(6, GlobalPermission.VIEW_SECURITY)
            .bimap(7, GlobalPermission.MODIFY_SECURITY)
            .bimap(8, GlobalPermission.UNKNOWN_GLOBAL_PERMISSION)
            .bimap(9, GlobalPermission.READ_TOPIC_VIEWS)
            .bimap(10, GlobalPermission.MODIFY_TOPIC_VIEWS)
            .build();

        // This table has no code of its own for EXPOSE_BRANCH, so it is written as 10. Because 10
        // maps both ways to UNKNOWN_PATH_PERMISSION, a role sent with EXPOSE_BRANCH reads back
        // with UNKNOWN_PATH_PERMISSION instead.
        PROTOCOL_14_PATH_PERMISSION_CONVERTER = new EnumConverter.Builder<>(PathPermission.class)
            .bimap(0, PathPermission.READ_TOPIC)
            .bimap(1, PathPermission.UPDATE_TOPIC)
            .bimap(2, PathPermission.MODIFY_TOPIC)
            .bimap(3, PathPermission.SEND_TO_MESSAGE_HANDLER)
            .bimap(4, PathPermission.SEND_TO_SESSION)
            .bimap(5, PathPermission.SELECT_TOPIC)
            .bimap(6, PathPermission.QUERY_OBSOLETE_TIME_SERIES_EVENTS)
            .bimap(7, PathPermission.EDIT_TIME_SERIES_EVENTS)
            .bimap(8, PathPermission.EDIT_OWN_TIME_SERIES_EVENTS)
            .bimap(9, PathPermission.ACQUIRE_LOCK)
            .bimap(10, PathPermission.UNKNOWN_PATH_PERMISSION)
            .map(PathPermission.EXPOSE_BRANCH, 10)
            .build();
    }

    /**
     * Create a protocol 14 role serialiser.
     *
     * @return The serialiser
     */
    static RoleSerialiser createProtocol14RoleSerialiser() {
        // READ_TOPIC_VIEWS and MODIFY_TOPIC_VIEWS have no protocol 14 code. Both are written as 8,
        // which reads back as UNKNOWN_GLOBAL_PERMISSION. This converter is rebuilt on each call
        // rather than shared.
        return new RoleSerialiser(
            new EnumConverter.Builder<>(GlobalPermission.class)
                .bimap(0, GlobalPermission.AUTHENTICATE)
                .bimap(1, GlobalPermission.VIEW_SESSION)
                .bimap(2, GlobalPermission.MODIFY_SESSION)
                .bimap(3, GlobalPermission.REGISTER_HANDLER)
                .bimap(4, GlobalPermission.VIEW_SERVER)
                .bimap(5, GlobalPermission.CONTROL_SERVER)
                .bimap(6, GlobalPermission.VIEW_SECURITY)
                .bimap(7, GlobalPermission.MODIFY_SECURITY)
                .bimap(8, GlobalPermission.UNKNOWN_GLOBAL_PERMISSION)
                .map(GlobalPermission.READ_TOPIC_VIEWS, 8)
                .map(GlobalPermission.MODIFY_TOPIC_VIEWS, 8)
                .build(),
            PROTOCOL_14_PATH_PERMISSION_CONVERTER);
    }

    /**
     * Create a protocol 16 role serialiser.
     *
     * @return The serialiser
     */
    static RoleSerialiser createProtocol16RoleSerialiser() {
        // This differs from protocol 14 only in keeping the topic view permissions as codes 9 and
        // 10. It still carries no locking principal.
        return new RoleSerialiser(
            PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER,
            PROTOCOL_14_PATH_PERMISSION_CONVERTER);
    }

    /**
     * Create a protocol 17 role serialiser.
     *
     * @return The serialiser
     */
    static RoleSerialiser createProtocol17RoleSerialiser() {
        // This uses the same permission codes as protocol 16, plus the optional locking principal
        // written after the included roles.
        return new RoleSerialiser(
            PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER,
            PROTOCOL_14_PATH_PERMISSION_CONVERTER,
            RoleSerialiser::writeLockedPrincipal,
            RoleSerialiser::readLockedPrincipal);
    }

    /**
     * Create a protocol 22 role serialiser.
     *
     * @return The serialiser
     */
    static RoleSerialiser createProtocol22RoleSerialiser() {
        // This is the same as protocol 17 but with the protocol 22 path codes, so EXPOSE_BRANCH
        // survives the round trip.
        return new RoleSerialiser(
            PROTOCOL_16_GLOBAL_PERMISSION_CONVERTER,
            PROTOCOL_22_PATH_PERMISSION_CONVERTER,
            RoleSerialiser::writeLockedPrincipal,
            RoleSerialiser::readLockedPrincipal);
    }

    /**
     * The converter for global permissions.
     */
    private final EnumConverter<GlobalPermission> globalPermissionConverter;

    /**
     * The converter for path permissions.
     */
    private final EnumConverter<PathPermission> topicPermissionConverter;

    /**
     * The writer for locked principal.
     */
    private final LockedPrincipalWriter lockingPrincipalWriter;

    /**
     * The reader for locked principal.
     */
    private final LockedPrincipalReader lockingPrincipalReader;

    /**
     * Constructor.
     *
     * @param globalPermissionConverter The global permission converter
     * @param topicPermissionConverter The topic permission converter
     */
    private RoleSerialiser(EnumConverter<GlobalPermission> globalPermissionConverter,
        EnumConverter<PathPermission> topicPermissionConverter) {
        // With no locking principal in the format, nothing is written for it and every role read
        // back gets a null locking principal. A principal therefore does not survive protocols 14
        // and 16.
        this(
            globalPermissionConverter,
            topicPermissionConverter,
            (stream, value) -> { },
            stream -> null);
    }

    /**
     * Constructor.
     *
     * @param globalPermissionConverter The global permission converter
     * @param topicPermissionConverter The topic permission converter
     * @param lockingPrincipalWriter The converter for locking principal
     * @param lockingPrincipalReader The converter for locking principal
     */
    private RoleSerialiser(EnumConverter<GlobalPermission> globalPermissionConverter,
        EnumConverter<PathPermission> topicPermissionConverter,
        LockedPrincipalWriter lockingPrincipalWriter,
        LockedPrincipalReader lockingPrincipalReader) {
        this.globalPermissionConverter = globalPermissionConverter;
        this.topicPermissionConverter = topicPermissionConverter;
        this.lockingPrincipalWriter = lockingPrincipalWriter;
        this.lockingPrincipalReader = lockingPrincipalReader;
    }

    /**
     * Read a set of global permissions.
     *
     * @param stream the stream to read from
     * @return The set of global permissions
     * @throws IOException If an error occurs
     */
    @SuppressWarnings("synthetic-access")
    private Set<GlobalPermission> readGlobalPermissions(InputStream stream)
        throws IOException {
        return Collections.unmodifiableSet(
            readEnumSet(GlobalPermission.class, stream, globalPermissionConverter));
    }

    /**
     * Read the locking principal from the provided stream.
     *
     * @param stream the stream to read from
     * @return The locking principal from the stream, {@code null} if none present
     * @throws IOException If an error occurs
     */
    private static String readLockedPrincipal(InputStream stream) throws IOException {
        // A boolean presence flag precedes the name. False means there is no principal and nothing
        // further is read. This must mirror writeLockedPrincipal.
        return EncodedDataCodec.readBoolean(stream) ? EncodedDataCodec.readString(stream) : null;
    }

    /**
     * Write the locking principal to the provided stream.
     *
     * @param stream the stream to write to
     * @param value The role to write locked principal
     */
    private static void writeLockedPrincipal(OutputStream stream, SecurityControl.Role value) {
        Optional<String> lockingPrincipal = value.getLockingPrincipal();
        // This writes true then the principal, or false alone, which is the layout
        // readLockedPrincipal expects.
        if (lockingPrincipal.isPresent()) {
            EncodedDataCodec.writeBoolean(stream, true);
            EncodedDataCodec.writeString(stream, lockingPrincipal.get());
        } else {
            EncodedDataCodec.writeBoolean(stream, false);
        }
    }

    /**
     * Read a set of path permissions.
     *
     * @param stream the stream to read from
     * @return The set of path permissions
     * @throws IOException If an error occurs
     */
    Set<PathPermission> readPathPermissions(InputStream stream)
        throws IOException {
        return Collections.unmodifiableSet(
            readEnumSet(PathPermission.class, stream, topicPermissionConverter));
    }

    /**
     * Read a map from path to path permissions.
     *
     * @param stream the stream to read from
     * @return The map of path to path permissions
     * @throws IOException If an error occurs
     */
    Map<String, Set<PathPermission>> readPathPermissionsMap(InputStream stream)
        throws IOException {
        // Keys are path strings. Each value uses this serialiser's path permission converter, so
        // the codes follow the protocol chosen at construction.
        return readMap(stream, EncodedDataCodec::readString, this::readPathPermissions);
    }

    /**
     * Write a set of topic permissions.
     *
     * @param stream the stream to write to
     * @param value the set of topic permissions to write
     */
    void writePathPermissions(OutputStream stream, Set<PathPermission> value) {
        writeEnums(stream, topicPermissionConverter, value);
    }

    /**
     * Write a map from path to paths permissions.
     *
     * @param stream the stream to write to
     * @param value The map of path to topic permissions
     */
    void writePathPermissionsMap(OutputStream stream, Map<String, Set<PathPermission>> value) {
        writeMap(stream, EncodedDataCodec::writeString, this::writePathPermissions, value);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    protected SecurityControl.Role readUnchecked(InputStream stream)
        throws IOException {
        // Java evaluates arguments left to right, so these reads run in the order write() emits
        // the fields. Reordering the arguments would reorder the reads and misparse the stream.
        return new RoleImpl(
            EncodedDataCodec.readString(stream),
            readGlobalPermissions(stream),
            readPathPermissions(stream),
            readPathPermissionsMap(stream),
            ImmutableSet.from(readStrings(stream)),
            lockingPrincipalReader.read(stream));
    }

    /**
     * The field order is name, global permissions, default path permissions, path permission map,
     * included roles, then the locking principal if the protocol carries one. readUnchecked must
     * match this order.
     */
    @Override
    public void write(OutputStream stream, SecurityControl.Role value) {
        EncodedDataCodec.writeString(stream, value.getName());
        writeEnums(stream, globalPermissionConverter, value.getGlobalPermissions());
        writeEnums(stream, topicPermissionConverter, value.getDefaultPathPermissions());
        writePathPermissionsMap(stream, value.getPathPermissions());
        writeStrings(stream, value.getIncludedRoles());
        lockingPrincipalWriter.write(stream, value);
    }
}
