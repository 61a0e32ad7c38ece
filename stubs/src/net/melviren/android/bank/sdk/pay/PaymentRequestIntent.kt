// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). The id of the payment request an app link (ginipay://...) names:
// the last segment of its path.
package net.melviren.android.bank.sdk.pay

import android.content.Intent

fun getRequestId(intent: Intent): String =
    intent.data?.lastPathSegment ?: throw IllegalStateException("No payment request id in ${intent.data}")
