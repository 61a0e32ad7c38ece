/*
 * Removes this fragment, then pops its activity's back stack; nothing happens without an activity.
 */
package de.melretix.coreui.utils

import androidx.fragment.app.Fragment

fun Fragment.removeFragment() {
  activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
  activity?.supportFragmentManager?.popBackStack()
}
