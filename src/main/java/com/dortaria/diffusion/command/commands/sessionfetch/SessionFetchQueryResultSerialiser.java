/*
 * Encodes a session fetch result as a one-byte tag followed by either the success payload or the
 * error list. The success payload is a list of session entries and then the int32 total selected.
 * Each entry is a presence byte, an optional int64 start time and a string map of properties. The
 * error payload uses the injected error report serialiser for each element.
 */
package com.dortaria.diffusion.command.commands.sessionfetch;

import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionFetchQueryResult}.
 */
@CommandSerialiser(
        spec = "session-fetch-query-result",
        valueType = SessionFetchQueryResult.class)
@Immutable
public final class SessionFetchQueryResultSerialiser extends AbstractSerialiser<SessionFetchQueryResult> {

    private final ErrorReportSerialiser theErrorReportSerialiser;

    /**
     * Constructor for the readers.
     *
     * @param errorReportSerialiser Serialiser for error reports.
     */
    public SessionFetchQueryResultSerialiser(ErrorReportSerialiser errorReportSerialiser) {
        theErrorReportSerialiser = errorReportSerialiser;
    }

    @Override
    protected SessionFetchQueryResult readUnchecked(InputStream input) throws IOException {

        // A tag of 0 means success; any other value is decoded as an error list, while write only
        // emits 1 for that case.
        if (EncodedDataCodec.readByte(input) == 0) {
            List<SessionFetchQueryResult.SessionInfo> sessions =
                    readList(
                        input,
                        SessionFetchQueryResultSerialiser::readSessionInfo);
            // The total follows the list because write puts it there. It can exceed the number of
            // sessions when a limit has trimmed the list.
            int total = EncodedDataCodec.readInt32(input);

            return new SessionFetchQueryResult(sessions, total);
        }

        List<ErrorReport> errors = readList(input, theErrorReportSerialiser);
        return new SessionFetchQueryResult(errors);

    }

    @Override
    public void write(OutputStream output, SessionFetchQueryResult obj) {
        if (!obj.hasErrors()) {
            EncodedDataCodec.writeByte(output, (byte) 0);
            writeCollection(output, SessionFetchQueryResultSerialiser::writeSessionInfo, obj.sessions());
            EncodedDataCodec.writeInt32(output, obj.totalSelected());
        } else {
            EncodedDataCodec.writeByte(output, (byte) 1);
            writeCollection(output, theErrorReportSerialiser, obj.errors());
        }
    }

    private static SessionFetchQueryResult.SessionInfo readSessionInfo(InputStream input) throws IOException {
        Long startTime;

        if (EncodedDataCodec.readByte(input) == 0) {
            startTime = null;
        } else {
            startTime = EncodedDataCodec.readInt64(input);
        }

        Map<String, String> properties = readStringMap(input);

        return new SessionFetchQueryResult.SessionInfo(
                startTime,
                properties);
    }

    private static void writeSessionInfo(OutputStream output, SessionFetchQueryResult.SessionInfo toWrite) {
        Long startTime = toWrite.getStartTime();
        // For example, a null start time writes the byte 0 and then the map, while 1500 writes the
        // byte 1, the int64 1500 and then the map. readSessionInfo reverses this, so a removed
        // start time comes back as null.
        if (startTime == null) {
            EncodedDataCodec.writeByte(output, (byte) 0);
        } else {
            EncodedDataCodec.writeByte(output, (byte) 1);
            EncodedDataCodec.writeInt64(output, startTime);
        }
        writeStringMap(output, toWrite.getProperties());
    }
}
