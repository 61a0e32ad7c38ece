package com.dortaria.diffusion.io.serialisation.impl;

import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.ReadSerialiser;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.WriteSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Captures the most common forms.
 *
 */
public abstract class AbstractSerialiser<T> implements Serialiser<T> {
  /**
   * Logger instance.
   */
  private static final Logger LOG =
      LoggerFactory.getLogger(AbstractSerialiser.class);

  /**
   * Runtime exceptions from subclass decoding become IOException with the original as cause, so
   * callers handle malformed input as one failure type; the cause is logged only at trace level.
   */
  @Override
  public final T read(InputStream ins)
    throws IOException {
    try {
      return readUnchecked(ins);
    } catch (RuntimeException e) {
      LOG.trace("deserialisation error", e);
      throw new IOException(e);
    }
  }

  /**
   * Reads the data; runtime exceptions are wrapped by {@link #read}.
   *
   * @param ins the input
   * @return the value
   * @throws IOException on IO error
   * @throws RuntimeException on other error
   */
  protected abstract T readUnchecked(InputStream ins)
    throws IOException;

  /**
   * Read a nullable element of the stream.  The serialisation can either
   * be null or non-null:
   * <pre>
   * (null-indicator element)
   * </pre>
   *
   * @param <T> the output type
   * @param ins the source of data
   * @param serialiser the serialiser to read and write
   * @return the value, which may be null
   * @throws IOException on IO exception
   */
  protected static final <T> T readNullable(InputStream ins, ReadSerialiser<? extends T> serialiser)
      throws IOException {
    final byte nullIndicator = EncodedDataCodec.readByte(ins);
    // Only zero means null; any non-zero indicator is treated as present, although writeNullable
    // always writes 1.
    if (nullIndicator == 0) {
      return null;
    }

    return serialiser.read(ins);
  }

  /**
   * Produce a parametric collection by reading into it.  The input stream is
   * expected to have the form:
   * <pre>
   * (int)(head-size)(head-entries[])...
   * </pre>
   *
   * @param <T> the entry type
   * @param <C> the collection type
   * @param ins the source of data
   * @param creator creates an instance of the collection
   * @param serialiser the entry serialiser
   * @return the new collection
   * @throws IOException on IO exception
   */
  protected static final <T, C extends Collection<? super T>>
      C readCollection(InputStream ins, Function<Integer,C> creator,
                       ReadSerialiser<? extends T> serialiser)
      throws IOException {
    final int headSize = readCount(ins);
    // The capacity is capped by the bytes currently available, so a corrupt large count cannot
    // force a huge allocation up front; for example, count 1,000,000 with 40 bytes available gives
    // capacity 40.
    final C result = creator.apply(initialCapacity(ins, headSize));
    for (int i = 0; i < headSize; ++i) {
      result.add(serialiser.read(ins));
    }
    return result;
  }

  /**
   * Produce an enum set by reading into it.  The input stream is expected to
   * have the form:
   * <pre>
   * (int)(count)(byte[])...
   * </pre>
   *
   * @param <T> the enum type
   * @param enumClass the enum class
   * @param ins the source of data
   * @param converter converts bytes to enum values
   * @return the new set
   * @throws IOException on IO exception
   */
  protected static final <T extends Enum<T>>
      EnumSet<T> readEnumSet(Class<T> enumClass, InputStream ins,
                             EnumConverter<T> converter)
      throws IOException {
    // EnumSet ignores the capacity hint. Each entry is one byte read from ins, which is the same
    // stream the lambda is passed; repeated bytes collapse into one set member.
    return readCollection(ins, size -> EnumSet.noneOf(enumClass),
                          in -> converter.fromByte(EncodedDataCodec.readByte(ins)));
  }

  /**
   * Produce a list by reading into it.  The input stream is expected to have
   * the form:
   * <pre>
   * (int)(head-size)(head-entries[])...
   * </pre>
   *
   * @param <T> the entry type
   * @param ins the source of data
   * @param serialiser the entry serialiser
   * @return the new list
   * @throws IOException on IO exception
   */
  protected static final <T>
      List<T> readList(InputStream ins, ReadSerialiser<? extends T> serialiser)
      throws IOException {
    return readCollection(ins, ArrayList<T>::new, serialiser);
  }

