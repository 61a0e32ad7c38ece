package com.dortaria.diffusion.datatype;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DataType encapsulates the serialization and deserialization logic for a
 * given type of data, along with validation and delta calculation if by-value
 * updates are required.
 *
 * @param <V> The type of value managed by this DataType.
 */
public interface DataType<V> {

    /**
     * @return the name of this {@code DataType}.
     */
    String getTypeName();

    /**
     * Read a value from a {@link Bytes} object.
     * @param bytes The bytes from which to read the value.
     * @return An instance of the type associated with this {@code DataType}.
     */
    V readValue(Bytes bytes);

    /**
     * Serialize a value to a {@link Bytes} object.
     * @param value The value to serialize.
     * @return The serialized value.
     */
    Bytes toBytes(V value);

    /**
     * Read a value from an array of bytes.
     * @param bytes The bytes from which to read the value.
     * @return An instance of the type associated with this {@code DataType}.
     */
    V readValue(byte[] bytes);

    /**
     * Read a value from a slice of a byte array.
     * @param bytes The bytes from which to read the value.
     * @param offset The byte offset within the array
     * @param length The number of bytes to read.
     * @return An instance of the type associated with this {@code DataType}.
     */
    V readValue(byte[] bytes, int offset, int length);

    /**
     * Writes a value to an {@link OutputStream}.
     * @param value The value to write.
     * @param output The stream to write.
     */
    void writeValue(V value, OutputStream output) throws IOException;

    /**
     * Validates an instance of this data type's value class.
     * @param value The value to be validated.
     */
    void validate(V value);

    /**
     * @param valueClass The Java class to check.
     * @return {@code true} if the Java class can be read by this data type.
     */
    <T> boolean canReadAs(Class<T> valueClass);

    /**
     * Provides an instance of the class for the given type, if it is supported.
     * @param valueClass The type to be read
     * @param bytes The bytes to read.
     * @return A value of the requested type.
     */
    <T> T readAs(Class<T> valueClass, Bytes bytes);

    /**
     * Provides an instance of the class for the given type, if it is supported.
     * @param valueClass The type to be read
     * @param bytes The bytes to read.
     * @return A value of the requested type.
     */
    <T> T readAs(Class<T> valueClass, byte[] bytes);

    /**
     * Provides an instance of the class for the given type, if it is supported.
     * @param valueClass The type to be read
     * @param bytes The bytes to read.
     * @param offset The byte offset within the array
     * @param length The number of bytes to read.
     * @return A value of the requested type.
     */
    <T> T readAs(Class<T> valueClass, byte[] bytes, int offset, int length);

    /**
     * @return The {@link DeltaType} implementation for the supplied delta
     * class.
     * @param deltaClass The delta class for which a {@link DeltaType} is
     * required.
     */
    <D> DeltaType<V, D> deltaType(Class<D> deltaClass);

    /**
     * @return The {@link DeltaType} implementation for the supplied delta
     * type.
     * @param deltaType The delta type for which a {@link DeltaType} is required.
     */
    DeltaType<V, ?> deltaType(String deltaType);

    /**
     * @return the {@link DeltaType} for {@code BinaryDelta}s
     * @see com.dortaria.diffusion.datatype.DataType#deltaType(String)
     */
    DeltaType<V, BinaryDelta> binaryDeltaType();
}
