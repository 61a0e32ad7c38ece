package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.types.ErrorReportSerialiser;

import net.jcip.annotations.Immutable;

/**
 * The {@link CountOrParserErrors} serialiser of the filter subscription and filtered messaging
 * services, registered apart from {@link CountOrParserErrorsSerialiser} under its own spec.
 */
@CommandSerialiser(spec = "count-or-parser-errors2", valueType = CountOrParserErrors.class)
@Immutable
public final class CountOrParserErrorsSerialiser2 extends CountOrParserErrorsSerialiser {

    public CountOrParserErrorsSerialiser2(ErrorReportSerialiser errorReportSerialiser) {
        super(errorReportSerialiser);
    }
}
