/*
 * Turns a JSON schema definition into a Schema by reading it token by token with a Jackson
 * streaming parser and replaying what it finds as calls on a SchemaBuilderImpl. parse expects one
 * top-level object holding a "records" array. Each record object is handled by parseRecord, and
 * each object in that record's "fields" array is handled by parseField. A field is first stored as
 * a FieldDetails and added to the builder only after its record has been declared. Every helper
 * expects the parser to be on a particular token and moves it on, so they must be called in the
 * order the JSON is read.
 */
package com.dortaria.diffusion.datatype.recordv2.impl.schema;

import com.dortaria.diffusion.datatype.recordv2.schema.Schema;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema.Field.Type;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaBuilder;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaParseException;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaViolationException;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.jcip.annotations.NotThreadSafe;

/**
 * Class for handling parsing the JSON text into a schema.
 */
@NotThreadSafe
public final class SchemaParser {
    /**
     * Holds one field's settings until its record has been declared on the builder; an occurs of
     * -1 means no "occurs" key was given.
     */
    private static final class FieldDetails {
        private final String name;
        private final Type type;
        private final int occurs;
        private final int min;
        private final int max;
        private final int scale;
        private FieldDetails(String name, Type type, int occurs, int min, int max, int scale) {
            this.name = name;
            this.type = type;
            this.occurs = occurs;
            this.min = min;
            this.max = max;
            this.scale = scale;
        }
    }

    /**
     * Shared across parse calls; each call creates its own JsonParser from this factory.
     */
    private final JsonFactory theJsonFactory = new JsonFactory();

    /**
     * Chooses the builder overload by how occurrence was given: an explicit occurs count, or a
     * min/max range. A type other than DECIMAL, INTEGER or STRING adds nothing.
     */
    private static void addField(SchemaBuilder builder, FieldDetails details) {
        // -1 is parseField's default, so this branch is taken only when the JSON had no "occurs"
        // key; min and max then apply. They default to 1, and scale defaults to 2.
        if (details.occurs == -1) {
            switch (details.type) {
            case DECIMAL:
                builder.decimal(details.name, details.scale, details.min, details.max);
                break;
            case INTEGER:
                builder.integer(details.name, details.min, details.max);
                break;
            case STRING:
                builder.string(details.name, details.min, details.max);
                break;
            default:
                break;
            }
        } else {
            switch (details.type) {
            case DECIMAL:
                builder.decimal(details.name, details.scale, details.occurs);
                break;
            case INTEGER:
                builder.integer(details.name, details.occurs);
                break;
            case STRING:
                builder.string(details.name, details.occurs);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Called right after nextToken inside an object loop, where the current token is the key. A
     * null or empty key is rejected.
     */
    private static String parseCurrentName(JsonParser parser) throws IOException {
        final String name = parser.getCurrentName();
        if (name == null || name.length() == 0) {
            throw new SchemaParseException("Name expected at " + parser.getCurrentLocation());
        }
        return name;
    }

    private static void parseField(JsonParser parser, List<FieldDetails> fields) throws IOException {
        // The caller has already advanced onto this token, for example the array loop in
        // parseRecord, so this only checks it.
        if (parser.currentToken() != JsonToken.START_OBJECT) {
            throw new SchemaParseException("Start object expected at " + parser.getCurrentLocation());
        }

        Type type = Type.STRING;
        String name = null;
        int occurs = -1;
        int min = 1;
        int max = 1;
        int scale = 2;

        // Keys may come in any order; a repeated key overwrites the earlier value. If "occurs" is
        // present, min and max are read but not used.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String key = parseCurrentName(parser);

            if ("name".equals(key)) {
                name = parseString(parser);
            } else if ("occurs".equals(key)) {
                occurs = parseInteger(parser);
            } else if ("min".equals(key)) {
                min = parseInteger(parser);
            } else if ("max".equals(key)) {
                max = parseInteger(parser);
            } else if ("scale".equals(key)) {
                scale = parseInteger(parser);
            } else if ("type".equals(key)) {
                type = parseType(parser);
            } else {
                throw new SchemaParseException("Unrecognised field key '" + key + "' at " + parser.getCurrentLocation());
            }
        }

        if (name == null) {
            throw new SchemaParseException("Missing field name at " + parser.getCurrentLocation());
        }

        // The field is buffered rather than added because the record's own "name" or "occurs" may
        // come after its "fields" key.
        fields.add(new FieldDetails(name, type, occurs, min, max, scale));
    }

    /**
     * Advances onto the value token, then coerces it; for example the string "12" yields 12. An
     * object, an array or unparsable text yields the -99 marker.
     */
    private static int parseInteger(JsonParser parser) throws IOException {
        if (parser.nextToken() == null) {
            throw new SchemaParseException("Unexpected end of schema");
        }
        // -99 serves as the marker for a value that cannot be parsed
        final int value = parser.getValueAsInt(-99);
        // A literal -99 in the schema is rejected too, since it cannot be told apart from the
        // marker.
        if (value == -99) {
            throw new SchemaParseException("Unable to parse integer value at " + parser.getCurrentLocation());
        }
        return value;
    }

    /**
     * Reads one record object and then declares it on the builder, followed by its buffered
     * fields. A record's fields therefore always follow that record's own record call.
     */
    private static void parseRecord(JsonParser parser, SchemaBuilder builder) throws IOException {
        if (parser.currentToken() != JsonToken.START_OBJECT) {
            throw new SchemaParseException("Start object expected at " + parser.getCurrentLocation());
        }

        final List<FieldDetails> fields = new ArrayList<>();
        String name = null;
        int occurs = -1;
        int min = 1;
        int max = 1;

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String key = parseCurrentName(parser);

            if ("name".equals(key)) {
                name = parseString(parser);
            } else if ("occurs".equals(key)) {
                occurs = parseInteger(parser);
            } else if ("min".equals(key)) {
                min = parseInteger(parser);
            } else if ("max".equals(key)) {
                max = parseInteger(parser);
            } else if ("fields".equals(key)) {
                // "fields" may appear more than once; each array appends to the same list, and an
                // empty array adds no fields.
                parseStartArray(parser);

                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // The loop's nextToken has moved onto the element, so each element must be an
                    // object or parseField throws.
                    parseField(parser, fields);
                }
            } else {
                throw new SchemaParseException("Unrecognised record field '" + key + "' at " + parser.getCurrentLocation());
            }
        }

        if (name == null) {
            throw new SchemaParseException("Missing record name at " + parser.getCurrentLocation());
        }

        // An explicit occurs count wins; otherwise min and max are used, which default to a range
        // of 1 to 1.
        if (occurs != -1) {
            builder.record(name, occurs);
        } else {
            builder.record(name, min, max);
        }

        for (FieldDetails details: fields) {
            addField(builder, details);
        }
    }

