package de.melretix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The app's {@link GridView}, switched with a list by {@link de.melretix.utils.CCAbsListViewSwicher}.
 */
public class CCGridView extends GridView {

    public CCGridView(Context context) {
        super(context);
    }

    public CCGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
