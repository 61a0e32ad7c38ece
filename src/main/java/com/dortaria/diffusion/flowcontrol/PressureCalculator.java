package com.dortaria.diffusion.flowcontrol;

/**
 * Turns a backlog into a pressure between 0 (none) and 1 (full).
 */
public interface PressureCalculator {

    /**
     * @param size the backlog
     * @param maxSize the largest backlog allowed
     * @return the pressure
     */
    double toPressure(int size, int maxSize);
}
