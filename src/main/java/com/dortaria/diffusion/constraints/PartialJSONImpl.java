/*
 * Builds an immutable set of JSON pointer conditions: some pointers have required values held as
 * encoded bytes, and others are listed as having none. The with and without methods copy both
 * collections, update the copies and return a new instance, so a pointer passed to either ends up
 * in only one of the two. Equality and hashing use only the two collections. The DataTypes
 * registry is carried along solely to encode values.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.internal.AbstractDataType;
import com.dortaria.diffusion.datatype.json.impl.JSONPointer;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Constrains parts of a JSON value: pointers that must have given values and pointers that must have none.
 *
 */
@Immutable
public final class PartialJSONImpl implements UpdateConstraint.PartialJSON {

    private final DataTypes dataTypes;
    /**
     * Maps each pointer to the encoded form of its required value; the latest with call for a
     * pointer wins.
     */
    private final Map<JSONPointer, ArrayIBytes> withValues;
    /**
     * Pointers that the constraint lists as having no value.
     */
    private final Set<JSONPointer> withoutValues;

    public PartialJSONImpl(DataTypes dataTypes) {
        // Starts empty, so it has no pointers until with or without is called.
        this(dataTypes, new HashMap<>(), new HashSet<>());
    }

    /**
     * Stores the collections as given, without copying, so callers such as the serialiser must
     * hand over collections that nothing else will modify.
     */
    public PartialJSONImpl(
            DataTypes dataTypes, Map<JSONPointer, ArrayIBytes> withValues, Set<JSONPointer> withoutValues) {

        this.dataTypes = dataTypes;
        this.withValues = withValues;
        this.withoutValues = withoutValues;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint constraint) {
        return new Conjunction(this, constraint);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PartialJSONImpl that = (PartialJSONImpl)object;
        // dataTypes is left out, so two constraints with the same pointers and bytes are equal
        // whichever registry built them.
        return withValues.equals(that.withValues)
                && withoutValues.equals(that.withoutValues);
    }

    public Map<JSONPointer, ArrayIBytes> getWithValues() {
        // Read-only views of the live collections, not copies.
        return Collections.unmodifiableMap(withValues);
    }

    public Set<JSONPointer> getWithoutValues() {
        return Collections.unmodifiableSet(withoutValues);
    }

    @Override
    public int hashCode() {
        return withValues.hashCode() * 31 + withoutValues.hashCode();
    }

    @Override
    public String toString() {
        return "PartialJSON[with=" + withValues + ", without=" + withoutValues + "]";
    }

    @Override
    public <V> PartialJSONImpl with(String pointerText, Class<V> valueClass, V value) {
        // A null pointer fails fast here, and the text is parsed before the value class is
        // checked.
        JSONPointer pointer = JSONPointer.parse(Objects.requireNonNull(pointerText, "the pointer can't be null"));

        // Only these three classes are accepted. For example, Integer.class is rejected, so a
        // whole number must be passed as a Long.
        if (valueClass != String.class
                && valueClass != Long.class
                && valueClass != Double.class) {
            throw new IllegalArgumentException("the value class must be one of String, Long, or Double but was "
                    + valueClass.getSimpleName());
        }

        // Copy-on-write means this instance's collections are never changed, which keeps it
        // immutable and leaves earlier results of with and without valid.
        Map<JSONPointer, ArrayIBytes> newWithValues = new HashMap<>(withValues);
        // Use the class to select a type, then erase the value into an ArrayIBytes.
        newWithValues.put(pointer, ((AbstractDataType<V, ?>)dataTypes.getByClass(valueClass)).toBytes(value));
        Set<JSONPointer> newWithoutValues = new HashSet<>(withoutValues);
        // Stops a pointer from being both valued and valueless; for example, without("/a") then
        // with("/a", Long.class, 1L) leaves /a only in the value map.
        newWithoutValues.remove(pointer);
        return new PartialJSONImpl(dataTypes, newWithValues, newWithoutValues);
    }

    @Override
    public PartialJSONImpl without(String pointerText) {
        // Mirrors with: the pointer leaves the value map and joins the without set, and calling it
        // twice for one pointer changes nothing further.
        JSONPointer pointer = JSONPointer.parse(Objects.requireNonNull(pointerText, "the pointer can't be null"));
        Map<JSONPointer, ArrayIBytes> newWithValues = new HashMap<>(withValues);
        newWithValues.remove(pointer);
        Set<JSONPointer> newWithoutValues = new HashSet<>(withoutValues);
        newWithoutValues.add(pointer);
        return new PartialJSONImpl(dataTypes, newWithValues, newWithoutValues);
    }
}
