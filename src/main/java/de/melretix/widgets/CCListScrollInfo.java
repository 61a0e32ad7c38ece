package de.melretix.widgets;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.Serializable;

/**class is used to track the user scroll position*/

public class CCListScrollInfo implements Serializable {
    /**
     * Holds the list position and pixel offset of the first visible row, so a list or grid can be
     * put back where the user left it.
     */
    private int firstVisibleItemPosition;
    private int top;


    /**changes the selection of the grid to position firstVisibleItemPosition*/
    public void restoreGridSelection(GridView listView) {
        if(listView != null) {
            listView.setSelection(firstVisibleItemPosition);
        }
    }


    /**changes the selection of the list to position firstVisibleItemPosition and restores visible to top*/
    public void restoreListSelection(ListView listView) {
        if(listView != null) {
            listView.setSelectionFromTop(firstVisibleItemPosition, top);
        }
    }


    /**saves the position of first visible item; a given position greater than 0 takes precedence*/
    public void saveGridPosition(GridView listView,int positionOfFirstVisibleItem) {
        if (listView != null) {
        	// Zero or a negative position falls back to the grid's current first visible item.
        	// Grids save no pixel offset.
        	if(positionOfFirstVisibleItem > 0) {
        		firstVisibleItemPosition = positionOfFirstVisibleItem;
        	} else {
        		firstVisibleItemPosition = listView.getFirstVisiblePosition();
        	}
        }
    }


    /**saves the position of first visible item and top in case the user scrolls*/
    public void saveListPosition(ListView listView) {
        if (listView != null) {
            firstVisibleItemPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            // top is the first child's offset within the list, usually zero or negative. With no
            // children it is 0.
            this.top = (v == null) ? 0 : v.getTop();
        }
    }


    @Override
    public String toString() {
        return "ListScrollInfo{" +
                "firstVisibleItemPosition=" + firstVisibleItemPosition +
                ", top=" + top +
                '}';
    }

}
