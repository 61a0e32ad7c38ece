/*
 * Implements the record_v2 data type by reusing the generic decoding of AbstractDataType and
 * adding schema support. Each instance carries a single validation action: the public constructor
 * installs one that accepts any value, and withSchema builds a new instance whose validation
 * checks values against a schema. Parsers and builders are created fresh on each call, so
 * instances share no mutable state.
 */
package com.dortaria.diffusion.datatype.recordv2.impl;

import com.dortaria.diffusion.datatype.internal.AbstractDataType;
import com.dortaria.diffusion.datatype.recordv2.RecordV2;
import com.dortaria.diffusion.datatype.recordv2.RecordV2Builder;
import com.dortaria.diffusion.datatype.recordv2.RecordV2DataType;
import com.dortaria.diffusion.datatype.recordv2.impl.schema.SchemaBuilderImpl;
import com.dortaria.diffusion.datatype.recordv2.impl.schema.SchemaParser;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaBuilder;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaParseException;

import java.util.Collections;

import java8.util.Objects;
import java8.util.function.Consumer;

import net.jcip.annotations.Immutable;

/**
 * <p>
 * Diffusion <code>recordV2</code> data type.
 * </p>
 */
@Immutable
public final class RecordV2DataTypeImpl
    extends AbstractDataType<RecordV2, RecordV2Impl>
    implements RecordV2DataType {

  /**
   * Run by validate after the null check; fixed at construction.
   */
  private final Consumer<RecordV2> validation;

  /**
   * Public constructor.
   */
  public RecordV2DataTypeImpl() {
    // No-op validation, so without a schema any non-null value passes.
    this(v -> {});
  }

  /**
   * Private constructor taking the validation to apply.
   *
   * @param validation
   *          the validation performed for this type
   */
  private RecordV2DataTypeImpl(
      Consumer<RecordV2> validation
      ) {

    super(
        "record_v2",
        RecordV2.class,
        RecordV2Impl.class,
        RecordV2Impl::new,
        RecordV2Impl.class::cast,
        RecordV2.class::cast,
        Collections.emptyMap(),
        true
        );
    this.validation = validation;
  }

  @Override
  public void validate(RecordV2 value) {
    // A null value fails here with NullPointerException before the validation runs, even on the
    // default instance.
    validation.accept(Objects.requireNonNull(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Schema parseSchema(String schemaText) throws SchemaParseException {
    // A new parser per call, so concurrent calls share no parse state.
    return new SchemaParser().parse(schemaText);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RecordV2 readValue(byte[] bytes) {
    return super.readValue(bytes);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RecordV2 readValue(byte[] bytes, int offset, int length) {
    return super.readValue(bytes, offset, length);
  }

  @Override
  public SchemaBuilder schemaBuilder() {
    return new SchemaBuilderImpl();
  }

  @Override
  public RecordV2Builder valueBuilder() {
    return new RecordV2BuilderImpl();
  }

  @Override
  public RecordV2DataType withSchema(Schema schema) {
    // Returns a new instance and leaves this one unchanged; the new validation replaces this
    // one's, so calling withSchema twice keeps only the last schema.
    return new RecordV2DataTypeImpl(v -> v.asValidatedModel(schema));
  }

}
