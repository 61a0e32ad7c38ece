package com.dortaria.diffusion.datatype.json.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A JSON Pointer (RFC 6901): a path to a part of a JSON value.
 */
@Immutable
public final class JSONPointer {

    private final List<String> segments;

    private JSONPointer(List<String> segments) {
        this.segments = segments;
    }

    /**
     * @param text the pointer text, empty or made of segments that each start with '/'; '~1'
     *        stands for '/' and '~0' for '~'
     * @return the pointer
     * @throws IllegalArgumentException if the text is not a valid pointer
     */
    public static JSONPointer parse(String text) {
        if (text.isEmpty()) {
            return new JSONPointer(Collections.emptyList());
        }
        if (text.charAt(0) != '/') {
            throw new IllegalArgumentException("JSON pointer must start with '/': " + text);
        }
        final List<String> segments = new ArrayList<>();
        final StringBuilder segment = new StringBuilder();
        for (int i = 1; i <= text.length(); i++) {
            final char c = i < text.length() ? text.charAt(i) : '/';
            if (c == '/') {
                segments.add(segment.toString());
                segment.setLength(0);
            }
            else if (c == '~') {
                final char next = ++i < text.length() ? text.charAt(i) : ' ';
                if (next != '0' && next != '1') {
                    throw new IllegalArgumentException("Invalid escape in JSON pointer: " + text);
                }
                segment.append(next == '0' ? '~' : '/');
            }
            else {
                segment.append(c);
            }
        }
        return new JSONPointer(Collections.unmodifiableList(segments));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONPointer && segments.equals(((JSONPointer) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        for (String segment : segments) {
            result.append('/').append(segment.replace("~", "~0").replace("/", "~1"));
        }
        return result.toString();
    }
}
