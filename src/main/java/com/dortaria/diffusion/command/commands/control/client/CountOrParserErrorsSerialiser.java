/*
 * Turns a CountOrParserErrors into a one-byte tag and its payload and back, with each error report
 * handled by the given ErrorReportSerialiser. Both read and write are final, so the subclass
 * registered under another spec produces and accepts exactly the same bytes.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link CountOrParserErrors}: byte 0 followed by the count, or byte 1 followed by
 * the error reports.
 */
@CommandSerialiser(spec = "count-or-parser-errors", valueType = CountOrParserErrors.class)
@Immutable
public class CountOrParserErrorsSerialiser extends AbstractSerialiser<CountOrParserErrors> {
    private final ErrorReportSerialiser errorReportSerialiser;

    public CountOrParserErrorsSerialiser(ErrorReportSerialiser errorReportSerialiser) {
        this.errorReportSerialiser = errorReportSerialiser;
    }

    @Override
    protected final CountOrParserErrors readUnchecked(InputStream in) throws IOException {
        // Only a tag of 0 means a count; any other tag value is taken to introduce an error list.
        return EncodedDataCodec.readByte(in) == 0
            ? new CountOrParserErrors(EncodedDataCodec.readInt32(in))
            : new CountOrParserErrors(readList(in, errorReportSerialiser));
    }

    @Override
    public final void write(OutputStream out, CountOrParserErrors value) {
        // The tag follows hasErrors, not the count. A value built from an empty error list is
        // therefore written as tag 0 with count 0, and it reads back as new
        // CountOrParserErrors(0), which equals the original because both counts are 0 and both
        // lists are empty.
        if (value.hasErrors()) {
            EncodedDataCodec.writeByte(out, (byte) 1);
            writeCollection(out, errorReportSerialiser, value.getErrors());
        }
        else {
            EncodedDataCodec.writeByte(out, (byte) 0);
            EncodedDataCodec.writeInt32(out, value.getCount());
        }
    }
}
