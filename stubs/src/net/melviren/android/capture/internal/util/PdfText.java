// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The text a PDF shows: the strings of the text operators of its
// page content streams (plain or Flate-compressed), a line per text line. Fonts with their own
// glyph encodings (Identity-H and the like) are read as their bytes, so their text is not found.
package net.melviren.android.capture.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class PdfText {
    private static final Pattern STREAM = Pattern.compile("(?<!end)stream\\r?\\n");

    private PdfText() {
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        byte[] pdf = bytes.toByteArray();
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        StringBuilder text = new StringBuilder();
        for (Matcher stream = STREAM.matcher(raw); stream.find(); ) {
            int end = raw.indexOf("endstream", stream.end());
            if (end < 0) {
                break;
            }
            String dictionary = raw.substring(Math.max(0, raw.lastIndexOf("obj", stream.start())), stream.start());
            if (!dictionary.contains("/Subtype") && !dictionary.contains("/Length1")) {
                byte[] data = Arrays.copyOfRange(pdf, stream.end(), end);
                String content = dictionary.contains("/FlateDecode") ? inflate(data) : new String(data, StandardCharsets.ISO_8859_1);
                if (content != null) {
                    appendShownText(content, text);
                }
            }
        }
        return text.toString();
    }

    private static String inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Runs the operators of a content stream, keeping the strings that Tj, TJ, ' and " show. */
    private static void appendShownText(String content, StringBuilder text) {
        List<Object> operands = new ArrayList<>();
        double lineY = Double.NaN;
        int i = 0;
        while (i < content.length()) {
            char c = content.charAt(i);
            if (c == '(') {
                StringBuilder string = new StringBuilder();
                i = readLiteral(content, i + 1, string);
                operands.add(string.toString());
            } else if (c == '<' && i + 1 < content.length() && content.charAt(i + 1) != '<') {
                int end = content.indexOf('>', i);
                String hex = content.substring(i + 1, end < 0 ? content.length() : end).replaceAll("\\s", "");
                StringBuilder string = new StringBuilder();
                for (int h = 0; h + 1 < hex.length(); h += 2) {
                    string.append((char) Integer.parseInt(hex.substring(h, h + 2), 16));
                }
                operands.add(string.toString());
                i = end < 0 ? content.length() : end + 1;
            } else if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
                int start = i;
                while (++i < content.length() && (Character.isDigit(content.charAt(i)) || content.charAt(i) == '.')) {
                }
                try {
                    operands.add(Double.parseDouble(content.substring(start, i)));
                } catch (NumberFormatException e) {
                    operands.clear();
                }
            } else if (Character.isLetter(c) || c == '\'' || c == '"' || c == '*') {
                int start = i;
                while (++i < content.length() && (Character.isLetter(content.charAt(i)) || content.charAt(i) == '*')
                        && c != '\'' && c != '"') {
                }
                String operator = content.substring(start, i);
                if (operator.equals("Td") || operator.equals("TD")) {
                    boolean newLine = operands.size() >= 2 && operands.get(operands.size() - 1) instanceof Double
                            && (Double) operands.get(operands.size() - 1) != 0;
                    text.append(newLine ? '\n' : ' ');
                } else if (operator.equals("Tm") && !operands.isEmpty() && operands.get(operands.size() - 1) instanceof Double) {
                    double y = (Double) operands.get(operands.size() - 1);
                    text.append(Double.isNaN(lineY) || y == lineY ? ' ' : '\n');
                    lineY = y;
                } else if (operator.equals("T*") || operator.equals("'") || operator.equals("\"")) {
                    text.append('\n');
                }
                if (operator.equals("Tj") || operator.equals("'") || operator.equals("\"") || operator.equals("TJ")) {
                    for (Object operand : operands) {
                        if (operand instanceof String) {
                            text.append((String) operand);
                        } else if (operator.equals("TJ") && (Double) operand < -200) {
                            text.append(' ');
                        }
                    }
                }
                if (operator.equals("ET")) {
                    text.append('\n');
                    lineY = Double.NaN;
                }
                operands.clear();
            } else {
                i++;
            }
        }
    }

    /** Reads a literal string after its "(", with its escapes and nested brackets; returns the index after ")". */
    private static int readLiteral(String content, int i, StringBuilder string) {
        for (int depth = 1; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '\\' && i + 1 < content.length()) {
                char next = content.charAt(++i);
                if (next >= '0' && next <= '7') {
                    int end = i;
                    while (end < content.length() && end < i + 3 && content.charAt(end) >= '0' && content.charAt(end) <= '7') {
                        end++;
                    }
                    string.append((char) Integer.parseInt(content.substring(i, end), 8));
                    i = end - 1;
                } else {
                    string.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next);
                }
            } else if (c == '(') {
                depth++;
                string.append(c);
            } else if (c == ')') {
                if (--depth == 0) {
                    return i + 1;
                }
                string.append(c);
            } else {
                string.append(c);
            }
        }
        return i;
    }
}
