package com.dortaria.diffusion.reports;

import java.util.Arrays;

import java8.util.Objects;

import net.jcip.annotations.NotThreadSafe;

/**
 * A record from a report.
 *
 * @param <F> the fields
 */
@NotThreadSafe
public final class RecordReport<F extends Enum<F>> implements Record<F> {

    /**
     * Starts at -1 because the constructor's nextRecord writes the header row and raises the count
     * to 0. Only data rows are counted.
     */
    private int recordCount = -1;

    private final ReportWriter report;

    private final String[] data;

    /**
     * Constructor.
     *
     * @param enumClass the enum class for the report
     * @param report the report
     */
    public RecordReport(Class<F> enumClass, ReportWriter report) {
        this.report = report;

        F[] values = enumClass.getEnumConstants();
        // One slot per enum constant, indexed by ordinal.
        data = new String[values.length];

        // The first row holds the field names, written as a header.
        for (F value : values) {
            set(value, value.name());
        }

        // After this call the count is 0 and every field is null until set. Fields left unset are
        // written as null.
        nextRecord();
    }

    /**
     * @return the number of records in the report
     */
    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Prepares the report for a new record.
     */
    public void nextRecord() {
        // Write the last record.
        report.writeRecord(data);

        // Reset this record.
        Arrays.fill(data, null);

        // One more record.
        recordCount++;
    }

    @Override
    public void set(F field, String value) {
        // Setting the same field again overwrites the earlier value.
        data[field.ordinal()] = value;
    }

    @Override
    public void set(F field, long value) {
        set(field, Long.toString(value));
    }

    @Override
    public void set(F field, boolean value) {
        set(field, Boolean.toString(value));
    }

    @Override
    public void set(F field, Object value) {
        set(field, Objects.toString(value));
    }
}
