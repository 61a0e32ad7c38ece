/*
 * Holds one table row's data: per-column text, links, width weights and underline flags, plus
 * position, gravity, icons and style flags. Each list setter accepts null or exactly columnCount
 * entries and otherwise throws IllegalArgumentException. Subclasses fix the count. The alias
 * properties near the end forward to the same fields, so they go through the same checks.
 */
package de.melretix.widgets.table

import android.view.Gravity
import androidx.annotation.DrawableRes

sealed class RecyclerTableRow(private val columnCount: Int) {

  var position = 0

  var contents: List<String>? = null
    set(value) {
      if (value != null && value.size != columnCount) {
        throw IllegalArgumentException("Content list must be of size $columnCount.")
      }
      field = value
    }

  var links: List<String>? = null
    set(value) {
      if (value != null && value.size != columnCount) {
        throw IllegalArgumentException("Link list must be of size $columnCount.")
      }
      field = value
    }

  var weights: List<Float>? = null
    set(value) {
      if (value != null) {
        if (value.size != columnCount) {
          throw IllegalArgumentException("Weights list must be of size $columnCount.")
        }
        // The sum is compared exactly as a float: [0.25f, 0.75f] sums to 1f and passes. An empty
        // list on a zero-column row passes the size check, but reduce throws on it.
        require(value.reduce { acc, weight -> acc + weight } == 1f) {
          "Sum of weights must equal 1.0"
        }
      }
      field = value
    }

  var gravity = Gravity.END

  @DrawableRes
  var startIconRes: Int? = null

  @DrawableRes
  var endIconRes: Int? = null

  var isSelected = false

  var isClickable = false

  var underlines: List<Boolean>? = null
    set(value) {
      if (value != null && value.size != columnCount) {
        throw IllegalArgumentException("Underline list must be of size $columnCount.")
      }
      field = value
    }

  var isDividerVisible = false

  var isBold = false

  // The names the fund documents' rows are built with (FundProspectusVmMapper).
  var contentList by this::contents
  /**
   * Each alias reads and writes the referenced property itself, so the size and sum checks in
   * those setters still apply.
   */
  var linkList by this::links
  var weightList by this::weights
  var startIcon by this::startIconRes
  var showDivider by this::isDividerVisible

  fun isUnderlined(index: Int): Boolean {
    // Returns false for an index outside 0 until columnCount or when no underline list is set. For
    // example, with two columns, index 2 gives false.
    return if (index < 0 || index >= columnCount) false else underlines?.get(index) == true
  }
}
