/*
 * A single-column row: non-null lists must hold exactly one entry.
 */
package de.melretix.widgets.table

class TableRow1Column : RecyclerTableRow(1)
