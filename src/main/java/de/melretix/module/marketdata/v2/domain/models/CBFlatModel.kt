/*
 * Abstract base holding a table of string rows, kept in the order they are added.
 */
package de.melretix.module.marketdata.v2.domain.models

abstract class CBFlatModel() {

    val rows = ArrayList<ArrayList<String>>()

    fun addRow(row: ArrayList<String>) {
        rows.add(row)
    }
}
