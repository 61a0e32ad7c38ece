/*
 * Maps integer search result types to label strings that are loaded once from application
 * resources when the class is initialized.
 */
package de.melretix.search.ui;

import android.content.res.Resources;
import android.util.SparseArray;

import de.melretix.core.utilities.ApplicationContextHolder;

public class CBSearchUiUtils {

    /**
     * This field must stay above the static block, because initializers run in textual order. It
     * also needs ApplicationContextHolder to supply a context by the time this class first loads.
     */
    private static Resources resources = ApplicationContextHolder.getContext().getResources();

    private static final SparseArray<String> labels = new SparseArray<>();

    // Labels keyed by search result type
    static {
        labels.put(3, resources.getString(2131888406));
        labels.put(7, resources.getString(2131888407));
        labels.put(2, resources.getString(2131888413));
        labels.put(4, resources.getString(2131888408));
        labels.put(5, resources.getString(2131888410));
        labels.put(8, resources.getString(2131888409));
        labels.put(6, resources.getString(2131888411));
        labels.put(9, resources.getString(2131888412));
    }

    public static String getLabel(int resultType) {
        
        String label = labels.get(resultType);
        
        // Types without an entry, such as 1 or 10, yield an empty string instead of null.
        return label == null ? "" : label;
    }

}
