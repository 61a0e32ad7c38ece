/*
 * Gives subclasses fifteen unused long fields (120 bytes) laid out ahead of their own fields, so
 * hot fields of different objects are less likely to share a cache line.
 */
package com.dortaria.diffusion.multiplexer.impl;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Helper for caches line padding.
 */
class CacheLinePadding {
    @SuppressFBWarnings
    @SuppressWarnings("unused")
    long padding1, padding2, padding3, padding4, padding5, padding6;
    @SuppressFBWarnings
    @SuppressWarnings("unused")
    long padding7, padding8, padding9, padding10, padding11, padding12, padding13, padding14, padding15;
}
