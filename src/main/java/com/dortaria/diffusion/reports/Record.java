package com.dortaria.diffusion.reports;

/**
 * A record of a report, with one value for each field.
 *
 * @param <F> the fields
 */
public interface Record<F extends Enum<F>> {

    /**
     * Set a field.
     *
     * @param field the field
     * @param value the value
     */
    void set(F field, String value);

    /**
     * Set a field.
     *
     * @param field the field
     * @param value the value
     */
    void set(F field, long value);

    /**
     * Set a field.
     *
     * @param field the field
     * @param value the value
     */
    void set(F field, boolean value);

    /**
     * Set a field.
     *
     * @param field the field
     * @param value the value, written as its string form
     */
    void set(F field, Object value);
}
