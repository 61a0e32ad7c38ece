/*
 * A three-column row: non-null lists must hold exactly three entries.
 */
package de.melretix.widgets.table

class TableRow3Columns : RecyclerTableRow(3)
