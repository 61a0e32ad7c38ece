/*
 * Empty final class with no fields, methods or behaviour.
 */
package com.dortaria.diffusion.client.features.impl;

public final class PlaceholderFeatures {
}
