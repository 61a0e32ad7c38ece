package com.dortaria.diffusion.client.types;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A problem the server found in a script or specification, with where it is.
 */
@Immutable
public final class ErrorReport {

    private final String message;
    private final int line;
    private final int column;

    /**
     * Constructor.
     *
     * @param message the description of the problem
     * @param line the line, or 0 if unknown
     * @param column the column, or 0 if unknown
     */
    public ErrorReport(String message, int line, int column) {
        this.message = message;
        this.line = line;
        this.column = column;
    }

    public String getMessage() {
        return message;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ErrorReport)) {
            return false;
        }
        final ErrorReport other = (ErrorReport) obj;
        return line == other.line && column == other.column && Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(message, line, column);
    }

    @Override
    public String toString() {
        return message + " at line " + line + ", column " + column;
    }
}
