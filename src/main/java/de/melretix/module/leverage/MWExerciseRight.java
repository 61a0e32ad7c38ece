package de.melretix.module.leverage;

/**
 * All exerciseRights for a product
 */
public enum MWExerciseRight {
    /**
     * Passed unchanged through the facade and service into MWHebelSearchRequest as the exercise
     * right filter of the search.
     */
    PUT, CALL
}
