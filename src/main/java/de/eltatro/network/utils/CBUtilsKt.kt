/*
 * Returns false for a null JSON, otherwise whether length() exceeds zero.
 */
package de.eltatro.network.utils

import com.dortaria.diffusion.datatype.json.JSON

fun JSON?.isNonEmpty(): Boolean = this != null && this.length() > 0