  /**
   * Produce a map by reading into it.  The input stream is expected to have
   * the form:
   * <pre>
   * (int)(entry-count)(key)(value)...
   * </pre>
   *
   * @param <K> the key type
   * @param <V> the value type
   * @param ins the source of data
   * @param keySerialiser reads keys
   * @param valueSerialiser reads values
   * @return the new map
   * @throws IOException on IO exception
   */
  protected static final <K, V>
      Map<K, V> readMap(InputStream ins,
                        ReadSerialiser<K> keySerialiser,
                        ReadSerialiser<V> valueSerialiser)
      throws IOException {
    final int entryCount = readCount(ins);
    // A zero count yields the shared immutable empty map, while any other count yields a mutable
    // HashMap; callers must not rely on modifying the result.
    if (entryCount == 0) {
      return Collections.emptyMap();
    }

    final Map<K,V> result = new HashMap<>(initialCapacity(ins, entryCount));
    for (int i = 0; i < entryCount; ++i) {
      // Duplicate keys are not rejected: the later value wins, so the map can hold fewer entries
      // than the count.
      result.put(keySerialiser.read(ins),
                 valueSerialiser.read(ins));
    }
    return result;
  }

  /**
   * Produce a map by reading into it.  The input stream is expected to have
   * the form:
   * <pre>
   * (int)(entry-count)(key)(value)...
   * </pre>
   *
   * @param <K> the key type
   * @param <V> the value type
   * @param ins the source of data
   * @param keySerialiser reads keys
   * @param valueSerialiser reads values
   * @param creator method reference to the map constructor
   * @return the new map
   * @throws IOException on IO exception
   */
  protected static final <K, V, M extends Map<K, V>>
      M readMap(InputStream ins,
                ReadSerialiser<K> keySerialiser,
                ReadSerialiser<V> valueSerialiser,
                Supplier<M> creator)
      throws IOException {
    // Unlike the other readMap there is no empty shortcut: the result is always the creator's map,
    // even for zero entries.
    final int entryCount = readCount(ins);

    final M result = creator.get();
    for (int i = 0; i < entryCount; ++i) {
      result.put(keySerialiser.read(ins),
                 valueSerialiser.read(ins));
    }
    return result;
  }

  private static int readCount(InputStream ins) throws IOException {
    final int count = EncodedDataCodec.readInt32(ins);
    // A negative count is rejected as malformed input instead of being treated as empty.
    if (count < 0) {
      throw new IOException("Invalid entry count " + count);
    }
    return count;
  }

  private static int initialCapacity(InputStream ins, int count)
      throws IOException {
    // The result never exceeds count, and the max keeps a negative available() from producing a
    // negative capacity. A stream reporting 0 gives capacity 0, and the collection grows on
    // demand.
    return Math.min(count, Math.max(ins.available(), 0));
  }

  /**
   * Write the collection to the stream.  The output has the form:
   * <pre>
   * (int)(head-size)(head-entries[])...
   * </pre>
   *
   * @param <T> the entry type
   * @param outs the output stream to write to
   * @param serialiser the entry serialiser
   * @param collection the collection
   */
  protected static final <T>
      void writeCollection(OutputStream outs,
                           WriteSerialiser<T> serialiser,
                           Collection<? extends T> collection) {
    // The size is written first and readers loop exactly that many times, so the collection must
    // not change while it is written.
    EncodedDataCodec.writeInt32(outs, collection.size());
    for (final T item : collection) {
      serialiser.write(outs, item);
    }
  }

  /**
   * Write the enums to the stream.  The output has the form:
   * <pre>
   * (int)(count)(byte[])...
   * </pre>
   *
   * @param <T> the entry type
   * @param outs the output stream to write to
   * @param serialiser the entry serialiser
   * @param collection the collection
   */
  protected static final <T extends Enum<T>>
      void writeEnums(OutputStream outs,
                      EnumConverter<T> serialiser,
                      Collection<T> collection) {
    // Each enum is written as the single byte from the converter, matching what readEnumSet reads
    // back.
    writeCollection(outs, (o, val) -> EncodedDataCodec.writeByte(o, serialiser.toByte(val)), collection);
  }

