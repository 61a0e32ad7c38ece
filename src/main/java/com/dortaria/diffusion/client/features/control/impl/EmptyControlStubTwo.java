/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.dortaria.diffusion.client.features.control.impl;

public final class EmptyControlStubTwo {
}
