/*
 * Fragment base that sets default arguments at construction and reads instanceId from INSTANCE_ID,
 * empty when absent.
 */
package de.melretix.coreui

import androidx.fragment.app.Fragment
import de.melretix.coreui.utils.CoreFragmentUtils

open class BaseFragment : Fragment() {

    open val instanceId: String
        get() =arguments?.getString("INSTANCE_ID")?:""

    init {
        super.setArguments(CoreFragmentUtils.createArguments())
    }
}
