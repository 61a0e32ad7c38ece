package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.Session;

/**
 * A condition the server checks before it applies a topic update. Created with
 * {@code Diffusion.updateConstraints()}.
 */
public interface UpdateConstraint {

    /**
     * @param constraint another constraint
     * @return a constraint satisfied when both are
     */
    UpdateConstraint and(UpdateConstraint constraint);

    /**
     * A constraint on the parts of a JSON topic's value.
     */
    interface PartialJSON extends UpdateConstraint {

        /**
         * @param pointer a JSON pointer
         * @param valueClass the class of the value
         * @param value the value the pointer must refer to
         * @param <V> the value type
         * @return the constraint with the condition added
         */
        <V> PartialJSON with(String pointer, Class<V> valueClass, V value);

        /**
         * @param pointer a JSON pointer
         * @return the constraint with the condition that the pointer refers to nothing added
         */
        PartialJSON without(String pointer);
    }

    /**
     * Creates constraints.
     */
    interface Factory {

        /**
         * @param lock a session lock
         * @return a constraint satisfied while the session holds the lock
         */
        UpdateConstraint locked(Session.SessionLock lock);

        /**
         * @param value a value
         * @param <V> the value type
         * @return a constraint satisfied when the topic has the value
         */
        <V> UpdateConstraint value(V value);

        /**
         * @return a constraint satisfied when the topic has no value
         */
        UpdateConstraint noValue();

        /**
         * @return a constraint satisfied when there is no topic
         */
        UpdateConstraint noTopic();

        /**
         * @return a constraint on the parts of a JSON value, initially satisfied by any JSON value
         */
        PartialJSON jsonValue();
    }
}
