package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DeltaType;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesOutputStreamImpl;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import java8.util.function.Function;
import java8.util.function.Supplier;

/**
 * Support for implementing {@link DataType}. Converters to and from other value instances are required as arguments to
 * the constructor. Stock converters are provided for {@link Bytes} and {@link IBytes}.
 *
 * @param <V> the type of value instances.
 * @param <C> the immutable {@link ArrayIBytes implementation} class.
 */
public abstract class AbstractDataType<V, C extends ArrayIBytes> implements DataType<V> {

    /**
     * Each thread has one stream that is reused. Its contents are valid only until the next
     * threadLocalIBytesOutputStream call on the same thread.
     */
    private static final FastThreadLocal<IBytesOutputStreamImpl> THREAD_LOCAL_OUTPUT_STREAM =
        FastThreadLocal.withInitial((Supplier<IBytesOutputStreamImpl>) IBytesOutputStreamImpl::new);

    /**
     * Compute the number of bytes required, using CBOR, to store an integer within given limit.
     *
     * @param n the integer.
     * @return the (maximum) number of bytes required.
     */
    protected static final int cborIntegerCost(long n) {
        // Special case, because Math.abs(Long.MIN_VALUE) stays negative and would otherwise fall
        // into the 1-byte branch.
        if (n == Long.MIN_VALUE)
            return 9;
        final long a = Math.abs(n);
        // Thresholds follow the CBOR header sizes: 23 costs 1, 24 and 255 cost 2, 256 costs 3, and
        // 65536 costs 5. Negative values are costed by magnitude, which gives an upper bound.
        if (a < 24L)
            return 1;
        else if (a <= 0xFFL)
            return 2;
        else if (a <= 0xFFFFL)
            return 3;
        else if (a <= 0xFFFFFFFFL)
            return 5;
        else
            return 9;
    }

    /**
     * Despite its name, this always puts the value and then throws if the key was already present.
     * Any converter supplied for Bytes or IBytes therefore makes construction fail.
     */
    private static <K, V2> void putIfAbsent(Map<K, V2> map, K key, V2 value) {
        if (map.put(key, value) != null)
            throw new IllegalArgumentException("Invalid extra value converter: " + key);
    }

    /**
     * Obtain an output stream. Just an optimisation.
     *
     * @return an output stream.
     */
    protected static final IBytesOutputStreamImpl threadLocalIBytesOutputStream() {
        final IBytesOutputStreamImpl iBytesOutputStream = THREAD_LOCAL_OUTPUT_STREAM.get();
        // The stream is shared per thread, so it is cleared on every fetch. Callers must be
        // finished with the previous contents first.
        iBytesOutputStream.reset();
        return iBytesOutputStream;
    }

