package com.dortaria.diffusion.datatype.recordv2;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DeltaType;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaBuilder;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaParseException;

/**
 * <p>
 * Diffusion <code>recordv2</code> data type.
 * </p>
 */
public interface RecordV2DataType extends DataType<RecordV2> {

  /**
   * Overrides the inherited method only to narrow its return type, so callers get a delta type
   * over RecordV2 values with binary deltas without casting.
   */
  @Override
  public abstract DeltaType<RecordV2, BinaryDelta> binaryDeltaType();

  /**
   * This parses a schema and returns it as a {@link Schema}.
   *
   * @param schemaText
   *          the schema text
   * @return the parsed schema.
   * @throws SchemaParseException
   *           if the schema fails parsing with the details of why the parse
   *           failed.
   */
  public abstract Schema parseSchema(String schemaText) throws SchemaParseException;

  /**
   * Returns a value from an array of bytes.
   *
   * @param bytes
   *          the array of bytes
   * @return the value made from the byte array
   */
  public abstract RecordV2 readValue(byte[] bytes);

  /**
   * Returns a value from an array of bytes.
   *
   * @param bytes
   *          the array of bytes
   * @param offset
   *          the offset within the array of bytes to read from
   * @param length
   *          the number of bytes that this value can use in the byte array
   * @return the value made from the byte array
   */
  public abstract RecordV2 readValue(byte[] bytes, int offset, int length);

  /**
   * Create a new {@link SchemaBuilder} for building a {@link RecordV2}
   * {@link Schema schema}.
   *
   * @return The builder
   */
  public abstract SchemaBuilder schemaBuilder();

  /**
   * Create a new {@link RecordV2Builder} for building a {@link RecordV2 }
   * value from the current data type.
   *
   * @return The builder
   */
  public abstract RecordV2Builder valueBuilder();

  /**
   * Creates a new data type with the provided schema set on it.
   *
   * @param schema
   *          the schema to set in the results of this data type.
   * @return the {@link DataType} instance that has the Schema set upon it.
   */
  public abstract RecordV2DataType withSchema(Schema schema);
}
