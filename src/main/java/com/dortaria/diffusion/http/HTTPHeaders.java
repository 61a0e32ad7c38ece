package com.dortaria.diffusion.http;

import com.dortaria.diffusion.io.http.ParseHTTPException;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import java8.util.function.BiConsumer;
import java8.util.function.Predicate;

/**
 * Class to represent the first line and headers of an HTTP request or
 * response.
 */
public final class HTTPHeaders {
    private static final char CR = '\r';
    private static final char LF = '\n';
    private static final char COLON = ':';
    private static final String ISO_8859_1_NAME = "ISO-8859-1";
    // Use an arbitrary but fairly generous limit to avoid out of
    // memory exceptions if we receive garbage.
    // Prevent an OOME because of huge HTTP header fields.
    private static final int MAX_HEADER_LENGTH = Integer.getInteger("diffusion.http.maxheadersize", 16 * 1024);

    private final String data;
    // Character offsets within data which are the start offsets of
    // each header line.  The final item is the start of the bogus
    // empty line which doesn't actually exist except to make
    // computations work consistently.
    private final int[] starts;

    /**
     * Records where each line after the first starts. parseBuffer rejects any CR not followed by
     * LF, so the next line starts two chars after each CR, and nLines must equal the number of
     * CRs. ISO-8859-1 maps one byte to one char, so these char offsets match the parsed byte
     * offsets. The final entry equals data.length().
     */
    private HTTPHeaders(String data, int nLines) {
        this.data = data;
        int[] indices = new int[nLines];
        int line = 0;
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) == CR) {
                indices[line] = i + 2;
                line++;
            }
        }
        this.starts = indices;
    }

    private static String iso8859ToString(byte[] bytes) {
        return iso8859ToString(bytes, 0, bytes.length);
    }

    /**
     * Read the HTTP headers from {@link ByteBuffer}.
     *
     * If the buffer contains the complete header data then return an
     * {@link HTTPHeaders} and update the position in the buffer.
     *
     * If some more data is required to parse the header data then
     * move the position to the buffer limit and return
     * {@code null}.
     *
     * @param buffer the {@link ByteBuffer} containing the HTTP headers
     * @return the parsed {@link HTTPHeaders} or {@code null} if the
     *         received data is incomplete
     * @throws ParseHTTPException if a parse error occurred during processing
     */
    public static HTTPHeaders parseBuffer(ByteBuffer buffer) throws ParseHTTPException {
        int bufferStart = buffer.position();
        int lineStart = bufferStart;
        boolean seenColon = false;
        int line = 0;
        // Two bytes must remain so a CR's LF can be read in the same pass. With fewer left, the
        // data counts as incomplete.
        while (buffer.remaining() >= 2) {
            byte b = buffer.get();
            if (b == CR) {
                if (buffer.get() != LF) {
                    throw parseHTTPException("CR without LF", line);
                }
                int end = buffer.position();
                // A line holding only CRLF ends the headers.
                if (end == (lineStart + 2)) {
                    // End of headers
                    if (line == 0) {
                        // A blank line before any other line leaves no first line.
                        throw parseHTTPException("No HTTP status line", line);
                    }
                    // Rewinds to the start and copies the whole block, including the blank line.
                    // This leaves the position just past it, so any bytes that follow stay unread.
                    int headerLength = end - bufferStart;
                    byte[] header = new byte[headerLength];
                    ((Buffer) buffer).position(bufferStart);
                    buffer.get(header, 0, headerLength);
                    // line + 1 is the number of CRs in the block: one per non-empty line plus one
                    // for the blank line.
                    return new HTTPHeaders(iso8859ToString(header), line + 1);
                }

                // Every line after the first must contain a colon. The first line is exempt.
                if (line > 0 && !seenColon) {
                    throw parseHTTPException("Invalid header line", line);
                }

                line++;
                seenColon = false;
                lineStart = end;
            } else if (buffer.position() - lineStart > MAX_HEADER_LENGTH) {
                throw parseHTTPException("HTTP header is too long", line);
            } else if (b == COLON) {
                seenColon = true;
            }
        }

        ((Buffer) buffer).position(buffer.limit());
        // The position has moved to the limit even if one trailing byte was never examined.
        return null;
    }

    private static ParseHTTPException parseHTTPException(String detail, int line) {
        // Lines are counted from 0, the first line.
        return new ParseHTTPException(detail + " at line " + line);
    }

    /**
     * Extract header value for first matching case-insensitive name.
     *
     * @param name the header name to find
     * @return the value of the header field or {@code null} if
     *         there is no header with the specified name
     */
    public String find(String name) {
        int nameLength = name.length();
        // Stopping one short keeps starts[i + 1] valid. The value ends two chars before the next
        // line start, dropping the CRLF.
        for (int i = 0; i < starts.length - 1; i++) {
            int start = starts[i];
            // The colon must follow the name directly, so whitespace before it prevents a match.
            if (data.regionMatches(true, start, name, 0, nameLength)
                    && data.charAt(start + nameLength) == COLON) {
                return data.substring(start + nameLength + 1, starts[i + 1] - 2).trim();
            }
        }

        return null;
    }

    /**
     * Inform consumer of header names and values.
     *
     * @param consumer a function to call with each header name and vale
     */
    public void forEach(BiConsumer<String, String> consumer) {
        // Skips the blank line's entry. parseBuffer guarantees a colon in every other line after
        // the first. The name is not trimmed; the value is.
        for (int i = 0; i < starts.length - 2; i++) {
            int start = starts[i];
            int end = starts[i + 1] - 2;
            int colon = data.indexOf(COLON, start);
            String name = data.substring(start, colon);
            String value = data.substring(colon + 1, end).trim();
            consumer.accept(name, value);
        }
    }

    /**
     * Get the first line of the HTTPHeaders.
     *
     * @return The first line
     */
    public String getFirstLine() {
        // Ends before the CRLF of the first line.
        return data.substring(0, starts[0] - 2);
    }

    /**
     * Get the number of headers.  This does not count the initial
     * first line of the headers.
     */
    public int getNumberOfHeaders() {
        // Excludes the first line and the blank line, e.g. one header gives starts of length 3 and
        // a result of 1.
        return starts.length - 2;
    }

    /**
     * Check if there is a header with the specified case-insensitive
     * name whose value matches a predicate.
     *
     * @param name the name to test
     * @param test predicate to test value
     * @return true if there is such a header
     */
    public boolean hasHeaderMatching(String name, Predicate<String> test) {
        int nameLength = name.length();
        for (int i = 0; i < starts.length - 1; i++) {
            int start = starts[i];
            if (data.regionMatches(true, start, name, 0, nameLength)
                    && data.charAt(start + nameLength) == COLON) {
                // Unlike find, the predicate sees the value untrimmed, including any whitespace
                // after the colon.
                if (test.test(data.substring(start + nameLength + 1, starts[i + 1] - 2))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the size of the headers.
     */
    public int size() {
        return data.length();
    }

    /**
     * Return the headers as a {@link String}.
     */
    @Override
    public String toString() {
        return data;
    }

    private static String iso8859ToString(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, ISO_8859_1_NAME);
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java platform must support.
            throw new AssertionError(e); // Can't happen
        }
    }
}
