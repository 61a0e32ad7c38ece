package com.dortaria.diffusion.message;

import com.dortaria.diffusion.io.bytebuffer.serialisation.DeserialisationException;

import net.jcip.annotations.Immutable;

/**
 * An exception to indicate a problem parsing a message.
 *
 */
@Immutable
public class ParseMessageException extends DeserialisationException {

    private static final long serialVersionUID = -268351860661152236L;

    /**
     * Constructor to build a parse exception given a detailed message.
     *
     * @param message the detail message
     */
    public ParseMessageException(String message) {
        // Public constructors always capture a stack trace. Only logWithoutStackTrace creates one
        // without.
        this(message, null, false);
    }

    /**
     * Create a {@code ParseMessageException} that does not have a stack trace.
     *
     * @param message The error message.
     * @return An exception without a stacktrace.
     */
    public static ParseMessageException logWithoutStackTrace(String message) {
        return new ParseMessageException(message, null, true);
    }

    /**
     * Constructor to build a parse exception given a detailed message and wrapping another
     * exception
     *
     * @param message the detail message
     * @param e the {@link Exception} that caused the parse exception
     */
    public ParseMessageException(String message, Exception e) {
        this(message, e, false);
    }

    /**
     * Private, so the stack trace flag can only be chosen through the constructors and factory
     * above.
     */
    private ParseMessageException(String message, Exception e, boolean withoutStackTrace) {
        super(message, e, withoutStackTrace);
    }

}
