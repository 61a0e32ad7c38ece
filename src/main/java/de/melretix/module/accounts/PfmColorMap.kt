/*
 * Holds a fixed table of chart colors: eight rows of one opaque base color followed by seven
 * copies with falling alpha, plus a last row that contains only a gray used as the fallback. The
 * table is built once in the init block and then read through getColor, which every array helper
 * uses except getColorTableByIndex and getWhiteCrust. Any row or column outside the table yields
 * the gray from getDefaultColor instead of throwing, so callers can ask for more colors than
 * exist.
 */
package de.melretix.module.accounts

import android.graphics.Color

object PfmColorMap {

    // Defaults
    private const val CATEGORY_COUNT = 9
    /**
     * Width of the full rows and the fixed length of getSecondaryColorsAsArray results; the last
     * row is shorter.
     */
    private const val SUB_CATEGORY_COUNT = 8

    // Single Primary Category Rows
    val ROW_0 = 0
    val ROW_1 = 1
    val ROW_2 = 2
    val ROW_3 = 3
    val ROW_4 = 4
    val ROW_5 = 5
    val ROW_6 = 6
    val ROW_7 = 7
    val ROW_8 = 8


    /**
     * Opaque gray; it must stay declared above the init block, since Kotlin runs property
     * initializers and init in text order and would otherwise copy 0 into the last row.
     */
    val EXCLUDED_CATEGORY_COLOR = Color.argb(255, 144, 144, 144)

    /**
     * Starts as nine rows of eight zeros; init then replaces each row with a new array, so row
     * lengths come from init, not from this allocation.
     */
    private val sColorTable: Array<IntArray> = Array(CATEGORY_COUNT) { IntArray(SUB_CATEGORY_COUNT) }

    init {
        // each row: the primary color followed by shades of decreasing alpha
        sColorTable[ROW_0] = intArrayOf(
            Color.argb(255, 70, 172, 104), Color.argb(0xE6, 70, 172, 104),
            Color.argb(0xCC, 70, 172, 104), Color.argb(0xB3, 70, 172, 104),
            Color.argb(0x99, 70, 172, 104) ,
            Color.argb(0x80, 70, 172, 104) ,
            Color.argb(0x66, 70, 172, 104) ,
            Color.argb(0x4D, 70, 172, 104)
        )
        sColorTable[ROW_1] = intArrayOf(
            Color.argb(255, 6, 194, 212), Color.argb(0xE6, 6, 194, 212) ,
            Color.argb(0xCC, 6, 194, 212) ,
            Color.argb(0xB3, 6, 194, 212) ,
            Color.argb(0x99, 6, 194, 212) ,
            Color.argb(0x80, 6, 194, 212) ,
            Color.argb(0x66, 6, 194, 212) ,
            Color.argb(0x4D, 6, 194, 212)
        )
        sColorTable[ROW_2] = intArrayOf(
            Color.argb(255, 57, 133, 164), Color.argb(0xE6, 57, 133, 164) ,
            Color.argb(0xCC, 57, 133, 164) ,
            Color.argb(0xB3, 57, 133, 164) ,
            Color.argb(0x99, 57, 133, 164) ,
            Color.argb(0x80, 57, 133, 164) ,
            Color.argb(0x66, 57, 133, 164) ,
            Color.argb(0x4D, 57, 133, 164)
        )
        sColorTable[ROW_3] = intArrayOf(
            Color.argb(255, 240, 142, 78), Color.argb(0xE6, 240, 142, 78) ,
            Color.argb(0xCC, 240, 142, 78) ,
            Color.argb(0xB3, 240, 142, 78) ,
            Color.argb(0x99, 240, 142, 78) ,
            Color.argb(0x80, 240, 142, 78) ,
            Color.argb(0x66, 240, 142, 78) ,
            Color.argb(0x4D, 240, 142, 78)
        )
        sColorTable[ROW_4] = intArrayOf(
            Color.argb(255, 255, 90, 99), Color.argb(0xE6, 255, 90, 99) ,
            Color.argb(0xCC, 255, 90, 99) ,
            Color.argb(0xB3, 255, 90, 99) ,
            Color.argb(0x99, 255, 90, 99) ,
            Color.argb(0x80, 255, 90, 99) ,
            Color.argb(0x66, 255, 90, 99) ,
            Color.argb(0x4D, 255, 90, 99)
        )
        sColorTable[ROW_5] = intArrayOf(
            Color.argb(255, 210, 72, 81), Color.argb(0xE6, 210, 72, 81) ,
            Color.argb(0xCC, 210, 72, 81) ,
            Color.argb(0xB3, 210, 72, 81) ,
            Color.argb(0x99, 210, 72, 81) ,
            Color.argb(0x80, 210, 72, 81) ,
            Color.argb(0x66, 210, 72, 81) ,
            Color.argb(0x4D, 210, 72, 81)
        )
        sColorTable[ROW_6] = intArrayOf(
            Color.argb(255, 107, 107, 107),
            Color.argb(0xE6, 107, 107, 107) ,
            Color.argb(0xCC, 107, 107, 107) ,
            Color.argb(0xB3, 107, 107, 107) ,
            Color.argb(0x99, 107, 107, 107) ,
            Color.argb(0x80, 107, 107, 107) ,
            Color.argb(0x66, 107, 107, 107) ,
            Color.argb(0x4D, 107, 107, 107)
        )

        sColorTable[ROW_7] = intArrayOf(
            Color.argb(255, 162, 206, 94), Color.argb(0xE6, 162, 206, 94) ,
            Color.argb(0xCC, 162, 206, 94) ,
            Color.argb(0xB3, 162, 206, 94) ,
            Color.argb(0x99, 162, 206, 94) ,
            Color.argb(0x80, 162, 206, 94) ,
            Color.argb(0x66, 162, 206, 94) ,
            Color.argb(0x4D, 162, 206, 94)
        )

        // last row holds only the default color
        sColorTable[ROW_8] = intArrayOf(EXCLUDED_CATEGORY_COLOR)
    }

