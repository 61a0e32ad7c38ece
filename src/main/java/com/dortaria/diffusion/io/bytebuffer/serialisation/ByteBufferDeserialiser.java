package com.dortaria.diffusion.io.bytebuffer.serialisation;

import java.nio.ByteBuffer;

/**
 * Reads a value from the head of a byte buffer.
 */
@FunctionalInterface
public interface ByteBufferDeserialiser {

    /**
     * Read a value.
     *
     * @param buffer the buffer, positioned at the start of the value
     * @return the value read, or one of the {@link DeserialisationResult} markers
     */
    Object read(ByteBuffer buffer);

    /**
     * The markers a deserialiser returns instead of a value.
     */
    enum DeserialisationResult {
        /** A value was read; the result is the value itself. */
        DESERIALISED,
        /** The bytes were consumed without producing a value. */
        DISCARDED,
        /** More bytes are needed. */
        INSUFFICIENT_DATA,
        /** The bytes are not of a form this deserialiser reads. */
        UNRECOGNISED;

        /**
         * Classify a result.
         *
         * @param result a result returned by {@link ByteBufferDeserialiser#read}
         * @return the marker, or {@link #DESERIALISED} for a value
         */
        public static DeserialisationResult decode(Object result) {
            return result instanceof DeserialisationResult ? (DeserialisationResult) result : DESERIALISED;
        }

        /**
         * @param result a result classified as {@link #DESERIALISED}
         * @return the value
         */
        public static Object deserialisedValue(Object result) {
            return result;
        }
    }
}
