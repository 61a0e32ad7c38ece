package com.dortaria.diffusion.datatype.recordv2.impl;

import com.dortaria.diffusion.datatype.internal.AbstractBytes;
import com.dortaria.diffusion.datatype.recordv2.RecordV2Delta;
import com.dortaria.diffusion.datatype.recordv2.schema.Schema;
import com.dortaria.diffusion.datatype.recordv2.schema.SchemaViolationException;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A delta of a {@link RecordV2}.
 */
@Immutable
public class RecordV2DeltaImpl extends AbstractBytes implements RecordV2Delta {

  /**
   * Common no change instance.
   */
  public static final RecordV2Delta NO_CHANGE = new RecordV2Delta() {

    // Reports no changes for any schema, without parsing any bytes.
    @Override
    public List<Change> changes(Schema schema) {
      return Collections.emptyList();
    }
  };

  /**
   * Create a {@link RecordV2Delta} represented by an array of bytes.
   *
   * @param bytes
   *          the array of bytes
   */
  RecordV2DeltaImpl(byte[] bytes) {
    this(bytes, 0, bytes.length);
  }

  /**
   * Create a {@link RecordV2Delta} represented by a section of an array of
   * bytes.
   *
   * @param bytes
   *          the array of bytes
   * @param offset
   *          offset of the delta in the array of bytes
   * @param length
   *          the maximum length of the delta
   */
  RecordV2DeltaImpl(byte[] bytes, int offset, int length) {
    // A delta read from bytes alone has no record-change information (null) and no field-change
    // information (empty map). Its changes list therefore holds only FIELD_CHANGED entries, never
    // additions or removals.
    this(bytes, offset, length, null, Collections.<Integer, Pair<Boolean, Integer>> emptyMap());
  }

  /**
   * Create a {@link RecordV2Delta} represented by a section of an array of
   * bytes.
   *
   * @param bytes
   *          the array of bytes
   * @param offset
   *          offset of the delta in the array of bytes
   * @param length
   *          the maximum length of the delta
   * @param theRecordChanges
   *          information about record changes
   * @param theFieldChanges
   *          information about field changes
   */
  RecordV2DeltaImpl(
      byte[] bytes,
      int offset,
      int length,
      Pair<Boolean, Integer> theRecordChanges,
      Map<Integer, Pair<Boolean, Integer>> theFieldChanges) {

    // The change information is stored as given, without a copy.
    super(bytes, offset, length);
    this.theRecordChanges = theRecordChanges;
    this.theFieldChanges = theFieldChanges;
  }

  private int processFixedFieldChanges(
      Schema.Record theRecord,
      int recordIndex,
      Schema.Field theField,
      int fieldIndex,
      List<String> recordData,
      List<Change> allChanges) {

    // Cache the delta size
    int size = recordData.size();

    // For fixed fields we just process as normal up to the min field
    for (int f = 0; f < theField.getMin(); ++f) {
      // Every occurrence of a fixed field must be present in the delta record; a short record
      // raises SchemaViolationException.
      if (fieldIndex >= size) {
        throw new SchemaViolationException(
          "Insufficient fields of type "
            + theField.getName()
            + " in delta for schema record "
            + theRecord.getName()
          );
      }
      // An empty field in the delta means unchanged. For example, record data ["", "x"] for a
      // field with minimum 2 gives one FIELD_CHANGED with field index 1.
      if (!"".equals(recordData.get(fieldIndex))) {
        allChanges.add(
          new ChangeImpl(
            Change.Type.FIELD_CHANGED,
            theRecord.getName(),
            recordIndex,
            theField.getName(),
            f
            )
          );
      }
      ++fieldIndex;
    }

    // Position just past this field's occurrences, where the next schema field starts.
    return fieldIndex;
  }

