/*
 * Contract that an invocation screen queries, given a ScaInvoke, for whether to show itself, for
 * its texts and button labels, and for whether the user may cancel it.
 */
package de.melretix.cbauthenticationui.sca

interface ScaInvocationLayoutParams {

    fun shouldShowInvocation(status: AuthTypeStatus.ScaInvoke): Boolean

    fun getInvocationTitle(status: AuthTypeStatus.ScaInvoke): CharSequence?

    fun getInvocationMessage(status: AuthTypeStatus.ScaInvoke): CharSequence?

    fun getInvocationHint(status: AuthTypeStatus.ScaInvoke): CharSequence?

    fun getInvocationButtonTexts(status: AuthTypeStatus.ScaInvoke): Pair<String, String>?

    fun getInvocationCaption(status: AuthTypeStatus.ScaInvoke): CharSequence?

    fun isCancelable(): Boolean
}
