/*
 * A zero-column row: any non-null list set on it must be empty.
 */
package de.melretix.widgets.table

class TableDividerRow : RecyclerTableRow(0)
