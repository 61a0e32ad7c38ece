/*
 * Creates each kind of update constraint for callers. The field-free kinds come from shared
 * singletons, and the value-based kinds use the DataTypes registry to turn values into bytes.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.datatype.DataTypes;

import java8.util.Objects;

/**
 * {@link UpdateConstraint.Factory}-s constraints.
 *
 */
public final class ConstraintFactory implements UpdateConstraint.Factory {

    private final DataTypes dataTypes;

    /**
     * Constructor.
     */
    public ConstraintFactory(DataTypes dataTypes) {
        this.dataTypes = dataTypes;
    }

    @Override
    public UpdateConstraint.PartialJSON jsonValue() {
        return new PartialJSONImpl(dataTypes);
    }

    @Override
    public UpdateConstraint locked(Session.SessionLock lock) {
        return new Locked(lock);
    }

    @Override
    public UpdateConstraint noTopic() {
        return NoTopic.get();
    }

    @Override
    public UpdateConstraint noValue() {
        return NoValue.get();
    }

    @Override
    public <V> UpdateConstraint value(V value) {
        // The value's runtime class selects the data type that serialises it, so null is rejected
        // with a NullPointerException before the lookup.
        @SuppressWarnings("unchecked")
        Class<V> valueClass = (Class<V>)Objects.requireNonNull(value, "value is null").getClass();
        return new BinaryValue(dataTypes.getByClass(valueClass).toBytes(value));
    }
}
