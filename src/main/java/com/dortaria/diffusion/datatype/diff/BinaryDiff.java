package com.dortaria.diffusion.datatype.diff;

/**
 * Calculates the differences between two byte ranges as an edit script.
 */
public interface BinaryDiff {

    /**
     * The result of a diff.
     */
    enum Result {
        /** Replacing the value is cheaper than the edits. */
        REPLACE,
        /** The values are equal. */
        NO_CHANGE,
        /** The edits have been passed to the script. */
        SUCCESS
    }

    /**
     * Receives the edits that turn the source into the target, in order.
     */
    interface EditScript {

        /**
         * @param start the start of the inserted bytes in the target
         * @param length the number of bytes
         * @return false to abandon the diff
         */
        boolean insert(int start, int length);

        /**
         * @param start the start of the matched bytes in the source
         * @param length the number of bytes
         * @return false to abandon the diff
         */
        boolean match(int start, int length);

        /**
         * Called after the last edit.
         *
         * @return false to abandon the diff
         */
        boolean close();
    }

    /**
     * @param source the source bytes
     * @param sourceOffset the start of the source
     * @param sourceLength the length of the source
     * @param target the target bytes
     * @param targetOffset the start of the target
     * @param targetLength the length of the target
     * @param script receives the edits
     * @return the result
     */
    Result diff(
        byte[] source,
        int sourceOffset,
        int sourceLength,
        byte[] target,
        int targetOffset,
        int targetLength,
        EditScript script);
}
