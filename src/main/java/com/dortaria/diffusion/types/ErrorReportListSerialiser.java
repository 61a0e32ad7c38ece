/*
 * Encodes ErrorReportList by passing its reports to the base class list helpers, with the injected
 * ErrorReportSerialiser handling each element. On read, the list that comes back is wrapped in a
 * new ErrorReportList.
 */
package com.dortaria.diffusion.types;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ErrorReportList}.
 */
@Immutable
@CommandSerialiser(spec = "error-report-list", valueType = ErrorReportList.class)
public final class ErrorReportListSerialiser extends AbstractSerialiser<ErrorReportList> {

    private final ErrorReportSerialiser errorReportSerialiser;

    public ErrorReportListSerialiser(ErrorReportSerialiser errorReportSerialiser) {
        this.errorReportSerialiser = errorReportSerialiser;
    }

    @Override
    protected ErrorReportList readUnchecked(InputStream in) throws IOException {
        return new ErrorReportList(readList(in, errorReportSerialiser));
    }

    @Override
    public void write(OutputStream out, ErrorReportList value) {
        // Writes getErrors through writeCollection, the write-side counterpart of readList, with
        // each report written by errorReportSerialiser.
        writeCollection(out, errorReportSerialiser, value.getErrors());
    }
}