  /**
   * Write the map to the stream.  The output has the form:
   * <pre>
   * (int)(entry-count)(key)(value)...
   * </pre>
   *
   * @param <K> the key type
   * @param <V> the value type
   * @param outs the output stream to write to
   * @param keySerialiser the serialiser for keys
   * @param valueSerialiser the serialiser for values
   * @param map the map
   */
  protected static final <K, V>
      void writeMap(OutputStream outs,
                    WriteSerialiser<K> keySerialiser, WriteSerialiser<V> valueSerialiser,
                    Map<K, V> map) {
    // The count comes first, then keys and values alternate in entry order, as readMap expects.
    EncodedDataCodec.writeInt32(outs, map.size());
    for (Map.Entry<K, V> entry : map.entrySet()) {
      keySerialiser.write(outs, entry.getKey());
      valueSerialiser.write(outs, entry.getValue());
    }
  }

  /**
   * Write a nullable element to the stream.  The serialised form can either
   * be null or non-null:
   * <pre>
   * (null-indicator)
   * </pre>
   *
   * @param <T> the output type
   * @param outs the output stream to write to
   * @param serialiser the serialiser to read and write
   * @param obj the object to write
   */
  protected static final <T>
      void writeNullable(OutputStream outs,
                         WriteSerialiser<T> serialiser,
                         T obj) {

    if (obj == null) {
      // Indicator 0 marks null and nothing follows it; indicator 1 is followed by the value's own
      // serialisation.
      EncodedDataCodec.writeByte(outs, (byte) 0);
    } else {
      EncodedDataCodec.writeByte(outs, (byte) 1);
      serialiser.write(outs, obj);
    }
  }

  /**
   * Read a map of strings from the input.  The serialised form is expected
   * to be:
   * <pre>
   * (int)(entry-count)(key)(value) ...
   * </pre>
   *
   * @param ins the input
   * @return the new map
   * @throws IOException on IO exception
   */
  public static final Map<String,String> readStringMap(InputStream ins)
      throws IOException {
    // This goes through the readMap with the empty shortcut, so empty input returns an immutable
    // map.
    return readMap(ins, EncodedDataCodec::readString, EncodedDataCodec::readString);
  }

  /**
   * Write a map of strings to the output.
   *
   * @param outs the output
   * @param props the properties to be written
   */
  public static final void writeStringMap(OutputStream outs, Map<String,String> props) {
    writeMap(outs, EncodedDataCodec::writeString, EncodedDataCodec::writeString, props);
  }

  /**
   * Read a list of strings from the input.  The serialised form is expected
   * to be:
   * <pre>
   * (int)(entry-count)(value) ...
   * </pre>
   *
   * @param ins the input
   * @return the new list
   * @throws IOException on IO exception
   */
  protected static final List<String> readStrings(InputStream ins)
    throws IOException {
    return readList(ins, EncodedDataCodec::readString);
  }

  /**
   * Write a collection of strings to the stream.
   *
   * @param outs the output
   * @param strings the strings to be written
   */
  protected static final void writeStrings(OutputStream outs, Collection<String> strings) {
    writeCollection(outs, EncodedDataCodec::writeString, strings);
  }

  /**
   * Describe the serialiser by its class name and, if annotated, its value
   * type and spec.
   *
   * @return the description
   */
  @Override
  public String toString() {
    final Class<? extends AbstractSerialiser> clazz =
        getClass();
    final CommandSerialiser spec =
        clazz.getAnnotation(CommandSerialiser.class);
    final String simpleName = clazz.getSimpleName();
    // For example, BooleanSerialiser gives "BooleanSerialiser[Boolean, boolean]"; a class without
    // the annotation gives just its simple name.
    return
        spec == null
            ? simpleName
            : simpleName + "["  +
              spec.valueType().getSimpleName() +
              ", " + spec.spec() + "]";
  }
}
