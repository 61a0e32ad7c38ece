// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. The points of a series, in order; fireUpdateHandler redraws the
// series' chart.
package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DataAdapter<Tx, Ty> {
    private final List<Data<Tx, Ty>> points = new ArrayList<>();
    Series<?> series;

    public boolean add(Data<Tx, Ty> point) {
        synchronized (points) {
            return points.add(point);
        }
    }

    public boolean addAll(Collection<? extends Data<Tx, Ty>> newPoints) {
        boolean changed = false;
        for (Data<Tx, Ty> point : newPoints) {
            changed |= add(point);
        }
        return changed;
    }

    public Data<Tx, Ty> get(int index) {
        synchronized (points) {
            return points.get(index);
        }
    }

    public int size() {
        synchronized (points) {
            return points.size();
        }
    }

    protected void fireUpdateHandler() {
        if (series != null) {
            series.redraw();
        }
    }
}
