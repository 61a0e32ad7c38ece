/*
 * Encodes ErrorReport as the message string followed by the line and the column as 32-bit
 * integers, in the same order for read and write; it holds no state.
 */
package com.dortaria.diffusion.types;

import com.dortaria.diffusion.client.types.ErrorReport;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ErrorReport}: the message, the line and the column.
 */
@Immutable
@CommandSerialiser(spec = "error-report", valueType = ErrorReport.class)
public final class ErrorReportSerialiser extends AbstractSerialiser<ErrorReport> {

    @Override
    protected ErrorReport readUnchecked(InputStream in) throws IOException {
        final String message = EncodedDataCodec.readString(in);
        // The line is read into a local so that it comes before the column read; swapping the two
        // reads would exchange line and column.
        final int line = EncodedDataCodec.readInt32(in);
        return new ErrorReport(message, line, EncodedDataCodec.readInt32(in));
    }

    @Override
    public void write(OutputStream out, ErrorReport value) {
        EncodedDataCodec.writeString(out, value.getMessage());
        EncodedDataCodec.writeInt32(out, value.getLine());
        EncodedDataCodec.writeInt32(out, value.getColumn());
    }
}
