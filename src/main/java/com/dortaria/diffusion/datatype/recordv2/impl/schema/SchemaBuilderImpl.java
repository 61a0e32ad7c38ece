/*
 * Builds a schema step by step. A record call appends a record and opens a new field list, which
 * that record already holds as an unmodifiable view; field calls then append to the latest
 * record's list. Each call checks the occurrence range, duplicate names, and that nothing follows
 * a variable node. build checks the whole schema, returns one over a copy of the record list, and
 * resets the builder.
 */
package com.dortaria.diffusion.datatype.recordv2.impl.schema;

import com.dortaria.diffusion.datatype.recordv2.schema.Schema;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema.Field.Type;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaBuilder;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaViolationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jcip.annotations.NotThreadSafe;

/**
 * {@link SchemaBuilder} implementation.
 * <p>
 * Only the last record of a schema and the last field of a record may occur a variable number of
 * times, so that values can be matched to the schema.
 */
@NotThreadSafe
public final class SchemaBuilderImpl implements SchemaBuilder {

    private final List<Schema.Record> records = new ArrayList<>();

    /**
     * The field list of the latest record; it is null before the first record and after build, so
     * field calls at those times fail.
     */
    private List<Schema.Field> fields;

    private static void checkOccurrences(String name, int min, int max) {
        // min must not be negative, and max, unless it is -1 for no limit, must be at least min
        // and at least 1. For example, 2..1 and 0..0 fail, while 0..-1 and 1..1 pass.
        if (min < 0 || max != -1 && max < Math.max(min, 1)) {
            throw new SchemaViolationException("Invalid occurrences of " + name + ": " + min + ".." + max);
        }
    }

    @Override
    public SchemaBuilder record(String name, int occurs) {
        return record(name, occurs, occurs);
    }

    @Override
    public SchemaBuilder record(String name, int min, int max) {
        checkOccurrences(name, min, max);
        // Only the last record may be variable, so a record after one whose min differs from its
        // max is refused.
        if (!records.isEmpty() && records.get(records.size() - 1).isVariable()) {
            throw new SchemaViolationException("Record " + name + " follows a variable record");
        }
        for (Schema.Record r : records) {
            if (r.getName().equals(name)) {
                throw new SchemaViolationException("Duplicate record " + name);
            }
        }
        // Field calls from now on go to this record, which sees them because it holds a view of
        // this same list.
        fields = new ArrayList<>();
        records.add(new RecordImpl(name, min, max, Collections.unmodifiableList(fields)));
        return this;
    }

    private SchemaBuilder field(String name, Type type, int scale, int min, int max) {
        checkOccurrences(name, min, max);
        if (fields == null) {
            throw new SchemaViolationException("Field " + name + " comes before any record");
        }
        for (Schema.Field f : fields) {
            // A variable field already in the list is the last one added, so no further field may
            // follow it.
            if (f.isVariable()) {
                throw new SchemaViolationException("Field " + name + " follows a variable field");
            }
            if (f.getName().equals(name)) {
                throw new SchemaViolationException("Duplicate field " + name);
            }
        }
        fields.add(new FieldImpl(name, min, max, type, scale));
        return this;
    }

    @Override
    public SchemaBuilder string(String name, int occurs) {
        return field(name, Type.STRING, 0, occurs, occurs);
    }

    @Override
    public SchemaBuilder string(String name, int min, int max) {
        return field(name, Type.STRING, 0, min, max);
    }

    @Override
    public SchemaBuilder integer(String name, int occurs) {
        return field(name, Type.INTEGER, 0, occurs, occurs);
    }

    @Override
    public SchemaBuilder integer(String name, int min, int max) {
        return field(name, Type.INTEGER, 0, min, max);
    }

    @Override
    public SchemaBuilder decimal(String name, int scale, int occurs) {
        return field(name, Type.DECIMAL, scale, occurs, occurs);
    }

    @Override
    public SchemaBuilder decimal(String name, int scale, int min, int max) {
        return field(name, Type.DECIMAL, scale, min, max);
    }

    @Override
    public Schema build() {
        if (records.isEmpty()) {
            throw new SchemaViolationException("Schema has no records");
        }
        for (Schema.Record r : records) {
            if (r.getFields().isEmpty()) {
                throw new SchemaViolationException("Record " + r.getName() + " has no fields");
            }
        }
        // Copying and clearing let the builder start a fresh schema, and nulling fields stops
        // later field calls from changing the built schema's records through their live lists.
        final List<Schema.Record> result = Collections.unmodifiableList(new ArrayList<>(records));
        records.clear();
        fields = null;
        // The schema is a lambda whose single method returns the copied records.
        return () -> result;
    }

    private static class NodeImpl implements Schema.Node {
        private final String name;
        private final int min;
        private final int max;

        NodeImpl(String name, int min, int max) {
            this.name = name;
            this.min = min;
            this.max = max;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getMin() {
            return min;
        }

        @Override
        public int getMax() {
            return max;
        }

        @Override
        public boolean isVariable() {
            // A node is variable when its counts differ, as in 0..-1 or 1..3, and fixed for 2..2.
            return min != max;
        }
    }

    private static final class RecordImpl extends NodeImpl implements Schema.Record {
        private final List<Schema.Field> fields;

        RecordImpl(String name, int min, int max, List<Schema.Field> fields) {
            super(name, min, max);
            this.fields = fields;
        }

        @Override
        public List<Schema.Field> getFields() {
            return fields;
        }
    }

    private static final class FieldImpl extends NodeImpl implements Schema.Field {
        private final Type type;
        /**
         * Decimal places for DECIMAL fields; the string and integer methods pass 0.
         */
        private final int scale;

        FieldImpl(String name, int min, int max, Type type, int scale) {
            super(name, min, max);
            this.type = type;
            this.scale = scale;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public int getScale() {
            return scale;
        }
    }
}