    /**
     * @param row : index of the color row (ROW_0 .. ROW_8)
     * @param column : 0 = primary color of the row, higher indices = shades with lower alpha <br/>
     *                 out of range indices return the default color
     */
    fun getColor(row: Int, column: Int): Int {
        // Negative or too large rows and negative columns fall back to gray; the column upper
        // bound is checked per row because row 8 has length 1, so getColor(8, 3) and getColor(2,
        // 8) both give the default.
        if (row < 0 || row >= sColorTable.size || column < 0) {
            return getDefaultColor()
        }
        return if (column >= sColorTable[row].size) {
            getDefaultColor()
        } else sColorTable[row][column]
    }

    /**
     * Checks only the upper bound and hands back the table's own row array, not a copy, so writes
     * through the result change what getColor returns afterwards.
     */
    fun getColorTableByIndex(rowIndex: Int): IntArray {
        if (rowIndex >= sColorTable.size) throw IllegalArgumentException("rowIndex must be smaller than colors array.")
        return sColorTable[rowIndex]
    }
    /**
     * Reads the single entry of row 8, which init fills with EXCLUDED_CATEGORY_COLOR.
     */
    fun getDefaultColor(): Int = sColorTable[ROW_8][0]

    /**
     * Column 0 of rows 0 to count-1: count 9 gives the eight base colors then the gray, any index
     * from 9 on also falls back to gray, count 0 gives an empty array and a negative count makes
     * IntArray throw.
     */
    fun getPrimaryColorsAsArray(count: Int): IntArray {
        val colors = IntArray(count)
        for (i in 0 until count) {
            colors[i] = getColor(row=i , column=0)
        }
        return colors
    }

    /**
     * Always eight entries; for row 8, columns 1 to 7 are out of range, so all eight come back as
     * the gray.
     */
    fun getSecondaryColorsAsArray(row: Int) : IntArray {
        if (row < 0 || row >= sColorTable.size) {
            throw IllegalArgumentException("rowIndex must be smaller than colors array.")
        }
        val colors = IntArray(SUB_CATEGORY_COUNT)
        for (column in 0 until SUB_CATEGORY_COUNT) {
            colors[column] = getColor(row=row, column=column)
        }
        return colors
    }

    /**
     * Does not touch the table: returns count entries of opaque white, with the same empty and
     * negative cases as getPrimaryColorsAsArray.
     */
    fun getWhiteCrust(count: Int): IntArray {
        val colors = IntArray(count)
        for (i in 0 until count) {
            colors[i] = Color.WHITE
        }
        return colors
    }

}
