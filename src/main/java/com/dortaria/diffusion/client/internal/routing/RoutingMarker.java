/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortaria.diffusion.client.internal.routing;

public final class RoutingMarker {
}
