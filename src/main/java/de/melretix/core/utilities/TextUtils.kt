/*
 * Returns the text as a String, or the default, computed only when the text is null or empty.
 */
package de.melretix.core.utilities

fun CharSequence?.orDefault(defaultValue: () -> CharSequence): String =
    (if (this.isNullOrEmpty()) defaultValue() else this).toString()
