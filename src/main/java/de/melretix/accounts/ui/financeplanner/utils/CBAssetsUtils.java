/*
 * Maps integer category keys to int values for icons, using two parallel lookup tables that the
 * static initializers fill when the class is first loaded. getIconResId reads the first table and
 * getAltIconResId the second. Both return -1 for a null key and a fixed fallback for a key not in
 * their table. The tables hold the same 23 keys, and for every key the alternate value is exactly
 * one more than the primary value, as are the two fallbacks, so an entry added to one table needs
 * a matching entry in the other.
 */
package de.melretix.accounts.ui.financeplanner.utils;

import com.google.common.collect.Maps;

import java.util.Map;

public final class CBAssetsUtils {

    /**
     * Its field initializer runs before the first static block below because static initializers
     * execute in textual order. The map is written only during class initialization.
     */
    private static Map<Integer, Integer> iconResIds = Maps.newHashMap();
    /**
     * Its declaration leaves it null, and the second static block assigns it. Class initialization
     * finishes before any static method runs, so getAltIconResId never sees it null.
     */
    private static Map<Integer, Integer> altIconResIds;

    private CBAssetsUtils() {
        //no instance
    }

    /**
     * A null key returns -1 before the map lookup, which keeps "no category" apart from an unknown
     * category, which gets the fallback instead. Example: 13 yields its mapped value, 999 yields
     * the fallback and null yields -1.
     */
    public static int getIconResId(Integer categoryId) {
        if (null == categoryId) {
            return -1;
        }
        Integer res = iconResIds.get(categoryId);
        int defaultId = 2131231180;
        return res == null ? defaultId : res;
    }

    /**
     * Follows the same rules as getIconResId but reads the alternate table, and its fallback is
     * one above the primary fallback.
     */
    public static int getAltIconResId(Integer categoryId) {
        if (null == categoryId) {
            return -1;
        }
        Integer res = altIconResIds.get(categoryId);
        int defaultId = 2131231181;
        return res == null ? defaultId : res;
    }
    static {
        // Each entry reuses the two locals, assigning the key and then the value before the put.
        // The order of the puts does not matter because all keys are distinct.
        int categoryId = 1;
        int resId = 2131231190;
        iconResIds.put(categoryId, resId);
        categoryId = 13;
        resId = 2131231184;
        iconResIds.put(categoryId, resId);
        categoryId = 116;
        resId = 2131231174;
        iconResIds.put(categoryId, resId);
        categoryId = 32;
        resId = 2131231168;
        iconResIds.put(categoryId, resId);
        categoryId = 40;
        resId = 2131231172;
        iconResIds.put(categoryId, resId);
        categoryId = 48;
        resId = 2131231186;
        iconResIds.put(categoryId, resId);
        categoryId = 54;
        resId = 2131231166;
        iconResIds.put(categoryId, resId);
        categoryId = 64;
        resId = 2131231200;
        iconResIds.put(categoryId, resId);
        categoryId = 70;
        resId = 2131231188;
        iconResIds.put(categoryId, resId);
        categoryId = 86;
        resId = 2131231176;
        iconResIds.put(categoryId, resId);
        categoryId = 90;
        resId = 2131231182;
        iconResIds.put(categoryId, resId);
        categoryId = 96;
        resId = 2131231206;
        iconResIds.put(categoryId, resId);
        categoryId = 101;
        resId = 2131231198;
        iconResIds.put(categoryId, resId);
        categoryId = 105;
        resId = 2131231196;
        iconResIds.put(categoryId, resId);
        // Keys 106, 125 and 12 share one value, so these three categories resolve to the same
        // result.
        categoryId = 106;
        resId = 2131231208;
        iconResIds.put(categoryId, resId);
        categoryId = 125;
        resId = 2131231208;
        iconResIds.put(categoryId, resId);
        categoryId = 12;
        resId = 2131231208;
        iconResIds.put(categoryId, resId);
        // Key 210 maps to the same value as the lookup fallback, so it returns what an unmapped
        // key would.
        categoryId = 210;
        resId = 2131231180;
        iconResIds.put(categoryId, resId);
        categoryId = 307;
        resId = 2131231192;
        iconResIds.put(categoryId, resId);
        categoryId = 112;
        resId = 2131231204;
        iconResIds.put(categoryId, resId);
        // The last three entries are put directly, and key -2 shows that negative keys are
        // accepted like any other.
        iconResIds.put(216, 2131231170);
        iconResIds.put(600, 2131231178);
        iconResIds.put(-2, 2131231194);
    }

    static {
        altIconResIds = Maps.newHashMap();
        int categoryId = 1;
        int resId = 2131231191;
        altIconResIds.put(categoryId, resId);
        categoryId = 13;
        resId = 2131231185;
        altIconResIds.put(categoryId, resId);
        categoryId = 116;
        resId = 2131231175;
        altIconResIds.put(categoryId, resId);
        categoryId = 32;
        resId = 2131231169;
        altIconResIds.put(categoryId, resId);
        categoryId = 40;
        resId = 2131231173;
        altIconResIds.put(categoryId, resId);
        categoryId = 48;
        resId = 2131231187;
        altIconResIds.put(categoryId, resId);
        categoryId = 54;
        resId = 2131231167;
        altIconResIds.put(categoryId, resId);
        categoryId = 64;
        resId = 2131231201;
        altIconResIds.put(categoryId, resId);
        categoryId = 70;
        resId = 2131231189;
        altIconResIds.put(categoryId, resId);
        categoryId = 86;
        resId = 2131231177;
        altIconResIds.put(categoryId, resId);
        categoryId = 90;
        resId = 2131231183;
        altIconResIds.put(categoryId, resId);
        categoryId = 96;
        resId = 2131231207;
        altIconResIds.put(categoryId, resId);
        categoryId = 101;
        resId = 2131231199;
        altIconResIds.put(categoryId, resId);
        categoryId = 105;
        resId = 2131231197;
        altIconResIds.put(categoryId, resId);
        categoryId = 106;
        resId = 2131231209;
        altIconResIds.put(categoryId, resId);
        categoryId = 125;
        resId = 2131231209;
        altIconResIds.put(categoryId, resId);
        categoryId = 12;
        resId = 2131231209;
        altIconResIds.put(categoryId, resId);
        categoryId = 210;
        resId = 2131231181;
        altIconResIds.put(categoryId, resId);
        categoryId = 307;
        resId = 2131231193;
        altIconResIds.put(categoryId, resId);
        categoryId = 112;
        resId = 2131231205;
        altIconResIds.put(categoryId, resId);
        altIconResIds.put(216, 2131231171);
        altIconResIds.put(600, 2131231179);
        altIconResIds.put(-2, 2131231195);
    }
}
