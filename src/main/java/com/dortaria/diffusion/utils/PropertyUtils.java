package com.dortaria.diffusion.utils;

import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.java7.Streams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;

import net.jcip.annotations.Immutable;

/**
 * Utility routines for creating and parsing property strings.
 *
 */
@Immutable
public final class PropertyUtils {
    /**
     * Constructor.
     */
    private PropertyUtils() {
        // Do nothing.
    }

    /**
     * Escape characters for inclusion in properties.
     *
     * @param  string string The string to escape
     * @return the escaped string
     */
    public static String escape(String string) {
        // Scans without allocating until a char needs escaping. If none does, the same instance is
        // returned.
        for (int pos = 0; pos < string.length(); pos++) {
            final char c = string.charAt(pos);

            if (isQuote(c) || c == '\\') {
                // Ten chars of headroom for escapes; the builder grows if more are needed.
                final StringBuilder sb = new StringBuilder(string.length() + 10);
                // Copies the untouched prefix. The inner loop resumes at pos, so the triggering
                // char is escaped too.
                sb.append(string, 0, pos);

                for (; pos < string.length(); pos++) {
                    final char ch = string.charAt(pos);
                    switch (ch) {
                        case '\\':
                            sb.append("\\\\");
                            break;

                        case '"':
                            sb.append("\\\"");
                            break;

                        case '\'':
                            sb.append("\\'");
                            break;

                        default:
                           sb.append(ch);
                            break;
                    }
                }
                string = sb.toString();
                // Required: string now refers to the longer escaped text, and continuing the outer
                // loop would scan and escape it again.
                break;
            }
        }
        return string;
    }

    /**
     * Returns a boolean indicating whether the given session property name is
     * fixed/read-only or not.
     * <p>
     * Names of fixed session properties start with {@code '$'}.
     * </p>
     *
     * @param name
     *            the property name
     * @return {@code true} if the session property starts with {@code '$'} and
     *         is therefore considered to be fixed; {@code false} otherwise
     */
    public static boolean isFixedSessionProperty(final String name) {
        // An empty name is never fixed.
        return !name.isEmpty() && name.charAt(0) == '$';
    }

    /**
     * Convert a map into a string representation of the properties.
     *
     * @param   properties A map of properties, a Map of String to String.
     *
     * @return  the properties serialized into a string.
     */
    public static String mapToString(Map<String, String> properties) {
        final StringBuilder sb = new StringBuilder();

        boolean first = true;

        sb.append('{');
        // Entries appear in the map's iteration order; an empty map yields "{}".
        for (Map.Entry<String, String> e : properties.entrySet()) {
            if (!first) {
                sb.append(',');
            } else {
                first = false;
            }

            sb.append(quoteAndEscape(e.getKey()));
            sb.append(':');
            sb.append(quoteAndEscape(e.getValue()));
        }

        sb.append('}');
        return sb.toString();
    }

    /**
     * Double quote and escape a string.
     *
     * @param s String to be quoted and escaped.
     * @return a quoted and escaped string.
     */
    public static String quoteAndEscape(String s) {
        return "\"" + escape(s) + "\"";
    }

    /**
     * Convert a set of strings to a string.
     *
     * @param s the set of strings
     * @return s represented as a set of quoted strings, separated by commas.
     */
    public static String setToString(final Set<String> s)
    {
        return Streams.stream(s)
                .map(PropertyUtils::quoteAndEscape)
                .sorted()
                .collect(Collectors.joining(","));
    }

    /**
     * Parses quoted strings and populates the given collection with them.
     * <p>
     * Quoted strings are expected to be separated by anything else. Quotes
     * within a quoted string are escaped using a back-slash.
     * </p>
     *
     * @param string
     *            the string to parse
     * @param coll
     *            the collection into which the unescaped strings are added
     */
    private static void stringToCollection(String string, Collection<String> coll) {
        // Characters outside quotes are skipped, so any separator works. A string closes only on
        // the quote char that opened it, so the other kind is literal: "a'b",'c' gives [a'b, c].
        final StringBuilder sb = new StringBuilder();

        for (int pos = 0; pos < string.length(); pos++) {
            final char quoteCode = string.charAt(pos);

            if (isQuote(quoteCode)) {
                boolean escaped = false;

                // One builder is reused and cleared for each quoted string.
                sb.setLength(0);
                // Steps past the opening quote.
                pos++;

                for (; pos < string.length(); pos++) {
                    final char c = string.charAt(pos);

                    if (escaped) {
                        sb.append(c);
                        escaped = false;
                    } else if (c == '\\') {
                        escaped = true;
                    } else if (c == quoteCode) {
                        coll.add(sb.toString());
                        break;
                    } else {
                        sb.append(c);
                    }
                }
                // Leaving the inner loop without the break means no closing quote was found,
                // including input that ends inside an escape.
                if (pos >= string.length()) {
                    throw new IllegalArgumentException("Mis-quoted input");
                }
            }
        }
    }

    /**
     * Convert string to list.
     * @param string the string to parse
     * @return A list of strings.
     */
    public static List<String> stringToList(String string) {
        // Input with no quotes, or empty input, yields an empty list.
        final ArrayList<String> rv = new ArrayList<>();
        stringToCollection(string, rv);
        return rv;
    }

    /**
     * Convert string to set.
     * @param string the string to parse
     * @return A set of strings.
     */
    public static Set<String> stringToSet(String string) {
        return ImmutableSet.from(stringToList(string));
    }

    /**
     * Unescape characters escaped for inclusion in properties.
     *
     * @param with string The string to unescape
     * @return the unescaped string
     */
    public static String unescape(final String with) {
        // With no backslash there is nothing to undo, so the same instance is returned.
        if (with.indexOf('\\') < 0) {
            return with;
        } else {
            final StringBuilder sb = new StringBuilder(with.length());
            boolean escaped = false;

            for (int pos = 0; pos < with.length(); pos++) {
                final char c = with.charAt(pos);
                // Any char after a backslash is kept literally: \q becomes q, and \\ becomes \.
                if (escaped || c != '\\') {
                    sb.append(c);
                    escaped = false;
                } else {
                    escaped = true;
                }
            }
            // A trailing lone backslash has nothing to escape and is rejected.
            if (escaped) {
                throw new IllegalArgumentException("Invalid input: " + with);
            } else {
                return sb.toString();
            }
        }
    }

    /**
     * Unquote and unescape a string.
     * @param s String to be unquoted and unescaped.
     * @return The unquoted and unescaped string.
     */
    public static String unquoteAndUnescape(String s) {
        // At least two chars are needed, so a lone quote is rejected and "" yields an empty
        // string.
        if (s.length() >= 2 && isQuote(s.charAt(0))
                && isQuote(s.charAt(s.length() - 1))) {

            return unescape(s.substring(1, s.length() - 1));
        }

        throw new IllegalArgumentException("Invalid input: " + s);
    }

    /**
     * Returns a boolean indicating whether the given character is a quote char.
     *
     * @param c The character to test
     * @return {@code true} if the character is a quote character.
     */
    private static boolean isQuote(char c) {
        return c == '\'' || c == '"';
    }

}
