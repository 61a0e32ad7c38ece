/*
 * Holds one instance of each of the six value data types and returns them through named accessors,
 * a lookup by value class, or a lookup by type name. Every lookup returns the same field
 * instances, so repeated calls with equivalent arguments yield identical objects. Both lookups
 * throw IllegalArgumentException for anything they do not recognise.
 */
package com.dortaria.diffusion.datatype.impl;

import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.binary.Binary;
import com.dortaria.diffusion.datatype.binary.BinaryDataType;
import com.dortaria.diffusion.datatype.binary.impl.BinaryDataTypeImpl;
import com.dortaria.diffusion.datatype.json.JSON;
import com.dortaria.diffusion.datatype.json.JSONDataType;
import com.dortaria.diffusion.datatype.json.impl.JSONDataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.DoubleDataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.Int64DataTypeImpl;
import com.dortaria.diffusion.datatype.primitive.impl.StringDataTypeImpl;
import com.dortaria.diffusion.datatype.recordv2.RecordV2;
import com.dortaria.diffusion.datatype.recordv2.RecordV2DataType;
import com.dortaria.diffusion.datatype.recordv2.impl.RecordV2DataTypeImpl;

import net.jcip.annotations.Immutable;

/**
 * {@link DataTypes} Implementation
 *
 */
@Immutable
public final class DataTypesImpl implements DataTypes {

    /**
     * Each data type is created once per instance, and the fields are final, so every accessor
     * keeps returning the same object.
     */
    private final BinaryDataType binary = new BinaryDataTypeImpl();

    private final JSONDataType json = new JSONDataTypeImpl();

    private final RecordV2DataType recordV2 = new RecordV2DataTypeImpl();

    private final DataType<Double> doubleFloat = new DoubleDataTypeImpl();

    private final DataType<Long> int64 = new Int64DataTypeImpl();

    private final DataType<String> string = new StringDataTypeImpl();

    @Override
    public BinaryDataType binary() {
        return binary;
    }

    @Override
    public DataType<Double> doubleFloat() {
        return doubleFloat;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> DataType<V> getByClass(Class<V> valueClass) {
        // The branches are tested in order and the first match wins, so a class matching several
        // checks resolves to the earliest one; reordering them can change the result for such
        // classes.
        if (JSON.class.isAssignableFrom(valueClass)) {
            return (DataType<V>) json;
        }
        else if (String.class.isAssignableFrom(valueClass)) {
            return (DataType<V>) string;
        }
        else if (Binary.class.isAssignableFrom(valueClass)) {
            return (DataType<V>) binary;
        }
        else if (Long.class.isAssignableFrom(valueClass)) {
            return (DataType<V>) int64;
        }
        else if (Double.class.isAssignableFrom(valueClass)) {
            return (DataType<V>) doubleFloat;
        }
        else if (RecordV2.class.isAssignableFrom(valueClass)) {
            return (DataType<V>) recordV2;
        }
        else if (Bytes.class == valueClass) {
            return (DataType<V>) binary;
        }
        else {
            throw new IllegalArgumentException("No data type for " + valueClass);
        }
    }

    @Override
    public DataType<?> getByName(String name) {
        // The match is exact and case-sensitive, so "String" or "JSON" is rejected; a null name
        // makes the string switch throw NullPointerException rather than IllegalArgumentException.
        switch (name) { //NOSONAR Use switch instead of if
        case "string":
            return string;
        case "int64":
            return int64;
        case "double":
            return doubleFloat;
        case "record_v2":
            return recordV2;
        case "binary":
            return binary;
        case "json":
            return json;
        default:
            throw new IllegalArgumentException("Unknown data type: " + name);
        }
    }

    @Override
    public DataType<Long> int64() {
        return int64;
    }

    @Override
    public JSONDataType json() {
        return json;
    }

    @Override
    public RecordV2DataType recordV2() {
        return recordV2;
    }

    @Override
    public DataType<String> string() {
        return string;
    }
}
