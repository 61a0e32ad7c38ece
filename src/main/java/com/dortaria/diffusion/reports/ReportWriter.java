package com.dortaria.diffusion.reports;

/**
 * The destination of a report's records.
 */
public interface ReportWriter {

    /**
     * Write a record.
     *
     * @param values the values of the record, one for each field; unset fields are null
     */
    void writeRecord(String[] values);
}