  private int processFixedRecordChanges(
      Schema.Record theRecord,
      int recordIndex,
      List<List<String>> allRecords,
      List<Change> allChanges) {

    // A fixed record type takes exactly getMin() consecutive delta records. changes has already
    // checked that this many remain, so get cannot run past the list.
    for (int r = 0; r < theRecord.getMin(); ++r) {
      processRecordChanges(
          recordIndex,
          theRecord,
          r,
          allRecords.get(recordIndex),
          allChanges
          );
      ++recordIndex;
    }
    return recordIndex;
  }

  private void processRecordChanges(
      int index,
      Schema.Record theRecord,
      int typeIndex,
      List<String> recordData,
      List<Change> allChanges) {

    // Position in the record's field list, carried from one schema field to the next in schema
    // order.
    int position = 0;

    for (final Schema.Field theField : theRecord.getFields()) {
      if (!theField.isVariable()) {
        position = processFixedFieldChanges(
          theRecord,
          typeIndex,
          theField,
          position,
          recordData,
          allChanges
          );
        continue;
      }

      position = processVariableFieldChanges(
        theRecord,
        typeIndex,
        index,
        theField,
        position,
        recordData,
        allChanges
        );
    }
  }

  private int processVariableFieldChanges(
      Schema.Record theRecord,
      int typeIndex,
      int recordIndex,
      Schema.Field theField,
      int fieldIndex,
      List<String> recordData,
      List<Change> allChanges) {

    // Cache the delta size
    int size = recordData.size();

    // At least the field's minimum count must remain from the current position.
    if (size < fieldIndex + theField.getMin()) {
      throw new SchemaViolationException(
        "Insufficient fields of type "
            + theField.getName()
            + " in delta for schema record "
            + theRecord.getName()
        );
    }
    // Process the fields
    int end = size;
    // Field-change information is keyed by the record's overall index in the delta, not by its
    // index within its type. Its second value is an absolute position in the record's field list,
    // where comparison stops.
    Pair<Boolean, Integer> fc = theFieldChanges.get(recordIndex);
    if (fc != null) {
      end = fc.getSecond();
    }

    // Position of this field's first occurrence in the record's field list.
    final int start = fieldIndex;
    // Occurrence number of this variable field, counted from 0.
    int f = 0;
    while (fieldIndex < end) {
      if (!"".equals(recordData.get(fieldIndex))) {
        allChanges.add(
          new ChangeImpl(
            Change.Type.FIELD_CHANGED,
            theRecord.getName(),
            typeIndex,
            theField.getName(),
            f
            )
          );
      }
      ++f;
      ++fieldIndex;
    }
    // One extra change summarises the fields added or removed, carrying the stored position, made
    // relative to this field's first occurrence, as its field index.
    if (fc != null) {
      allChanges.add(
        new ChangeImpl(
          fc.getFirst()
              ?
                  Change.Type.FIELDS_ADDED
                : Change.Type.FIELDS_REMOVED,
          theRecord.getName(),
          typeIndex,
          theField.getName(),
          fc.getSecond() - start
          )
        );

    }

    // The field consumes every remaining position up to the end, so it is expected to be the last
    // in the record.
    return fieldIndex;
  }

  private int processVariableRecordChanges(
      Schema.Record theRecord,
      int index,
      List<List<String>> allRecords,
      List<Change> allChanges) {

    int size = allRecords.size();
    final int start = index;

    // A maximum of -1 means unbounded
    if (theRecord.getMax() != -1
        && size > index + theRecord.getMax()
        ) {
      throw new SchemaViolationException(
        "Too many records of type " + theRecord.getName() + " in delta for schema");
    }

    // Compare existing records, up to the end given by any record additions
    int end = size;
    // Only additions shorten the comparison. For removals every remaining record is still
    // compared.
    if (theRecordChanges != null && theRecordChanges.getFirst()) {
      end = theRecordChanges.getSecond();
    }

    int r = 0;
    while (index < end) {
      processRecordChanges(
        index,
        theRecord,
        r,
        allRecords.get(index),
        allChanges
        );
      ++index;
      ++r;
    }

    // Finally - report any records added or removed
    if (theRecordChanges != null) {
      // The index is made relative to the first record of this type. For example, start 2 with a
      // stored value of 5 gives record index 3. The field name and index are placeholders that the
      // key leaves out for record changes.
      allChanges.add(
        new ChangeImpl(
          theRecordChanges.getFirst()
              ?
                  Change.Type.RECORDS_ADDED
                : Change.Type.RECORDS_REMOVED,
          theRecord.getName(),
          theRecordChanges.getSecond() - start,
          "",
          0
          )
        );
    }
    return index;
  }

