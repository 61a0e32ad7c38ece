package com.dortaria.diffusion.collections;

/**
 * Empty placeholder class.
 */
public final class CollectionsPlaceholder {
}
