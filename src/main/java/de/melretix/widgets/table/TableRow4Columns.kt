/*
 * A four-column row: non-null lists must hold exactly four entries.
 */
package de.melretix.widgets.table

class TableRow4Columns : RecyclerTableRow(4)
