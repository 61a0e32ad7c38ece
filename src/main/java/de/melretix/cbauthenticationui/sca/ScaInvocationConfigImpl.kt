/*
 * Supplies the texts for the invocation part of an SCA flow from string resources, choosing by the
 * code flag of a ScaInvoke first and its OTP flag second. The caption uses the same strings as the
 * input hint, and the button pair uses the same strings as the input header texts. Every text is
 * null without a context or when both flags are false.
 */
package de.melretix.cbauthenticationui.sca

import android.content.Context
import de.melretix.cbauthenticationui.R

open class ScaInvocationConfigImpl(
    private val context: Context?
) : ScaInvocationLayoutParams {

    override fun isCancelable(): Boolean = true

    /**
     * Always false here, but override members stay open, so a subclass can enable the invocation.
     */
    override fun shouldShowInvocation(status: AuthTypeStatus.ScaInvoke): Boolean {
        return false
    }

    override fun getInvocationTitle(status: AuthTypeStatus.ScaInvoke): CharSequence? {
        return when {
            status.isSCodeActive -> context?.getString(R.string.C0)
            status.isSOtpActive -> context?.getString(R.string.o0)
            else -> null
        }
    }

    override fun getInvocationMessage(status: AuthTypeStatus.ScaInvoke): CharSequence? {
        return when {
            status.isSCodeActive -> context?.getString(R.string.D0)
            status.isSOtpActive -> context?.getString(R.string.p0)
            else -> null
        }
    }

    override fun getInvocationHint(status: AuthTypeStatus.ScaInvoke): CharSequence? {
        return when {
            status.isSCodeActive -> context?.getString(R.string.F0)
            status.isSOtpActive -> context?.getString(R.string.r0)
            else -> null
        }
    }

    /**
     * A null context or neither flag gives null instead of a pair, unlike the input header texts,
     * which fall back to empty strings.
     */
    override fun getInvocationButtonTexts(status: AuthTypeStatus.ScaInvoke): Pair<String, String>? {
        return context?.let {
            when {
                status.isSCodeActive -> (it.getString(R.string.Z) to it.getString(R.string.M0))
                status.isSOtpActive -> (it.getString(R.string.Z) to it.getString(R.string.N0))
                else -> null
            }
        }
    }

    override fun getInvocationCaption(status: AuthTypeStatus.ScaInvoke): CharSequence? {
        return when {
            status.isSCodeActive -> context?.getString(R.string.E0)
            status.isSOtpActive -> context?.getString(R.string.q0)
            else -> null
        }
    }
}
