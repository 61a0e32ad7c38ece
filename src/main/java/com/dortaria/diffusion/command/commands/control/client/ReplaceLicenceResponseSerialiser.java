/*
 * Encodes a licence replacement outcome as one byte, using a static enum converter that maps codes
 * 0 through 10 to eleven response values. Reading takes one byte and decodes it with the
 * converter. Writing encodes the value and emits that byte, so both directions share one table.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ReplaceLicenceResponse}.
 *
 */
@CommandSerialiser(spec = "replace-licence-response", valueType = ReplaceLicenceResponse.class)
@Immutable
public final class ReplaceLicenceResponseSerialiser extends AbstractSerialiser<ReplaceLicenceResponse> {
    /**
     * The converter for licence replacement responses and their corresponding integer representation.
     */
    private static final EnumConverter<ReplaceLicenceResponse> CONVERTER =
            new EnumConverter.Builder<>(ReplaceLicenceResponse.class).bimap(
                    0,
                    ReplaceLicenceResponse.LICENCE_REPLACEMEMT_SUCCESS).bimap(
                            1,
                            ReplaceLicenceResponse.LICENCE_INVALID_FOR_VERSION).bimap(
                                    2,
                                    ReplaceLicenceResponse.LICENCE_UNABLE_TO_LOOK_UP_ADDRESS).bimap(
                                            3,
                                            ReplaceLicenceResponse.LICENCE_EXPIRED).bimap(
                                                    4,
                                                    ReplaceLicenceResponse.FILE_DATE_INVALID).bimap(
                                                            5,
                                                            ReplaceLicenceResponse.LICENCE_FILE_MISSING).bimap(
                                                                    6,
                                                                    ReplaceLicenceResponse.UNKNOWN_ERROR).bimap(
                                                                            7,
                                                                            ReplaceLicenceResponse.LICENCE_NOT_LICENSED_FOR_IP_ADDRESS).bimap(
                                                                            8,
                                                                            ReplaceLicenceResponse.LICENCE_NOT_LICENSED_FOR_MAC_ADDRESS).bimap(
                                                                            9,
                                                                            ReplaceLicenceResponse.LICENCE_FILE_INVALID).bimap(
                                                                                    10,
                                                                                    ReplaceLicenceResponse.INCOMPATIBLE_FEATURE_SET)
                                                                                    .build();

    /**
     * Constructor.
     */
    public ReplaceLicenceResponseSerialiser() {
        // Holds no per-instance state; the whole mapping lives in the static converter.
        super();
    }

    @Override
    public ReplaceLicenceResponse readUnchecked(InputStream inputStream) throws IOException {
        // One byte is read; for example, byte 3 decodes to LICENCE_EXPIRED and byte 10 decodes to
        // INCOMPATIBLE_FEATURE_SET.
        final byte responseType = EncodedDataCodec.readByte(inputStream);
        // The codes are fixed by the bimap calls above. A new response value needs a new bimap
        // with an unused code rather than a renumbering, or bytes that are already encoded would
        // decode to different values.
        return CONVERTER.fromByte(responseType);
    }

    /**
     * Uses the same converter as reading for the lookup from value to code, so a round trip
     * returns the original value.
     */
    @Override
    public void write(OutputStream outputStream, ReplaceLicenceResponse value) {
        // The code is looked up before anything is written; for example, FILE_DATE_INVALID becomes
        // 4.
        final byte responseAsByte = CONVERTER.toByte(value);
        // Exactly one byte is written, which matches the single readByte in readUnchecked.
        EncodedDataCodec.writeByte(outputStream, responseAsByte);
    }
}
