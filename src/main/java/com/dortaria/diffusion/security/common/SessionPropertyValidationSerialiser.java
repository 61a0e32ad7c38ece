/*
 * Encodes a session property validation as a one-byte type tag followed by a payload. A VALUES
 * validation is followed by a string collection; a REGEX validation is followed by a single
 * pattern string. Reading decodes the tag through the same converter, then reads the matching
 * payload and builds the matching implementation. Writing casts the value to
 * SessionPropertyValidationImpl to learn its type, so other implementations of the interface
 * cannot be written.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SessionPropertyValidation;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SessionPropertyValidation.MatchesSessionPropertyValidation;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SessionPropertyValidation.ValuesSessionPropertyValidation;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.security.common.SessionPropertyValidationImpl.Type;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionPropertyValidation}.
 *
 */
@Immutable
@CommandSerialiser(spec = "session-property-validation", valueType = SessionPropertyValidation.class)
public final class SessionPropertyValidationSerialiser extends AbstractSerialiser<SessionPropertyValidation> {

    /**
     * Shared tag table for both directions: byte 0 is REGEX and byte 1 is VALUES. Any change must
     * be made for readers and writers alike, or payloads will be parsed as the wrong type.
     */
    private static final EnumConverter<SessionPropertyValidationImpl.Type> TYPE_CONVERTER =
        new EnumConverter.Builder<>(SessionPropertyValidationImpl.Type.class)
            .bimap(0, SessionPropertyValidationImpl.Type.REGEX)
            .bimap(1, SessionPropertyValidationImpl.Type.VALUES)
            .build();

    @Override
    protected SessionPropertyValidation readUnchecked(InputStream stream) throws IOException {
        // For example, tag byte 1 maps to VALUES, so the strings that follow become the set of
        // allowed values. Any type other than VALUES drops into the regex branch.
        switch (TYPE_CONVERTER.fromByte(EncodedDataCodec.readByte(stream))) {
            case VALUES:
                return new ValuesSessionPropertyValidationImpl(ImmutableSet.from(readStrings(stream)));
            case REGEX:
            default:
                return new MatchesSessionPropertyValidationImpl(EncodedDataCodec.readString(stream));
        }
    }

    @Override
    public void write(OutputStream stream, SessionPropertyValidation value) {
        // Throws ClassCastException if the value is not a SessionPropertyValidationImpl, since the
        // type tag is only available there.
        Type type = ((SessionPropertyValidationImpl) value).getType();
        EncodedDataCodec.writeByte(stream, TYPE_CONVERTER.toByte(type));
        // The tag is written before the payload, matching the order readUnchecked expects. The
        // default case shares the REGEX branch, as in reading.
        switch (type) {
            case VALUES:
                writeStrings(stream, ((ValuesSessionPropertyValidation) value).getValues());
                break;
            case REGEX:
            default:
                EncodedDataCodec.writeString(
                    stream,
                    ((MatchesSessionPropertyValidation) value).getRegex());
        }
    }

}
