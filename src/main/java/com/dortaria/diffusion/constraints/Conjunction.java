/*
 * Combines update constraints with a logical and, keeping them in one flat array. The two-argument
 * constructor, reached through the constraints' and methods, merges any nested conjunctions and
 * then rejects a result holding more than one topic-level constraint. The collection constructor,
 * used when deserialising, takes its members as given without that check. Equality, hashing and
 * text all follow the array's order.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * "And"-s together one or more constraints.
 *
 */
@Immutable
public final class Conjunction implements UpdateConstraint {
    /**
     * Kept in the order the constraints were joined, which matters for equals and hashCode.
     */
    private final UpdateConstraint[] constraints;

    Conjunction(UpdateConstraint x, UpdateConstraint y) {
        // Nested conjunctions get flattened.
        if (x instanceof Conjunction) {
            if (y instanceof Conjunction) {
                UpdateConstraint[] constraintsX = ((Conjunction)x).constraints;
                UpdateConstraint[] constraintsY = ((Conjunction)y).constraints;
                // For example, a conjunction of [A, B] joined with one of [C] gives [A, B, C],
                // with C copied in at offset 2.
                UpdateConstraint[] constraints = new UpdateConstraint[constraintsX.length + constraintsY.length];
                System.arraycopy(constraintsX, 0, constraints, 0, constraintsX.length);
                System.arraycopy(constraintsY, 0, constraints, constraintsX.length, constraintsY.length);
                this.constraints = constraints;
            } else {
                UpdateConstraint[] constraintsX = ((Conjunction)x).constraints;
                UpdateConstraint[] constraints = new UpdateConstraint[constraintsX.length + 1];
                System.arraycopy(constraintsX, 0, constraints, 0, constraintsX.length);
                constraints[constraintsX.length] = y;
                this.constraints = constraints;
            }
        } else {
            if (y instanceof Conjunction) {
                UpdateConstraint[] constraintsY = ((Conjunction)y).constraints;
                UpdateConstraint[] constraints = new UpdateConstraint[constraintsY.length + 1];
                constraints[0] = x;
                System.arraycopy(constraintsY, 0, constraints, 1, constraintsY.length);
                this.constraints = constraints;
            } else {
                // Neither operand is a conjunction, so the result holds exactly the two operands
                // in the order given.
                constraints = new UpdateConstraint[2];
                constraints[0] = x;
                constraints[1] = y;
            }
        }

        // Runs after flattening, so a topic-level constraint inside either nested conjunction is
        // still counted; NoTopic joined with NoValue, for example, throws.
        checkSatisfiability(constraints);
    }

    /**
     * At most one topic-level constraint is allowed, and the second one found raises
     * IllegalArgumentException naming both.
     */
    private static void checkSatisfiability(UpdateConstraint[] constraints) {
        UpdateConstraint onTopic = null;

        for (UpdateConstraint constraint : constraints) {
            if (isConstraintOnTopic(constraint)) {
                if (onTopic != null) {
                    throw new IllegalArgumentException(
                            "Multiple topic constraints found: " + onTopic + " and " + constraint);
                }

                onTopic = constraint;
            }
        }
    }

    /**
     * Locked and Unconstrained are not in this list, so they may appear in a conjunction any
     * number of times.
     */
    private static boolean isConstraintOnTopic(UpdateConstraint constraint) {
        return constraint instanceof NoTopic
                || constraint instanceof BinaryValue
                || constraint instanceof NoValue
                || constraint instanceof UpdateConstraint.PartialJSON;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint constraint) {
        return new Conjunction(this, constraint);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Conjunction that = (Conjunction)o;
        // Order-sensitive, so A and B does not equal B and A, even though both hold the same
        // members.
        return Arrays.equals(constraints, that.constraints);
    }

    public List<UpdateConstraint> getConstraints() {
        // Arrays.asList gives a fixed-size view backed by the array, so a set call on the list
        // would change this conjunction.
        return Arrays.asList(constraints);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(constraints);
    }

    @Override
    public String toString() {
        return "Conjunction" + Arrays.toString(constraints);
    }

    /**
     * Skips flattening and the satisfiability check, so the collection's contents are kept exactly
     * as supplied.
     */
    Conjunction(Collection<UpdateConstraint> constraints) {
        this.constraints = constraints.toArray(new UpdateConstraint[0]);
    }
}