  @Override
  public List<Change> changes(Schema theSchema) {
    final List<Change> allChanges = new ArrayList<>();
    final List<List<String>> allRecords =
        RecordV2Utils.parseRecords(bytes(), offset(), length());
    int index = 0;
    // Process each schema record in turn
    for (Schema.Record theRecord : theSchema.getRecords()) {
      // Checked before either branch, so at least the type's minimum number of records remain from
      // index.
      if (allRecords.size() < theRecord.getMin() + index) {
        throw new SchemaViolationException(
          "Insufficient records of type "
            + theRecord.getName()
            + " in delta for schema"
          );
      }
      if (!theRecord.isVariable()) {
        index = processFixedRecordChanges(
          theRecord,
          index,
          allRecords,
          allChanges
          );
        continue;
      }
      // Variable records may also have been added or removed
      index = processVariableRecordChanges(
        theRecord,
        index,
        allRecords,
        allChanges
        );
    }
    return allChanges;
  }

  @Override
  public String toString() {
    return RecordV2Utils.bytesToString(bytes(), offset(), length());
  }

  /**
   * {@link Change} implementation.
   */
  @Immutable
  private static final class ChangeImpl implements Change {

    private final Type theType;
    private final String theRecordName;
    private final int theRecordIndex;
    private final String theFieldName;
    private final int theFieldIndex;
    private final String theKey;


    /**
     * Equality uses only the type and the key. The key encodes the record and field names and
     * indexes, and hashCode uses the same two values.
     */
    @Override
    public boolean equals(final Object obj) {
      if (this == obj) {
        return true;
      } else if (obj == null) {
        return false;
      } else if (getClass() != obj.getClass()) {
        return false;
      }
      final ChangeImpl other = (ChangeImpl) obj;
      return theType == other.theType
          && theKey.equals(other.theKey);
    }

    @Override
    public int fieldIndex() {
      return theFieldIndex;
    }

    @Override
    public String fieldName() {
      return theFieldName;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + theType.hashCode();
      result = prime * result + theKey.hashCode();
      return result;
    }

    @Override
    public String key() {
      return theKey;
    }

    @Override
    public int recordIndex() {
      return theRecordIndex;
    }

    @Override
    public String recordName() {
      return theRecordName;
    }

    @Override
    public String toString() {
      return theType + " " + theKey;
    }

    @Override
    public Type type() {
      return theType;
    }

    private ChangeImpl(
        Type theType,
        String theRecordName,
        int theRecordIndex,
        String theFieldName,
        int theFieldIndex) {

      this.theType = theType;
      this.theRecordName = theRecordName;
      this.theRecordIndex = theRecordIndex;
      this.theFieldName = theFieldName;
      this.theFieldIndex = theFieldIndex;

      // Key form is name(index).field(index), for example "rec(1).fld(2)". For RECORDS_ADDED and
      // RECORDS_REMOVED it is only "rec(3)".
      final StringBuilder buf = new StringBuilder();
      buf.append(theRecordName);
      buf.append('(');
      buf.append(theRecordIndex);
      buf.append(')');
      if (theType != Type.RECORDS_REMOVED && theType != Type.RECORDS_ADDED) {
        buf.append('.');
        buf.append(theFieldName);
        buf.append('(');
        buf.append(theFieldIndex);
        buf.append(')');
      }
      theKey = buf.toString();
    }
  }

  /**
   * Record and field change information, used by the changes method.
   */
  private final Pair<Boolean, Integer> theRecordChanges;
  private final Map<Integer, Pair<Boolean, Integer>> theFieldChanges;
}
