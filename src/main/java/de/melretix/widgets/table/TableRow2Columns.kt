/*
 * A two-column row: non-null lists must hold exactly two entries.
 */
package de.melretix.widgets.table

class TableRow2Columns : RecyclerTableRow(2)
