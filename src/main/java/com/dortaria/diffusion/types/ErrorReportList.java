/*
 * Immutable list of error reports in which an empty list means success, with equality, hash and
 * string form taken from the list.
 */
package com.dortaria.diffusion.types;

import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A list of {@link ErrorReport}s; empty for success.
 */
@Immutable
public final class ErrorReportList {

    private final List<ErrorReport> errors;

    /**
     * @param errors the error reports
     */
    public ErrorReportList(List<ErrorReport> errors) {
        // A read-only view of the caller's list, made without a copy, so changes to that list
        // still show here.
        this.errors = Collections.unmodifiableList(errors);
    }

    public List<ErrorReport> getErrors() {
        return errors;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorReportList && errors.equals(((ErrorReportList) o).errors);
    }

    @Override
    public int hashCode() {
        return errors.hashCode();
    }

    @Override
    public String toString() {
        // Prints just the list, for example [] on success.
        return errors.toString();
    }
}