    /*
     * @see com.dortaria.diffusion.datatype.DataType#canReadAs(Class)
     */
    @Override
    public final <T> boolean canReadAs(Class<T> valueClass) {
        // Bytes and IBytes are always registered, so this is always true for those classes.
        // Converter lookup uses the exact class key.
        return valueClass.isAssignableFrom(this.valueClass) || valueConverters.containsKey(valueClass);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.dortaria.diffusion.datatype.DataType#deltaType(java.lang.String)
     */
    @Override
    public final DeltaType<V, ?> deltaType(String name) {
        BinaryDeltaType<V, ?> deltaType = binaryDeltaType();
        // The binary delta type is the only one, and it is null when the type was built without
        // delta support.
        if (deltaType == null || !name.equals(deltaType.getName()))
            throw new IllegalArgumentException(this + " has no '" + name + "' delta type");
        return deltaType;
    }

    @Override
    public final String getTypeName() {
        return typeName;
    }

    /**
     * Tests whether the object is the implementation type (or a derived type).
     * <p>
     * This method may be overridden if the implementation type incorporates optional or hidden elements that determine
     * compatibility.
     * <p>
     * Note that this test is <i>necessary but not sufficient</i>. If an object implements both the implementation class
     * and the value class, but the value class is <i>more specific</i>, the object must be of the same class to be
     * considered compatible. Otherwise, a data type for values of type {@code V1} would be compatible when superclass
     * of {@code V1}, {@code V0}, was expected.
     *
     * @param other the object to be tested.
     * @return true if the proposed object is compatible.
     */
    protected boolean isCompatible(Bytes other) {
        return implementationClass.isInstance(other);
    }

    @Override
    public final <T> T readAs(Class<T> valueClass, byte[] buf, int offset, int length) {
        // The direct read is preferred whenever the requested class is a supertype of the value
        // class. Converters are consulted only otherwise.
        if (valueClass.isAssignableFrom(this.valueClass))
            return valueClass.cast(readValue(buf, offset, length));
        else {
            SupplierFromBytes<?> supplier = valueConverters.get(valueClass);
            if (supplier == null)
                throw new IllegalArgumentException(this + " is incompatible with values of " + valueClass);
            else
                return valueClass.cast(supplier.get(buf, offset, length));
        }
    }

    @Override
    public V readValue(byte[] buf, int offset, int length) {
        return cToV.apply(implementationFactory.get(buf, offset, length));
    }

    @Override
    public final String toString() {
        return getTypeName() + " data type";
    }

    @Override
    public void writeValue(V value, OutputStream stream) throws IOException {
        toBytes(value).copyTo(stream);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.dortaria.diffusion.datatype.DataType#binaryDeltaType()
     */
    @Override
    public final BinaryDeltaType<V, C> binaryDeltaType() {
        return binaryDeltaType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V readValue(Bytes value) {
        // An exact implementation-class match is converted without copying. Any other Bytes,
        // including subclasses, is copied to an array and parsed again.
        if (value.getClass().equals(implementationClass)) {
            return cToV.apply(implementationClass.cast(value));
        }
        return readValue(IBytesUtils.toByteArray(value));
    }

    /*
     * (non-Javadoc)
     * @see com.dortaria.diffusion.datatype.DataType#toBytes(java.lang.Object)
     */
    @Override
    public final ArrayIBytes toBytes(V value) {
        final ArrayIBytes immutableV = vToC.apply(value);
        // vToC must not return null; a null result is reported as IllegalArgumentException.
        if (immutableV == null)
            throw new IllegalArgumentException(this + " cannot convert value to Bytes: " + value);
        return immutableV;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <D> DeltaType<V, D> deltaType(Class<D> deltaClass) {
        BinaryDeltaType<V, C> deltaType = null;
        // Any BinaryDelta subtype maps to the binary delta type. Other classes, or a type without
        // deltas, throw.
        if (BinaryDelta.class.isAssignableFrom(deltaClass))
            deltaType = binaryDeltaType();
        if (deltaType == null)
            throw new IllegalArgumentException(this + " has no delta type for " + deltaClass);
        else
            return (DeltaType<V, D>) deltaType;
    }

    @Override
    public V readValue(byte[] buf) {
        return readValue(buf, 0, buf.length);
    }

    @Override
    public final <T> T readAs(Class<T> valueClass, byte[] buf) {
        return readAs(valueClass, buf, 0, buf.length);
    }

    @Override
    public final <T> T readAs(Class<T> valueClass, Bytes bytes) {
        // The argument is returned as-is only when it is of the implementation type and an
        // instance of the requested class. For Object requests, the value class must also cover
        // the implementation class. Otherwise it is copied and read from the array.
        if (!isCompatible(bytes) ||
            (valueClass == Object.class && !this.valueClass.isAssignableFrom(implementationClass)) ||
            !valueClass.isInstance(bytes)) {
            return readAs(valueClass, IBytesUtils.toByteArray(bytes));
        }
        else
            return valueClass.cast(bytes);
    }

    private final String typeName;
    private final Class<?> valueClass;
    private final Class<C> implementationClass;
    private final SupplierFromBytes<C> implementationFactory;
    private final Function<V, C> vToC;
    private final Function<C, V> cToV;
    private final BinaryDeltaType<V, C> binaryDeltaType;

    private final Map<Class<?>, SupplierFromBytes<?>> valueConverters = new HashMap<>();

    /**
     * Constructor.
     *
     * @param typeName The name of the type.
     * @param valueClass The actual value class.
     * @param implementationClass The implementation class.
     * @param implementationFactory a factory for objects of the implementation type.
     * @param vToC a converter from the value object to the implementation object. In the case that the value object
     * is the same type as the implementation object, this can be an identity function. This should never return null.
     * @param cToV a converter from the implementation object to the value object.
     * @param converters extra converters, if required.
     * @param withBinaryDelta true if delta functionality should be supported.
     */
    protected AbstractDataType(String typeName, Class<?> valueClass, Class<C> implementationClass,
        SupplierFromBytes<C> implementationFactory, Function<V, C> vToC, Function<C, V> cToV,
        Map<Class<?>, SupplierFromBytes<?>> converters, boolean withBinaryDelta) {
        this.typeName = typeName;
        this.valueClass = valueClass;
        this.implementationClass = implementationClass;
        this.implementationFactory = implementationFactory;
        this.vToC = vToC;
        this.cToV = cToV;
        // The delta type shares the same factory and converters, so deltas produce values of the
        // same implementation class.
        this.binaryDeltaType = withBinaryDelta ? new BinaryDeltaType<>(implementationFactory, vToC, cToV) : null;
        // Extra converters go in first, so the two putIfAbsent calls below detect a clash with
        // them.
        this.valueConverters.putAll(converters);

        // Always ensure that Bytes can always be supplied
        putIfAbsent(valueConverters, Bytes.class, implementationFactory);
        // Both keys use the implementation factory, so reading as Bytes or IBytes yields an
        // instance of C.
        putIfAbsent(valueConverters, IBytes.class, implementationFactory);
    }
}
