package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.InvalidFilterException;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The result of a command addressed to the sessions that match a filter: the number of sessions
 * addressed, or the errors found parsing the filter.
 */
@Immutable
public final class CountOrParserErrors {
    private final int count;
    private final List<ErrorReport> errors;

    public CountOrParserErrors(int count) {
        this.count = count;
        this.errors = Collections.emptyList();
    }

    public CountOrParserErrors(List<ErrorReport> errors) {
        this.count = 0;
        this.errors = errors;
    }

    public int getCount() {
        return count;
    }

    public List<ErrorReport> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * @return the count
     * @throws InvalidFilterException if the filter could not be parsed
     */
    public Integer getCountChecked() {
        if (hasErrors()) {
            throw new InvalidFilterException("Invalid session filter", errors);
        }
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CountOrParserErrors
            && count == ((CountOrParserErrors) obj).count
            && errors.equals(((CountOrParserErrors) obj).errors);
    }

    @Override
    public int hashCode() {
        return 31 * count + errors.hashCode();
    }

    @Override
    public String toString() {
        return hasErrors() ? "CountOrParserErrors " + errors : "CountOrParserErrors [" + count + "]";
    }
}
