package com.dortaria.diffusion.logs.i18n;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * I18n utilities.
 */
@ThreadSafe
public final class I18nUtils {

    /**The suffix of the value to find the code**/
    public static final String ID_SUFFIX = ".ID";
    /**The name of resource bundle**/
    public static final String DIFFUSION_RESOURCES = I18nUtils.class
        .getPackage().getName() + ".messages";

    private I18nUtils() {
    }

    /**
     * Translate a message and format it with the given arguments.
     *
     * @param message the message pattern containing placeholders.
     * @param arguments the arguments to be used to replace placeholders.
     * @return the formatted message.
     * @throws IllegalArgumentException if a trailing throwable is in the
     *            arguments.
     */
    public static I18nLogger.Translation formatMessage(
        String message,
        Object... arguments
    ) {
        I18nLogger.Translation translation = I18nLogger.translate(message);
        // With no arguments the cached translation itself is returned, and its text is not run
        // through the formatter.
        if (arguments.length == 0) {
            return translation;
        }
        // Map the message
        FormattingTuple formattingTuple = MessageFormatter.arrayFormat(
            translation.getText(),
            arguments);
        // The exception is thrown before any text is returned, and the cached pattern is left
        // unchanged.
        if (formattingTuple.getThrowable() != null) {
            throw new IllegalArgumentException(
                "Trailing throwable not supported");
        }
        // The formatted copy is not cached. The cache keeps only the unformatted pattern for the
        // key.
        return translation.withText(formattingTuple.getMessage());
    }
}
