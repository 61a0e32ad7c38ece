/*
 * An empty final class with no members, so it holds no state or behaviour.
 */
package com.dortaria.diffusion.timeseries.query;

public final class RangeQueryMarker {
}