    private static void parseStartArray(JsonParser parser) throws IOException {
        if (parser.nextToken() != JsonToken.START_ARRAY) {
            throw new SchemaParseException("Start array expected at " + parser.getCurrentLocation());
        }
    }

    private static void parseStartObject(JsonParser parser) throws IOException {
        if (parser.nextToken() != JsonToken.START_OBJECT) {
            throw new SchemaParseException("Start object expected at " + parser.getCurrentLocation());
        }
    }

    private static String parseString(JsonParser parser) throws IOException {
        if (parser.nextToken() == null) {
            throw new SchemaParseException("Unexpected end of schema");
        }
        // Scalar values come back as text, so 5 gives "5". Objects and arrays give null and are
        // rejected.
        final String value = parser.getValueAsString();
        if (value == null) {
            throw new SchemaParseException("Unable to parse string value at " + parser.getCurrentLocation());
        }
        return value;
    }

    private static Type parseType(JsonParser parser) throws IOException {
        final String value = parseString(parser);
        try {
            // Matching is case-insensitive through Locale.ROOT, so "decimal" maps to DECIMAL
            // regardless of the default locale.
            return Type.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new SchemaParseException("Invalid type value '" + value + "'");
        }
    }

    /**
     * Parse the supplied schema definition.
     *
     * @param schemaDefinition The schema definition.
     *
     * @return The corresponding schema object.
     *
     * @throws SchemaParseException If an error occurs parsing the schema.
     */
    public Schema parse(String schemaDefinition) throws SchemaParseException {
        final JsonParser parser;
        try {
            // A failure to create the parser is reported before the try below, so the finally
            // block never sees an unassigned parser.
            parser = theJsonFactory.createParser(schemaDefinition);
        } catch (IOException e) {
            throw new SchemaParseException("Unable to create parser", e);
        }
        try {
            // Expect a top-level object whose only key is "records"
            parseStartObject(parser);

            final SchemaBuilder builder = new SchemaBuilderImpl();

            // Content after the closing brace of the top-level object is never read.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                final String key = parseCurrentName(parser);

                // Records are passed to the builder as they are parsed, so their order in the
                // array is the order they are declared in.
                if ("records".equals(key)) {
                    parseStartArray(parser);

                    // Parse out the records array
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        parseRecord(parser, builder);
                    }
                } else {
                    throw new SchemaParseException("Unrecognised key '" + key + "' at " + parser.getCurrentLocation());
                }
            }

            // The explicit close comes before build; the finally block closes the parser again on
            // every path, including failures.
            parser.close();

            return builder.build();
        } catch (SchemaParseException | SchemaViolationException e) {
            // Errors from the helpers and builder violations are wrapped with the location where
            // parsing stopped. Jackson syntax errors, which are IOExceptions, are wrapped by the
            // next clause.
            throw new SchemaParseException("Parse error at " + parser.getCurrentLocation(), e);
        } catch (IOException e) {
            throw new SchemaParseException("IOException at " + parser.getCurrentLocation(), e);
        } finally {
            try {
                parser.close();
            } catch (IOException e) {
                // Already failed or finished; nothing more to report
            }
        }
    }
}
