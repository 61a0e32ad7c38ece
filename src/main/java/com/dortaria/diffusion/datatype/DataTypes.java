package com.dortaria.diffusion.datatype;

import com.dortaria.diffusion.datatype.binary.BinaryDataType;
import com.dortaria.diffusion.datatype.json.JSONDataType;
import com.dortaria.diffusion.datatype.recordv2.RecordV2DataType;

/**
 * The standard data types.
 */
public interface DataTypes {

    BinaryDataType binary();

    DataType<Double> doubleFloat();

    DataType<Long> int64();

    JSONDataType json();

    RecordV2DataType recordV2();

    DataType<String> string();

    /**
     * @param valueClass the class of values
     * @param <V> the value type
     * @return the data type of values of the class
     * @throws IllegalArgumentException if there is none
     */
    <V> DataType<V> getByClass(Class<V> valueClass);

    /**
     * @param name the name of a data type: "string", "int64", "double", "record_v2", "binary" or
     *        "json"
     * @return the data type
     * @throws IllegalArgumentException if there is none
     */
    DataType<?> getByName(String name);
}
