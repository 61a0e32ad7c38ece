/*
 * Supplies typefaces by name, by style integer or as a default; each may be null.
 */
package de.melretix.coreui

import android.graphics.Typeface

interface FontProvider {

    fun getTypeface(name: String?): Typeface?

    fun getTypefaceByStyle(style: Int): Typeface?

    fun getDefaultTypeface(): Typeface?

}
